package unnamed;

import android.content.Context;

public final class PreferenceReader {
    /** The JSON of the station stored by the last play, or null when none was stored. */
    public static String readStoredStation(Context context) {
        return AppPreferences.getPreferences(context).getString("PREF_STORED_LIVE_STATION", null);
    }
}
