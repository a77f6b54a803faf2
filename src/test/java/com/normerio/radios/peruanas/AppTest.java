/*
 * Base for the app tests: one StationServer per test class, static app state reset before each
 * test, and helpers that step the main looper. Subclasses call launch() first, which fills
 * activity, content and player.
 */
package com.normerio.radios.peruanas;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.normerio.radios.peruanas.activities.MainActivity;
import com.normerio.radios.peruanas.model.CategoryDetailPojo;
import com.normerio.radios.peruanas.model.StationResponse;
import com.normerio.radios.peruanas.model.TrendRadiosPojo;
import com.normerio.radios.peruanas.receiver.MediaPlayerService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stationserver.StationServer;
import unnamed.AdsConsentManager;
import unnamed.ApiConfig;
import unnamed.AppState;
import unnamed.MainLayoutBinding;
import unnamed.PlayerBinding;

/** Starts the station server for the class and the app for each test, as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StationServer server;
    protected MainActivity activity;
    protected MainLayoutBinding content;
    protected PlayerBinding player;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server takes the port the app's API address uses.
        server = StationServer.start(URI.create(ApiConfig.baseUrl).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetProcessState() {
        // A new process would start with these; the host keeps statics between tests.
        MediaPlayerService.isPlaying = false;
        MediaPlayerService.isServiceActive = false;
        // These are fresh empty objects rather than null, since tests set fields on them, such as
        // currentCategory's id.
        MainActivity.currentStation = new StationResponse();
        MainActivity.currentCategory = new CategoryDetailPojo();
        MainActivity.currentTrendRadio = new TrendRadiosPojo.RadioBean();
        AppState.adCounter = 10;
        // Dropping the manager makes the next launch build a new one.
        AdsConsentManager.instance = null;
    }

    protected void launch() {
        // setup() takes the activity through create, start and resume, so its layout is ready.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        content = (MainLayoutBinding) activity.binding.content;
        player = content.player;
        idle();
    }

    protected static void idle() {
        // Runs only what is due now; the clock doesn't move, so delayed tasks keep waiting.
        shadowOf(getMainLooper()).idle();
    }

    /** Lets the player's slide (300 ms) and other short delays run. */
    protected static void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Runs the main looper until the condition holds: network answers arrive from other threads. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 10 s, running the main looper between checks so answers
        // posted from network threads get delivered; fail() throws and ends the loop.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            Thread.sleep(20);
            idle();
        }
    }
}
