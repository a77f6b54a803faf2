/*
 * Small static helpers shared by the app. Delayed work goes through a single Handler on the main
 * looper, so it runs on the UI thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public final class ViewUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Capitalises each word, so "radio la karibeña" shows as "Radio La Karibeña"; null gives "". */
    public static String formatText(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            out.append(wordStart ? Character.toUpperCase(c) : c);
            // A character is capitalised only when it starts the text or follows whitespace, and
            // the others keep their case, so "ÉXITO fm" gives "ÉXITO Fm".
            wordStart = Character.isWhitespace(c);
        }
        return out.toString();
    }

    /** True only when the Play Store installed this app. */
    public static boolean isInstalledFromStore(Context context) {
        try {
            // A sideloaded install reports a null installer, which equals() turns into false; an
            // exception, such as for an unknown package, also gives false.
            return "com.android.vending".equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
        } catch (Exception e) {
            return false;
        }
    }

    public static AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
