/*
 * Gathers a URL, headers and an optional body. enqueue freezes them into a Request and runs it on
 * a new daemon thread, which hands the Response or the IOException to the listener.
 */
package request;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import callback.ResponseListener;

public class RequestBuilder {
    public String url;
    public final Map<String, String> headers = new HashMap<>();
    private String body;

    public void setBody(String body) {
        this.body = body;
    }

    /** Sends the request off the caller's thread and hands the outcome to the listener. */
    public void enqueue(final ResponseListener listener) {
        // Headers are copied here, so edits made after enqueue don't reach this request.
        final Request request = new Request(url, new HashMap<>(headers), body);
        Thread thread = new Thread(() -> {
            try {
                listener.onResponse(request, request.execute());
            } catch (IOException e) {
                listener.onFailure(request, e);
            }
        }, "sdk-request");
        thread.setDaemon(true);
        thread.start();
    }
}
