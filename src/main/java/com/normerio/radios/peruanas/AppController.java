/*
 * Holds process-wide state that onCreate sets up: the instance reference, a debuggable flag and
 * the analytics handle, which other classes read through getInstance and the static fields. The
 * Volley request queue is created on first use. The image loader is built on that same queue, so
 * app requests and image fetches share one queue. The class also creates the player's notification
 * channel on Android O and later, and gives WorkManager a default configuration.
 */
package com.normerio.radios.peruanas;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.LruCache;

import androidx.work.Configuration;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.google.firebase.analytics.FirebaseAnalytics;

import unnamed.NotificationChannelHelper;
import unnamed.NotificationServiceProvider;
import unnamed.VolleyHelper;

/** The application: the shared Volley queue and image loader, analytics, and WorkManager's setup. */
public class AppController extends Application implements Configuration.Provider {
    /**
     * Set in onCreate, so getInstance returns null only if it is called before the Application has
     * been created.
     */
    private static AppController instance;
    /** Debuggable builds use the test ad units and skip the store review flow. */
    public static boolean isTestMode;
    public static boolean interstitialBlocked = false;
    public static FirebaseAnalytics firebaseAnalytics;
    public RequestQueue requestQueue;
    private ImageLoader imageLoader;

    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // FLAG_DEBUGGABLE is a bit in the flags mask, so the test is whether that single bit is
        // set.
        isTestMode = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    public RequestQueue getRequestQueue() {
        // Created on first call and reused afterwards, so every caller adds to the same queue.
        if (requestQueue == null) {
            requestQueue = VolleyHelper.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // LruCache counts entries by default, so this holds at most 20 bitmaps whatever their
            // byte size, and drops the least recently used one on the 21st.
            LruCache<String, Bitmap> cache = new LruCache<>(20);
            // getRequestQueue is called here so the image loader never gets a null queue.
            imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }

    public void trackEvent(String event) {
        // Each event is logged with an empty parameter bundle, so only its name is recorded.
        firebaseAnalytics.logEvent(event, new Bundle());
    }

    /** Creates the channel that the player service's notification is posted on. */
    public void initNotificationService(Activity activity) {
        // Notification channels exist only from API 26 on; below that nothing is created and
        // notifications need no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationServiceProvider.getNotificationService(activity).createNotificationChannel(
                    NotificationChannelHelper.createChannel(getString(R.string.default_notification_channel_id),
                            getString(R.string.default_notification_channel_name)));
        }
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        // WorkManager asks the Application for this when it initializes on demand; here every
        // setting keeps its default.
        return new Configuration.Builder().build();
    }
}
