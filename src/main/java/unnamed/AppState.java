package unnamed;

public final class AppState {
    /** Forces an interstitial on the next player opening. */
    public static boolean showAdOnNextOpen = false;
    /** A random roll from 1 to 50 above this shows an interstitial before playing. */
    public static int adCounter = 10;
    /** When set, the back key hands over to BackPressCallback once nothing else is open. */
    public static boolean backCallbackEnabled = false;
}
