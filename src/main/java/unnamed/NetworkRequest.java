package unnamed;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;

/**
 * A Volley GET request whose url, caching, retry policy and tag are public fields. The queue reads
 * them when the request is added.
 */
public abstract class NetworkRequest extends Request<String> {
    public String url;
    public boolean shouldCache = true;
    public RetryPolicy retryPolicy;
    public Object tag;

    public NetworkRequest(String url, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Request<?> setRequestQueue(RequestQueue requestQueue) {
        setShouldCache(shouldCache);
        if (retryPolicy != null) {
            setRetryPolicy(retryPolicy);
        }
        setTag(tag);
        return super.setRequestQueue(requestQueue);
    }
}
