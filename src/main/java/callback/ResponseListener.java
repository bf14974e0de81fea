/*
 * Two callbacks for an enqueued request: its response, or the IOException that ended it.
 */
package callback;

import java.io.IOException;

import request.Request;
import response.Response;

public interface ResponseListener {
    void onResponse(Request request, Response response);

    void onFailure(Request request, IOException exception);
}
