// Stand-in for the User Messaging Platform SDK (not served here): base of consent request settings.
package com.google.android.ump;

public class ConsentRequestParameters {
    protected ConsentRequestParameters() {}
}
