/*
 * Volley's DefaultRetryPolicy under another name; the timeout, retry count and backoff multiplier
 * pass straight through.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;

public final class RetryConfig extends DefaultRetryPolicy {
    public RetryConfig(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
