// Stand-in for the FiveStarMe rating-prompt library (not served here): counts launches in
// SharedPreferences and shows a plain rate/later/never AlertDialog once the thresholds are met.
package five.star.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class FiveStarMe {
    private static final String INSTALL = "install_date", LAUNCHES = "launch_times", OPT_OUT = "opt_out";
    private static FiveStarMe instance;
    private final Context app;
    private final SharedPreferences prefs;
    private int installDays = 10, launchTimes = 10;
    private boolean debug;

    private FiveStarMe(Context app) {
        this.app = app;
        prefs = app.getSharedPreferences("five_star_me", Context.MODE_PRIVATE);
    }

    public static synchronized FiveStarMe with(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) instance = new FiveStarMe(app);
        return instance;
    }

    public FiveStarMe setInstallDays(int installDays) {
        this.installDays = installDays;
        return this;
    }

    public FiveStarMe setLaunchTimes(int launchTimes) {
        this.launchTimes = launchTimes;
        return this;
    }

    public FiveStarMe setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void monitor() {
        SharedPreferences.Editor editor = prefs.edit().putInt(LAUNCHES, prefs.getInt(LAUNCHES, 0) + 1);
        if (!prefs.contains(INSTALL)) editor.putLong(INSTALL, System.currentTimeMillis());
        editor.apply();
    }

    public static void showRateDialogIfMeetsConditions(Activity activity) {
        FiveStarMe me = with(activity);
        SharedPreferences prefs = me.prefs;
        long now = System.currentTimeMillis();
        if (!me.debug && (prefs.getBoolean(OPT_OUT, false) || prefs.getInt(LAUNCHES, 0) < me.launchTimes
                || now - prefs.getLong(INSTALL, now) < me.installDays * 86_400_000L)) return;
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("Enjoying the app? Please rate it with five stars!")
                .setPositiveButton("Rate now", (d, w) -> {
                    prefs.edit().putBoolean(OPT_OUT, true).apply();
                    String id = activity.getPackageName();
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
                    } catch (ActivityNotFoundException e) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
                    }
                })
                .setNeutralButton("Later", (d, w) -> prefs.edit()
                        .putLong(INSTALL, System.currentTimeMillis()).putInt(LAUNCHES, 0).apply())
                .setNegativeButton("Never", (d, w) -> prefs.edit().putBoolean(OPT_OUT, true).apply())
                .show();
    }
}
