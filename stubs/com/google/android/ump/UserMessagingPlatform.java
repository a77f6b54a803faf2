// Stand-in for the User Messaging Platform SDK (not served here): hands out the one consent store
// of the running application.
package com.google.android.ump;

import android.content.Context;
import com.google.android.gms.internal.consent_sdk.zzj;

public class UserMessagingPlatform {
    private static Context owner;
    private static zzj information;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        Context app = context.getApplicationContext();
        if (information == null || owner != app) {
            owner = app;
            information = new zzj(app);
        }
        return information;
    }
}
