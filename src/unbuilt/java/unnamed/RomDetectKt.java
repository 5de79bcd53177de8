/*
 * Static predicates that identify the device's ROM or vendor by testing Build brand, model and
 * manufacturer, system properties and the first line of a file against keywords obtained from
 * CipherUtil.encrypt. The model and manufacturer strings are lowercased once at class load and
 * shared by several checks, while other checks re-read Build fields on each call. getSystemInfo
 * gathers file and Build data into a four-slot array that matchesRomBrandAndModel, isRomVersionTwo
 * and isManufacturerCompatible index into, and isManufacturerModelMatch2 builds on
 * isManufacturerCompatible. A cached regex result and a flag set through setForced are the only
 * mutable state.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.wp.host.CipherUtil;

import java.io.BufferedReader;
import java.io.FileReader;

public class RomDetectKt {

    private static final String model = android.os.Build.MODEL.toLowerCase();
    private static final String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
    /**
     * Boxed so that null means the regex in isModelPatternMatched has not run yet.
     */
    private static Boolean modelMatchCache;
    /**
     * Starts false, and only setForced changes it, to true; nothing here resets it, and getForced
     * reports it.
     */
    private static boolean forced = false;

    public static boolean brandContainsKeyword() {

        boolean match = false;
        String brand = Build.BRAND.toLowerCase();
        // Substring test on the lowercased brand, so the keyword may appear anywhere in it.
        if (brand.contains(CipherUtil.encrypt(""))) {
            match = true;
        }
        return match;
    }

    public static boolean propEqualsKeyword() {
        // The second argument is the default passed to SystemProperties.get; the null check below
        // covers a null return, and the comparison ignores case.
        final String raw = SystemProperties.get(CipherUtil.encrypt(""), CipherUtil.encrypt(""));
        return (raw != null && raw.equalsIgnoreCase(CipherUtil.encrypt("")));
    }

    public static boolean getForced() {
        return forced;
    }

    public static boolean isManufacturerModelMatch() {
        // Manufacturer must equal its keyword exactly, while the model only needs to contain its
        // keyword; both sides use the fields lowercased at class load.
        return manufacturer.equals(CipherUtil.encrypt("")) && model.contains(CipherUtil.encrypt(""));
    }

    public static boolean brandEqualsKeyword() {
        String brand = Build.BRAND;
        // A null brand returns false here instead of failing in toLowerCase.
        if (brand == null) {
            return false;
        } else {
            return brand.toLowerCase().equals(CipherUtil.encrypt(""));
        }
    }

    public static boolean isBrandSdkAtLeast24() {
        // Requires a case-insensitive brand match and an API level of 24 or higher; on API 23 the
        // result is false whatever the brand.
        return Build.BRAND.equalsIgnoreCase(CipherUtil.encrypt("")) && Build.VERSION.SDK_INT >= 24;
    }

    public static boolean modelEqualsKeyword() {
        return model.equalsIgnoreCase(CipherUtil.encrypt(""));
    }

    // 信息不足时视为匹配
    public static boolean matchesRomBrandAndModel() {
        String[] info = getSystemInfo();
        // Otherwise both the brand substring check and a substring match inside info[2], which
        // holds Build.MODEL or its default, must pass.
        if (info == null || info.length < 3) return true;
        else return hasBrandKeyword() && info[2].toLowerCase().contains(CipherUtil.encrypt(""));
    }

    public static boolean isBrandKeywordPresent() {
        boolean match = false;
        String brand = Build.BRAND.toLowerCase();
        if (brand.contains(CipherUtil.encrypt(""))) {
            match = true;
        }
        return match;
    }

    // 结果缓存，只匹配一次
    public static boolean isModelPatternMatched() {
        // String.matches needs the whole lowercased model to fit the pattern; the first call
        // stores the result and later calls return it without evaluating the pattern again.
        if (modelMatchCache == null) modelMatchCache = model.matches(CipherUtil.encrypt(""));
        return modelMatchCache;
    }

    public static void setForced() {
        forced = true;
    }

    public static boolean isModelKeywordExact() {
        return model.equalsIgnoreCase(CipherUtil.encrypt(""));
    }

    // 版本号去掉首字符后的数字需不小于3
    public static boolean isBrandVersionAtLeast3() {
        String raw = SystemProperties.get(CipherUtil.encrypt(""), CipherUtil.encrypt(""));
        String brand = Build.BRAND;

        // Exits before any parsing when the property or brand is missing or the brand differs from
        // its keyword.
        if (raw == null || brand == null || !brand.toLowerCase().equalsIgnoreCase(CipherUtil.encrypt(""))) {
            return false;
        }
        // split takes a regular expression, so the separator is interpreted as a pattern.
        String[] split = raw.split(CipherUtil.encrypt(""));
        if (split.length < 1 || !split[0].toLowerCase().startsWith(CipherUtil.encrypt(""))) {
            return false;
        }

        // Guarantees that substring(1) below leaves at least one character to parse.
        if (split[0].length() < 2) return false;

        int version;

        try {
            // Drops only the first character: a three-character segment ending in 12 parses to 12
            // and passes, one ending in 02 gives 2 and fails, and non-digits throw and return
            // false.
            version = Integer.parseInt(split[0].substring(1, split[0].length()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return version >= 3;
    }

    public static boolean isBrandExact() {
        String brand = Build.BRAND;
        if (brand != null && brand.toLowerCase().equals(CipherUtil.encrypt(""))) return true;
        else return false;
    }

    public static boolean isPropertyKeywordSet() {
        final String raw = SystemProperties.get(CipherUtil.encrypt(""), CipherUtil.encrypt(""));
        return (raw != null && raw.equalsIgnoreCase(CipherUtil.encrypt("")));
    }

    public static boolean isRomVersionTwo() {
        String[] info = getSystemInfo();
        // info[2] is Build.MODEL or its default, and info[0] is the third field of the file's
        // first line; the first piece of info[0] must parse to exactly 2, and a non-numeric piece
        // throws NumberFormatException out of this method since nothing here catches it.
        if (info[2].toLowerCase().contains(CipherUtil.encrypt(""))) {
            final String pattern = CipherUtil.encrypt("");
            String[] number = info[0].split(pattern);
            if (number != null && number.length > 0 && Integer.parseInt(number[0]) == 2) return true;
        }
        return false;
    }

    public static boolean isBrandContainsNamed() {
        return Build.BRAND.toLowerCase().contains(CipherUtil.encrypt(""));
    }

    public static boolean isBrandContainsAlt() {
        return Build.BRAND.toLowerCase().contains(CipherUtil.encrypt(""));
    }

    public static boolean isModelAndBrandExact() {
        String m = android.os.Build.MODEL;
        String b = android.os.Build.BRAND;

        return (m != null && m.equalsIgnoreCase(CipherUtil.encrypt("")) && b != null
                && b.equalsIgnoreCase(CipherUtil.encrypt("")));
    }

    // 版本需不低于2.5
    public static boolean isBrandVersionInRange() {
        try {
            final String raw = SystemProperties.get(CipherUtil.encrypt(""), CipherUtil.encrypt(""));
            String brand = Build.BRAND;
            // Same gate as isBrandVersionAtLeast3, but the version is read from the second segment
            // instead of the first.
            if (raw == null || brand == null || !brand.toLowerCase().equalsIgnoreCase(CipherUtil.encrypt(""))) return false;
            String[] splitRaw = raw.split(CipherUtil.encrypt(""));

            if (splitRaw.length < 2 || !splitRaw[0].toLowerCase().startsWith(CipherUtil.encrypt(""))) return false;

            // The second segment is split again into major and minor parts; fewer than two parts
            // returns false.
            String[] splitVersion = splitRaw[1].split(CipherUtil.encrypt(""));

            if (splitVersion.length < 2) return false;

            int major = Integer.parseInt(splitVersion[0]);
            int minor = Integer.parseInt(splitVersion[1]);

            // Worked cases: 1.9 fails on major, 2.4 fails on minor, 2.5 passes, and 3.0 passes
            // because the minor is only checked when major is 2.
            return major >= 2 && (major != 2 || minor >= 5);

        } catch (Exception e) {
            // Parse failures and any other runtime exception in the block end here as false.
            e.printStackTrace();
            return false;
        }
    }

    public static boolean manufacturerContainsKeyword() {
        return manufacturer.contains(CipherUtil.encrypt(""));
    }

    public static boolean isSystemPropEqual() {
        String customizeAttribute = SystemInfo.getCustomizeAttribute();
        // TextUtils.equals is null-safe, so a null attribute matches only a null keyword.
        return TextUtils.equals(customizeAttribute, CipherUtil.encrypt(""));
    }

    public static boolean hasBrandKeyword() {
        return Build.BRAND.toLowerCase().contains(CipherUtil.encrypt(""));
    }

    public static boolean isPropertyValueMatch() {
        final String raw = SystemProperties.get(CipherUtil.encrypt(""), CipherUtil.encrypt(""));
        return (raw != null && raw.equalsIgnoreCase(CipherUtil.encrypt("")));
    }

    /**
     * 获取系统版本和型号
     *
     * @return [0]:文件首行第三段 [1]:系统版本 [2]:型号 [3]:显示版本
     */
    public static String[] getSystemInfo() {
        // Slots start as defaults, so any failure still yields a four-element array; because the
        // Build fields are assigned after the file read, a read failure leaves all four slots at
        // their defaults.
        String[] info = {CipherUtil.encrypt(""), CipherUtil.encrypt(""), CipherUtil.encrypt(""), CipherUtil.encrypt("")};
        try {
            BufferedReader reader = new BufferedReader(new FileReader(CipherUtil.encrypt("")), 8192);
            final String pattern = CipherUtil.encrypt("");
            // readLine returns null on an empty file, and the resulting NullPointerException is
            // swallowed by the catch below.
            String[] array = reader.readLine().split(pattern);
            // Only the third field of the first line is kept; a line with two or fewer fields
            // leaves slot 0 at its default.
            if (array.length > 2) info[0] = array[2];
            reader.close();
            info[1] = Build.VERSION.RELEASE;
            info[2] = Build.MODEL;
            info[3] = Build.DISPLAY;
        } catch (Exception e) {
            // 读取失败时返回默认值
        }
        return info;
    }

    public static boolean isManufacturerModelMatch2() {
        // Adds an exact case-insensitive model check on top of isManufacturerCompatible.
        return isManufacturerCompatible() && model.equalsIgnoreCase(CipherUtil.encrypt(""));
    }

    public static boolean isModelKeyword() {
        // This local shadows the lowercased field, so the raw Build.MODEL is null-checked and
        // compared ignoring case.
        String model = Build.MODEL;

        if (model != null && model.equalsIgnoreCase(CipherUtil.encrypt(""))) {
            return true;
        }

        return false;
    }

    public static boolean isPropertyKeywordMatch() {
        final String raw = SystemProperties.get(CipherUtil.encrypt(""), CipherUtil.encrypt(""));

        return (raw != null && raw.equalsIgnoreCase(CipherUtil.encrypt("")));
    }

    public static boolean isModelOneOfTwo() {
        String model = Build.MODEL;

        // Accepts the model if it equals either of two keywords.
        if (model != null && (model.equalsIgnoreCase(CipherUtil.encrypt("")) ||
                model.equalsIgnoreCase(CipherUtil.encrypt("")))) {
            return true;
        }

        return false;
    }

    public static boolean isModelAndBrandMatch() {
        String m = android.os.Build.MODEL;
        String b = android.os.Build.BRAND;

        return (m != null && m.equalsIgnoreCase(CipherUtil.encrypt("")) && b != null
                && b.equalsIgnoreCase(CipherUtil.encrypt("")));
    }

    public static boolean isManufacturerCompatible() {
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        try {
            // Returns false only when info[2] lacks its keyword and the manufacturer also differs
            // from its keyword; either condition alone yields true.
            if (!getSystemInfo()[2].toLowerCase().contains(CipherUtil.encrypt("")) && !(manufacturer == null
                    || manufacturer.equalsIgnoreCase(CipherUtil.encrypt("")))) {
                return false;
            }
            return true;
        } catch (Exception e) {
            // Reached when info[2] is null or another runtime error occurs; the fallback is a
            // substring test on the lowercased manufacturer.
            final String t = CipherUtil.encrypt("");
            return manufacturer.contains(t);
        }
    }
}
