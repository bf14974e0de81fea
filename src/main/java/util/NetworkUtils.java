/*
 * Reduces the active connection to a code from 0 to 6 and names a code through a matching table.
 * It checks connectivity first, then Wi-Fi, then the generation of the mobile subtype.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {
    /**
     * Indexed by the code, so its order must follow the codes; code 5 gives "4g".
     */
    private static final String[] NAMES = {"none", "mobile", "2g", "3g", "wifi", "4g", "5g"};

    /** 0 none, 1 mobile of unknown kind, 2 = 2G, 3 = 3G, 4 = Wi-Fi, 5 = 4G, 6 = 5G. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = null;
        // A null service, or a SecurityException when the network-state permission is missing, is
        // swallowed. That leaves info null, which is read as no network.
        try {
            info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Throwable ignored) {
        }
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // The type is checked first, so Wi-Fi never reaches the subtype switch.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 4;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 3;
            // IWLAN is grouped with LTE as code 5.
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 5;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 6;
            // Unknown or newer subtypes give 1, as does any other connected non-Wi-Fi type whose
            // subtype matches no case.
            default:
                return 1;
        }
    }

    public static String getNetworkName(Context context) {
        // Always in bounds: the code runs from 0 to 6, matching the table's seven indexes.
        return NAMES[getNetworkType(context)];
    }
}
