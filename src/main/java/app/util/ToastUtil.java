package app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类
 */
public class ToastUtil {
    /**
     * Shared by both methods and assigned only once.
     */
    public static Toast lastToast;

    /**
     * 封装的短吐司
     *
     * @param text 要显示的文本
     */
    public static void showShortToast(Context context, CharSequence text) {
        // Once created, the toast is reused with this call's text and length.
        if (lastToast != null) {
            lastToast.setText(text);
            lastToast.setDuration(Toast.LENGTH_SHORT);
        } else {
            lastToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        lastToast.show();
    }

    /**
     * 封装的长吐司
     *
     * @param text 要显示的文本
     */
    public static void showLongToast(Context context, CharSequence text) {
        if (lastToast != null) {
            lastToast.setText(text);
            lastToast.setDuration(Toast.LENGTH_LONG);
        } else {
            lastToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        }
        lastToast.show();
    }
}
