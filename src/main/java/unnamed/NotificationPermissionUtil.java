/*
 * Checks whether the app may post notifications and opens the system screen where the user can
 * change that. isNotificationEnabled picks its method by API level. Below 19 it returns true. From
 * 19 to 23 it asks AppOpsManager through reflection, using the method and field names held in the
 * two static strings. From 24 on it uses NotificationManagerCompat. openNotificationSettings
 * builds an intent whose action, data and extras depend on isTargetModel and the API level. Each
 * public method runs the same clock-difference threshold print before returning.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.wp.host.CipherUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationPermissionUtil {

    // 反射用到的方法名和字段名
    private static final String OP_METHOD_NAME = CipherUtil.encrypt("");

    /**
     * Names the AppOpsManager field whose int value is the op code passed to the method named
     * above. Both names are resolved again on every call.
     */
    private static final String OP_FIELD_NAME = CipherUtil.encrypt("");


    /**
     * 系统4.4（API 19）以下没有判断通知消息方法，默认是返回true的
     */
    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled(Context context) {
        long startTime = System.currentTimeMillis();
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1702458824523L) {
                System.out.println(elapsed + CipherUtil.encrypt(""));
            }
            return true;
        }

        // Covers API 19 to 23 inclusive.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(CipherUtil.encrypt(""));
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class appOpsClass = null;
            int mode;

            try {
                // The method is looked up with an (int, int, String) signature, matching the op,
                // uid, package order used in the invoke below.
                appOpsClass = Class.forName(AppOpsManager.class.getName());

                Method checkOpNoThrowMethod = appOpsClass.getMethod(OP_METHOD_NAME, int.class, int.class,
                        String.class);

                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_FIELD_NAME);

                // Field.get ignores its argument for a static field; for an instance field this
                // call throws, and the catch returns false.
                int value = (int) opPostNotificationValue.get(Integer.class);
                mode = (int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg);

            } catch (Exception e) {
                // Any reflection failure, such as a missing method or field, is printed and
                // reported as disabled.
                e.printStackTrace();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1702458824523L) {
                    System.out.println(elapsed + CipherUtil.encrypt(""));
                }
                return false;
            }
            // Only MODE_ALLOWED counts as enabled; MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all
            // yield false.
            boolean enabled = mode == AppOpsManager.MODE_ALLOWED;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1702458824523L) {
                System.out.println(elapsed + CipherUtil.encrypt(""));
            }
            return enabled;
        } else {
            // API 24 and above.
            boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1702458824523L) {
                System.out.println(elapsed + CipherUtil.encrypt(""));
            }
            return enabled;
        }
    }

    public static void openNotificationSettings(Context context) {
        long startTime = System.currentTimeMillis();
        
        Intent intent = new Intent();
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On the matched model the intent carries a URI built from the package name instead of
        // extras.
        if (isTargetModel()) {
            intent.setAction(CipherUtil.encrypt(""));
            Uri uri = Uri.fromParts(CipherUtil.encrypt(""), context.getPackageName(), null);
            intent.setData(uri);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
                intent.setAction(CipherUtil.encrypt(""));
                intent.putExtra(CipherUtil.encrypt(""), context.getPackageName());
                intent.putExtra(CipherUtil.encrypt(""), context.getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                //这种方案适用于 API22——25 之间的版本
                intent.setAction(CipherUtil.encrypt(""));
                intent.putExtra(CipherUtil.encrypt(""), context.getPackageName());
                intent.putExtra(CipherUtil.encrypt(""), context.getApplicationInfo().uid);
            } else {
                //其他按照普通方式跳转
                intent.setAction(CipherUtil.encrypt(""));
                Uri uri = Uri.fromParts(CipherUtil.encrypt(""), context.getPackageName(), null);
                intent.setData(uri);
            }
        }
        // If no activity handles the intent, startActivity throws ActivityNotFoundException, which
        // is not caught here.
        context.startActivity(intent);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1702458824523L) {
            System.out.println(elapsed + CipherUtil.encrypt(""));
        }
    }

    public static boolean isTargetModel() {
        long startTime = System.currentTimeMillis();
        
        // Calling equals on the constant means a null Build.MODEL yields false rather than
        // throwing.
        boolean matches = CipherUtil.encrypt("").equals(Build.MODEL);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1702458824523L) {
            System.out.println(elapsed + CipherUtil.encrypt(""));
        }
        return matches;
    }

}
