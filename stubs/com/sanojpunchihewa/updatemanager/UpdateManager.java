// Stand-in for the in-app UpdateManager library (not served here): the store's update service is
// absent, so start() reports "no update available"; message and action text are never shown.
package com.sanojpunchihewa.updatemanager;

import android.app.Activity;
import android.os.Handler;

public class UpdateManager {
    public static final int STATE_NO_UPDATE = 0;

    public interface OnStateListener {
        void onStateChange(int state, String message);
    }

    private final Activity activity;
    private OnStateListener listener;

    private UpdateManager(Activity activity) {
        this.activity = activity;
    }

    public static UpdateManager Builder(Activity activity) {
        return new UpdateManager(activity);
    }

    public UpdateManager setMode(int mode) {
        return this;
    }

    public UpdateManager setUpdateMessage(String message) {
        return this;
    }

    public UpdateManager setActionText(String text) {
        return this;
    }

    public UpdateManager setOnStateListener(OnStateListener listener) {
        this.listener = listener;
        return this;
    }

    public UpdateManager build() {
        return this;
    }

    public void start() {
        new Handler(activity.getMainLooper()).post(() -> {
            if (listener != null) listener.onStateChange(STATE_NO_UPDATE, "No update available");
        });
    }
}
