/*
 * Each call returns a fresh RequestBuilder, so no request state carries over between requests.
 */
package com.bytedance.sdk.openadsdk.core.network;

import request.RequestBuilder;

/** Makes the SDK's HTTP requests. */
public class NetworkClient {
    public RequestBuilder newRequestBuilder() {
        return new RequestBuilder();
    }
}
