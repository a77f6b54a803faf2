// Stand-in for the RateThisApp rating-prompt library (not served here): counts launches in
// SharedPreferences and shows a plain rate/later/never AlertDialog once the thresholds are met.
package com.alexto.rateapp2021;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class RateThisApp {
    public static class Config {
        final int installDays, launchTimes;

        public Config(int installDays, int launchTimes) {
            this.installDays = installDays;
            this.launchTimes = launchTimes;
        }
    }

    private static final String INSTALL = "install_date", LAUNCHES = "launch_times", OPT_OUT = "opt_out";
    private static Config config = new Config(7, 10);

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    public static void onCreate(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit().putInt(LAUNCHES, prefs.getInt(LAUNCHES, 0) + 1);
        if (!prefs.contains(INSTALL)) editor.putLong(INSTALL, System.currentTimeMillis());
        editor.apply();
    }

    public static boolean showRateDialogIfNeeded(Context context) {
        SharedPreferences prefs = prefs(context);
        long now = System.currentTimeMillis();
        if (prefs.getBoolean(OPT_OUT, false) || prefs.getInt(LAUNCHES, 0) < config.launchTimes
                || now - prefs.getLong(INSTALL, now) < config.installDays * 86_400_000L) return false;
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate now", (d, w) -> {
                    prefs.edit().putBoolean(OPT_OUT, true).apply();
                    String id = context.getPackageName();
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
                    }
                })
                .setNeutralButton("Later", (d, w) -> prefs.edit()
                        .putLong(INSTALL, System.currentTimeMillis()).putInt(LAUNCHES, 0).apply())
                .setNegativeButton("No, thanks", (d, w) -> prefs.edit().putBoolean(OPT_OUT, true).apply())
                .show();
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("rate_this_app", Context.MODE_PRIVATE);
    }
}
