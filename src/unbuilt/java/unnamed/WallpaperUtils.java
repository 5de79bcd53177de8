/*
 * Wraps WallpaperManager and intents to read, set, clear and configure the device wallpaper.
 * setWallpaperByIntent picks an intent target from RomUtils2 checks. It falls back to
 * cropAndSetWallpaper when the URI is missing, no target fits, or starting the chooser throws.
 * Methods that start an activity report only that it started; the outcome reaches the caller's
 * onActivityResult under the given requestCode.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.annotation.RequiresPermission;

import com.wk.wallpapersdk.activity.StaticWallpaperSettingDelegateActivity;
import com.wk.wallpapersdk.media.MediaUriHelper;
import com.wp.host.CipherUtil;

import java.io.IOException;

public class WallpaperUtils {

    @RequiresPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    public static Object getCurrentWallpaper(Context context) {
        WallpaperManager wm = WallpaperManager.getInstance(context);
        if (wm == null) {
            return null;
        }
        ParcelFileDescriptor fd = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fd = wm.getWallpaperFile(WallpaperManager.FLAG_LOCK);
            if (fd == null) {
                fd = wm.getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
            }
            if (fd != null) {
                Bitmap wallpaperBitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor());
                // The descriptor is closed right after decoding. A failure to close is printed,
                // and the Bitmap is still returned.
                try {
                    fd.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return wallpaperBitmap;
            }
        }
        return wm.getDrawable();
    }

    public static boolean setWallpaperByIntent(String uriPath, Activity activity, int requestCode) {
        Uri uri = MediaUriHelper.getUri(activity, uriPath);
        if (uri != null) {
            Intent intent = new Intent();
            if (RomUtils2.supportsWallpaperComponent()) {
                intent.setAction(CipherUtil.encrypt(""));
                intent.setComponent(new ComponentName(CipherUtil.encrypt(""), CipherUtil.encrypt("")));
            } else if (RomUtils2.supportsWallpaperPackage()) {
                intent.setAction(CipherUtil.encrypt(""));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent.setPackage(CipherUtil.encrypt(""));
                }
            } else if (!RomUtils2.supportsNougatWallpaperPackage() || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                if (RomUtils2.supportsAltWallpaperPackage()) {
                    intent.setAction(CipherUtil.encrypt(""));
                    intent.setPackage(CipherUtil.encrypt(""));
                } else {
                    return cropAndSetWallpaper(uriPath, activity, requestCode);
                }
            } else {
                intent.setAction(CipherUtil.encrypt(""));
                intent.setPackage(CipherUtil.encrypt(""));
            }
            intent.putExtra(CipherUtil.encrypt(""), CipherUtil.encrypt(""));
            intent.setDataAndType(uri, CipherUtil.encrypt(""));
            try {
                // True means only that the chooser started; an exception here falls through to the
                // crop path.
                activity.startActivityForResult(Intent.createChooser(intent, CipherUtil.encrypt("")), requestCode);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Reached with a null URI or after a failed start. cropAndSetWallpaper resolves the URI
        // again itself.
        return cropAndSetWallpaper(uriPath, activity, requestCode);
    }

    public static boolean cropAndSetWallpaper(String uriPath, Activity activity, int requestCode) {
        Uri uri = MediaUriHelper.getUri(activity, uriPath);
        WallpaperManager wm = WallpaperManager.getInstance(activity.getApplicationContext());
        if (wm != null && uri != null) {
            try {
                // A null intent, or any exception while building or starting it, leads to false.
                Intent intent = wm.getCropAndSetWallpaperIntent(uri);
                if (intent != null) {
                    activity.startActivityForResult(intent, requestCode);
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    public static boolean clearWallpaper(int type, Context context) {
        WallpaperManager wm = WallpaperManager.getInstance(context.getApplicationContext());
        if (wm != null) {
            // From N on, type selects which wallpaper to clear. Earlier releases ignore type and
            // clear the single wallpaper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    wm.clear(type);
                    return true;
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    wm.clear();
                    return true;
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Returns true as soon as startActivityForResult returns. The explicit component and this
     * app's own package keep the intent inside the app.
     */
    public static boolean openWallpaperSettings(String livewallpaper, int type, Activity activity, int requestCode) {
        Intent intent = new Intent(activity, StaticWallpaperSettingDelegateActivity.class);
        intent.putExtra(CipherUtil.encrypt(""), type);
        intent.putExtra(CipherUtil.encrypt(""), livewallpaper);
        intent.setPackage(activity.getPackageName());
        activity.startActivityForResult(intent, requestCode);
        return true;
    }
}
