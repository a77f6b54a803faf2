/*
 * Collects the debug geography and test device ids for consent, and build turns them into a
 * ConsentDebugConfig.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Builds the consent debug settings. */
public final class AdRequestBuilder {
    public final Context context;
    public int debugGeography;
    public final List<String> testDeviceIds = new ArrayList<>();

    public AdRequestBuilder(Context context) {
        this.context = context;
    }

    public ConsentDebugConfig build() {
        // The ids are copied, so adding to testDeviceIds later does not change a config already
        // built.
        return new ConsentDebugConfig(debugGeography, new ArrayList<>(testDeviceIds));
    }
}
