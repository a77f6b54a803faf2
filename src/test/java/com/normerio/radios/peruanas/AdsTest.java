/*
 * Checks the main screen's ads and start-up chores as a user would see them: MobileAds starts once
 * and keeps one banner, a failed banner comes back after a delay, the worker toggles the
 * connectivity bar, the permission answer creates the notification channel, and the update check
 * runs only for Play Store installs.
 */
package com.normerio.radios.peruanas;

import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.net.*;
import android.widget.FrameLayout;

import androidx.work.*;

import com.google.android.gms.ads.*;
import com.google.android.ump.ConsentInformation;
import com.normerio.radios.peruanas.receiver.NetworkChangeWorker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.util.*;
import java.util.stream.Collectors;

import timber.log.Timber;
import unnamed.AdRequestConfig;
import unnamed.AdsConsentManager;

public class AdsTest extends AppTest {
    FrameLayout ads() {
        return (FrameLayout) activity.binding.adContainer;
    }

    static void newProcessAds() throws Exception {
        // MobileAds keeps its started state in a private static flag, which survives between tests
        // in the same host; clearing it lets launch() take the first-start path again.
        Field init = MobileAds.class.getDeclaredField("initialized");
        init.setAccessible(true);
        init.set(null, false); // as in a new process
    }

    @Test
    public void consentInitialisesAdsOnce() throws Exception {
        newProcessAds();
        launch();
        AdView banner = (AdView) ads().getChildAt(0);
        // One log line under the MobileAds tag means one start, and the second initAds must leave
        // the same single banner in place.
        assertEquals(1, ShadowLog.getLogsForTag("MobileAds").size());
        activity.initAds();
        idle();
        assertSame(banner, ads().getChildAt(0));
        assertEquals(1, ads().getChildCount());
    }

    @Test
    public void storedConsentStartsAdsInOnCreateWithoutDebugSettings() throws Exception {
        newProcessAds();
        // Stores consent where the user messaging platform library keeps it, so the next launch
        // finds consent already obtained.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_messaging_platform", 0).edit()
                .putInt("consent_status", ConsentInformation.ConsentStatus.OBTAINED).apply();
        // Timber output reaches ShadowLog only while a DebugTree is planted.
        Timber.plant(new Timber.DebugTree());
        launch();
        Timber.uprootAll();
        // Kept consent starts the ads in onCreate, before its update check logs.
        List<String> tags = ShadowLog.getLogs().stream().map(l -> l.tag).collect(Collectors.toList());
        assertTrue(tags.indexOf("MobileAds") >= 0 && tags.indexOf("MobileAds") < tags.indexOf("UpdateCheck"));
        // Kept consent must not turn on test mode or attach a debug configuration to the ad
        // requests.
        assertFalse(AppController.isTestMode);
        assertNull(((AdRequestConfig) AdsConsentManager.instance.requestConfig).debugConfig);
    }

    @Test
    public void failedBannerRetriesAfterFiveSeconds() {
        launch();
        AdView first = (AdView) ads().getChildAt(0);
        assertEquals(GONE, ads().getVisibility());
        // The failed banner leaves the container GONE. At 4.9 s the first AdView is still there,
        // and settle's 500 ms more makes 5.4 s, past the 5 s retry, which swaps in a new AdView.
        ShadowLooper.idleMainLooper(4900, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertSame(first, ads().getChildAt(0));
        settle();
        assertNotSame(first, ads().getChildAt(0));
        assertTrue(ads().getChildAt(0) instanceof AdView);
    }

    /**
     * Sets the active network (null means none), runs the worker's doWork directly, lets its
     * posted UI work run and returns the connectivity bar's visibility.
     */
    int bar(NetworkInfo network) {
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
        new NetworkChangeWorker(activity, new WorkerParameters(UUID.randomUUID(), Data.EMPTY, List.of(), null, 0, null, null, null, null, null)).doWork();
        idle();
        return content.connectivityLayout.getVisibility();
    }

    @Test
    public void workerTogglesConnectivityBar() {
        launch();
        NetworkInfo network = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        assertEquals(VISIBLE, bar(null));
        assertEquals(activity.getString(R.string.connectivity_lost), content.connectivityStatus.getText().toString());
        assertEquals(GONE, bar(network));
    }

    @Test
    public void permissionAnswerCreatesChannel() {
        launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertEquals("android.permission.POST_NOTIFICATIONS", request.requestedPermissions[0]);
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        String id = activity.getString(R.string.default_notification_channel_id);
        // Removing the channel first means its reappearance can only come from the permission
        // answer.
        nm.deleteNotificationChannel(id);
        // A denial under code 102 makes no channel, while the same denial under 101 does: the
        // request code decides, not whether permission was granted.
        activity.onRequestPermissionsResult(102, request.requestedPermissions, new int[]{-1});
        assertNull(nm.getNotificationChannel(id));
        activity.onRequestPermissionsResult(101, request.requestedPermissions, new int[]{-1});
        assertNotNull(nm.getNotificationChannel(id));
    }

    boolean updateChecked() {
        return ShadowLog.getLogsForTag("UpdateCheck").stream().anyMatch(l -> l.msg.startsWith("Update state"));
    }

    @Test
    public void updateCheckOnlyForStoreInstalls() {
        Timber.plant(new Timber.DebugTree());
        launch();
        assertFalse(updateChecked());
        // Without an installer, the check logs its not-installed message first and never reaches
        // the update state; a relaunch after setting the Play Store as installer does reach it.
        assertTrue(ShadowLog.getLogsForTag("UpdateCheck").get(0).msg.startsWith("App no instalada"));
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.android.vending");
        launch();
        Timber.uprootAll();
        assertTrue(updateChecked());
    }
}
