/*
 * Delegates to util.NetworkUtils; any type but 0, the code for no connection, counts as available.
 */
package common;

import android.content.Context;

/** Another name of {@link util.NetworkUtils}. */
public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != 0;
    }

    public static int getNetworkType(Context context) {
        return util.NetworkUtils.getNetworkType(context);
    }
}
