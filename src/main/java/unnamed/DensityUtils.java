package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * This class contains method that are used for density independent pixel conversion
 */
public class DensityUtils {

    public float density;

    public DensityUtils() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        density = metrics.density;
    }

    /**
     * 根据手机的分辨率从 dp 的单位转成为 px
     */
    public static int dpToPx(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 根据手机的分辨率从 px(像素) 的单位转成为 dp
     * px -> dp
     */
    public static float pxToDp(int pxValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (pxValue / scale);
    }

    /**
     * px -> dp, using the cached density
     */
    public float pxToDpScaled(int pxValue) {
        return pxValue / density;
    }

    /**
     * dp -> px, using the cached density
     */
    public int dpToPxScaled(float dpValue) {
        return (int) (dpValue * density + 0.5f);
    }

}
