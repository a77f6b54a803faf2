/*
 * Fetches a URL as text: the response bytes are decoded in the charset the server names and handed
 * to the single listener, while errors go to the listener given to NetworkRequest.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;

/** A request whose answer is the response body as text, in the charset the server names. */
public final class SearchRequest extends NetworkRequest {
    private final Response.Listener<String> listener;

    public SearchRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Reads the charset from the Content-Type header, and uses UTF-8 when the header names
        // none.
        String charset = HttpHeaderParser.parseCharset(response.headers, "UTF-8");
        // The cache entry built from the response headers lets Volley cache the body according to
        // them.
        return Response.success(new String(response.data, Charset.forName(charset)), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
