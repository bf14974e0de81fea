/*
 * Runs one blocking HTTP exchange on HttpURLConnection and returns a Response. It copies the
 * headers, posts the body as UTF-8 JSON when there is one, reads the success or error stream fully
 * and flattens the response headers. The connection is always disconnected, even when an
 * IOException escapes.
 */
package request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import response.Response;

public class Request {
    public final String url;
    public final Map<String, String> headers;
    public final String body;

    Request(String url, Map<String, String> headers, String body) {
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    /** Sends the request: POST with the body when there is one, else GET. */
    public Response execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Allows ten seconds to connect and ten between reads; running out throws an
            // IOException from execute.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // HTTP cannot carry a header without a name
                if (header.getKey() != null && !header.getKey().isEmpty() && header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // Set after the caller's headers, so it overrides any Content-Type they gave.
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Codes of 400 and up carry their body on the error stream, which may be null; that
            // gives an empty body.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        content.write(buffer, 0, n);
                    }
                }
            }
            Map<String, String> responseHeaders = new HashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The status line comes under a null key and is skipped; repeated headers are
                // joined, so two values a and b become "a,b".
                if (header.getKey() != null) {
                    responseHeaders.put(header.getKey(), String.join(",", header.getValue()));
                }
            }
            // Only 2xx counts as successful, yet other codes still return a Response with their
            // body rather than throw.
            return new Response(code >= 200 && code < 300, content.toString(StandardCharsets.UTF_8), responseHeaders);
        } finally {
            connection.disconnect();
        }
    }
}
