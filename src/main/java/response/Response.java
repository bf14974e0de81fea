/*
 * Final fields holding one HTTP result: a 2xx flag, the body text and the headers, with repeated
 * values comma-joined by Request.
 */
package response;

import java.util.Map;

public class Response {
    /** The status was 2xx. */
    public final boolean successful;
    public final String body;
    public final Map<String, String> headers;

    public Response(boolean successful, String body, Map<String, String> headers) {
        this.successful = successful;
        this.body = body;
        this.headers = headers;
    }
}
