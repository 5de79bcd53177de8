package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Stand-in for MMKV (its library is Android native code, which can't load on this JVM or
 * under Robolectric): the members the program calls, handing the work on to Android's
 * SharedPreferences, one file per MMKV id.
 */
public class MMKV {

    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static Context appContext;

    private final String id;

    private MMKV(String id) {
        this.id = id;
    }

    /** The file of this id, of the application initialized last. */
    private SharedPreferences prefs() {
        return appContext.getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE);
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    /**
     * The mode argument is ignored here, with each id being one SharedPreferences file, while MMKV
     * in MULTI_PROCESS_MODE shares one store between processes.
     */
    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(mmapID);
    }

    public boolean encode(String key, String value) {
        prefs().edit().putString(key, value).apply();
        return true;
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public String[] allKeys() {
        Set<String> keys = prefs().getAll().keySet();
        return keys.toArray(new String[0]);
    }
}
