package app.util;

import android.content.Context;

/**
 * 应用配置信息工具类
 * <p>保存 应用使用的配置信息（保存在SharedPreferences中）
 */
public class PrefsUtil {
    /**
     * Every method reads and writes this one private preferences file; renaming it leaves earlier
     * saved values unreachable.
     */
    private static final String ANDROID_UTIL_CODE = "ANDROID_UTIL_CODE";

    /**
     * 写入boolean状态数据
     *
     * @param context 环境上下文
     * @param key     键名
     * @param value   键值
     */
    public static boolean writeBoolean(Context context, String key, boolean value) {
        // commit() writes synchronously and returns false if the write failed.
        return context.getSharedPreferences(ANDROID_UTIL_CODE, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    /**
     * 读取boolean状态数据
     *
     * @param context      环境上下文
     * @param key          键名
     * @param defaultValue 默认键值
     * @return 读取到的状态值
     */
    public static boolean readBoolean(Context context, String key, boolean defaultValue) {
        // Returns defaultValue when the key is absent.
        return context.getSharedPreferences(ANDROID_UTIL_CODE, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    /**
     * 读取String数据
     *
     * @param context      环境上下文
     * @param key          键名
     * @param defaultValue 默认值
     * @return 读取到的字符串
     */
    public static String readString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(ANDROID_UTIL_CODE, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
