// Stand-in for the InAppReviewManager library (not served here): keeps launch/request counts in
// SharedPreferences; the store's review flow is absent, so a due request is only logged.
package com.alexto.reviewmanager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class InAppReviewManager {
    private static final long DAY = 86_400_000L;
    private final Activity activity;
    private final int minLaunches, minDays, rateLimitDays, maxDeclined;

    public static class ReviewBuilder {
        private final Activity activity;
        private int minLaunches = 5, minDays = 3, rateLimitDays = 30, maxDeclined = 3;

        ReviewBuilder(Activity activity) {
            this.activity = activity;
        }

        public ReviewBuilder setMinLaunches(int value) {
            minLaunches = value;
            return this;
        }

        public ReviewBuilder setMinDaysFromInstall(int value) {
            minDays = value;
            return this;
        }

        public ReviewBuilder setRateLimitDays(int value) {
            rateLimitDays = value;
            return this;
        }

        public ReviewBuilder setMaxDeclinedAttempts(int value) {
            maxDeclined = value;
            return this;
        }

        public InAppReviewManager build() {
            return new InAppReviewManager(this);
        }
    }

    private InAppReviewManager(ReviewBuilder b) {
        activity = b.activity;
        minLaunches = b.minLaunches;
        minDays = b.minDays;
        rateLimitDays = b.rateLimitDays;
        maxDeclined = b.maxDeclined;
    }

    public static ReviewBuilder Builder(Activity activity) {
        return new ReviewBuilder(activity);
    }

    // Every request counts as an attempt: the store never reports whether a review was left.
    public void checkAndRequestReview() {
        SharedPreferences prefs = activity.getSharedPreferences("in_app_review", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis(), installed = prefs.getLong("installed", now);
        int launches = prefs.getInt("launches", 0) + 1, attempts = prefs.getInt("attempts", 0);
        SharedPreferences.Editor editor = prefs.edit().putLong("installed", installed).putInt("launches", launches);
        if (launches >= minLaunches && now - installed >= minDays * DAY && attempts < maxDeclined
                && now - prefs.getLong("last_request", 0) >= rateLimitDays * DAY) {
            Log.i("InAppReviewManager", "Review flow would be requested now (store review service unavailable)");
            editor.putLong("last_request", now).putInt("attempts", attempts + 1);
        }
        editor.apply();
    }
}
