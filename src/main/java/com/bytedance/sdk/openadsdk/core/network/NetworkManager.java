/*
 * Process-wide holder of one NetworkClient, built with the class and returned to every caller,
 * such as PeriodicWork's reporters.
 */
package com.bytedance.sdk.openadsdk.core.network;

public class NetworkManager {
    private static final NetworkManager instance = new NetworkManager();
    private final NetworkClient client = new NetworkClient();

    public static NetworkManager getInstance() {
        return instance;
    }

    public NetworkClient getClient() {
        return client;
    }
}
