package unnamed;

import java.util.List;

/** Consent debug settings: the geography to act as and the test devices. */
public final class ConsentDebugConfig {
    public final int debugGeography;
    public final List<String> testDeviceIds;

    public ConsentDebugConfig(int debugGeography, List<String> testDeviceIds) {
        this.debugGeography = debugGeography;
        this.testDeviceIds = testDeviceIds;
    }
}
