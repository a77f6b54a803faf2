/*
 * Runs the radio app's single screen: a drawer that swaps fragments, a live mini-bar, a full
 * player that slides in, station search, and banner and exit-dialog ads. A station choice from
 * onRadioClicked or playTopSong goes into SharedPreferences and into the static fields
 * currentCategory, currentTrendRadio and currentStation. It then passes through openPlayerView, an
 * optional interstitial, playRadio and streamsPlay, and ends in startPlayingService, which either
 * starts MediaPlayerService or broadcasts to it. The stored "IsFrom" value decides which static
 * model is live, so it must be written before any player method reads it. Receivers registered in
 * onResume listen for playback and connectivity actions.
 */
package com.normerio.radios.peruanas.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.ExistingWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;

import com.alexto.rateapp2021.RateThisApp;
import com.alexto.reviewmanager.InAppReviewManager;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.NetworkImageView;
import com.normerio.radios.peruanas.AppController;
import com.normerio.radios.peruanas.R;
import com.normerio.radios.peruanas.adapter.StationListAdapter;
import com.normerio.radios.peruanas.fragment.FavoriteStationFragment;
import com.normerio.radios.peruanas.fragment.GenericMusic;
import com.normerio.radios.peruanas.fragment.HomeFragment;
import com.normerio.radios.peruanas.model.CategoryDetailPojo;
import com.normerio.radios.peruanas.model.GetCountriesResponse;
import com.normerio.radios.peruanas.model.StationResponse;
import com.normerio.radios.peruanas.model.TopSongsResponse;
import com.normerio.radios.peruanas.model.TrendRadiosPojo;
import com.normerio.radios.peruanas.receiver.MediaPlayerService;
import com.normerio.radios.peruanas.receiver.NetworkChangeWorker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentInformation;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.sanojpunchihewa.updatemanager.UpdateManager;
import com.singh.daman.proprogressviews.DottedArcProgress;

import de.hdodenhof.circleimageview.CircleImageView;

import five.star.me.FiveStarMe;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

import unnamed.ActivityActionListener;
import unnamed.AdConfigBuilder;
import unnamed.AdManager;
import unnamed.AdRequestBuilder;
import unnamed.AdRequestConfig;
import unnamed.AdsConsentManager;
import unnamed.AlertDialogBuilder;
import unnamed.AnimationEndHide;
import unnamed.AnimationEndListener;
import unnamed.ApiConfig;
import unnamed.AppPreferences;
import unnamed.AppState;
import unnamed.BackPressCallback;
import unnamed.ClickListener;
import unnamed.ConnectivityReceiver;
import unnamed.ConsentDebugConfig;
import unnamed.ConsentErrorCallback;
import unnamed.ContextCompatHelper;
import unnamed.DrawerToggle;
import unnamed.DrawerToggleDelegate;
import unnamed.DrawerToggleListener;
import unnamed.ExitDialogClickListener;
import unnamed.FavoritesStore;
import unnamed.HideMiniPlayerClick;
import unnamed.MainActivityRunnable;
import unnamed.MainBinding;
import unnamed.MainLayoutBinding;
import unnamed.MathUtils;
import unnamed.MediaServiceConnection;
import unnamed.NetworkRequest;
import unnamed.NotificationChannelHelper;
import unnamed.NotificationServiceProvider;
import unnamed.NowPlayingCallbacks;
import unnamed.NowPlayingManager;
import unnamed.NowPlayingUpdateTask;
import unnamed.PeriodicWork;
import unnamed.PeriodicWorkBuilder;
import unnamed.PlaybackBroadcastReceiver;
import unnamed.PlaybackUpdateRunnable;
import unnamed.PlayerBinding;
import unnamed.PreferenceReader;
import unnamed.RetryConfig;
import unnamed.SearchRequest;
import unnamed.ServiceStartRunnable;
import unnamed.SleepTimerManager;
import unnamed.StationApi;
import unnamed.StationDetailsCallback;
import unnamed.ToolbarHelper;
import unnamed.ViewBinder;
import unnamed.ViewUtils;
import unnamed.VolleyHelper;
import unnamed.WorkSchedule;

/**
 * The activity is its own listener for drawer items, the volume seek bar, search text, search
 * close and the search-icon click. onCreate and onCreateOptionsMenu wire this one instance to each
 * of them.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, SeekBar.OnSeekBarChangeListener,
        SearchView.OnQueryTextListener, SearchView.OnCloseListener,
        View.OnClickListener {

    /**
     * Assigned part-way through onCreate, so getInstance returns null until the first activity
     * reaches that point.
     */
    public static MainActivity instance;
    /**
     * Assigned later in onCreate than instance. It serves as the context for FavoritesStore, for
     * the slide-down animation and for reading the stored station.
     */
    public static MainActivity currentActivity;
    /**
     * Backing list for stationAdapter. onQueryTextChange clears it for an empty query and then
     * notifies the adapter.
     */
    public final ArrayList<StationResponse.ResultBean> searchResults = new ArrayList<>();
    /**
     * Shared by all instances. updatePlayerUi and updatePlayerInfo read its first result on their
     * default-icon and offline paths, so it must hold at least one result there.
     */
    public static StationResponse currentStation = new StationResponse();
    /**
     * Loaded once in onCreate. showPlayer, playRadio and hidePlayer reuse them and set a new
     * listener each time.
     */
    public Animation slideUpAnimation;
    public Animation slideDownAnimation;
    /**
     * True while the full player is shown. showPlayer and playRadio set it, hidePlayer clears it,
     * and onKeyDown uses it so that Back hides the player before anything else.
     */
    public Boolean isPlayerVisible = Boolean.FALSE;
    /**
     * Chooses between starting and binding the service and broadcasting to it. Nothing in this
     * class sets it to true; onSaveInstanceState stores it for recreation.
     */
    public boolean serviceBound = false;
    public AudioManager audioManager;
    /**
     * The last music-stream volume read by onKeyDown before it steps the volume by one.
     */
    public int currentVolume;
    /**
     * The drawer item checked last, so onNavigationItemSelected can uncheck it before checking the
     * new one.
     */
    public MenuItem checkedMenuItem;
    public StationListAdapter stationAdapter;
    /**
     * Search results page. Every query change and every close of the search view reset it to 1.
     */
    public int searchPage = 1;
    public String searchQuery = "";
    public FavoritesStore favoritesStore;
    public NowPlayingManager nowPlayingManager;

    /**
     * The live station when the stored "IsFrom" equals "radioList". onRadioClicked, playTopSong,
     * streamsPlay and the restore in onCreate replace it.
     */
    public static CategoryDetailPojo currentCategory = new CategoryDetailPojo();


    public MainBinding binding;
    /**
     * exitDialogAdView belongs to the exit dialog currently shown and bannerAdView to the bottom
     * banner. Each is replaced when its ad is rebuilt.
     */
    public AdView exitDialogAdView, bannerAdView;

    /**
     * Set in onCreate to the shared AdsConsentManager.instance.
     */
    public AdsConsentManager adsConsentManager;

    /**
     * The live station for any "IsFrom" value other than "radioList". Every reader branches on
     * "IsFrom" to choose between this and currentCategory.
     */
    public static TrendRadiosPojo.RadioBean currentTrendRadio = new TrendRadiosPojo.RadioBean();


    /**
     * Returns whichever activity last ran onCreate far enough to assign instance.
     */
    public static synchronized MainActivity getInstance() {
        return instance;
    }

    /**
     * Sets the start icon on both play buttons, the full player's and the mini-bar's. onCreate
     * picks this or setStopIcons from the service's static flags.
     */
    public final void setStartIcons() {
        ((MainLayoutBinding) binding.content).player.playButton.setImageResource(R.drawable.ic_start);
        ((MainLayoutBinding) binding.content).livePlayButton.setImageResource(R.drawable.ic_start);
    }

    public final void setStopIcons() {
        ((MainLayoutBinding) binding.content).player.playButton.setImageResource(R.drawable.ic_stop);
        ((MainLayoutBinding) binding.content).livePlayButton.setImageResource(R.drawable.ic_stop);
    }

    /**
     * Receivers and the service connection are created with the activity, so onResume registers
     * and onDestroy unregisters the very same objects. adsInitialized lets the body of initAds run
     * once per activity.
     */
    public final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver(this, 3);
    public final PlaybackBroadcastReceiver playbackReceiver = new PlaybackBroadcastReceiver(this);
    public final MediaServiceConnection serviceConnection = new MediaServiceConnection(this);
    public final AtomicBoolean adsInitialized = new AtomicBoolean(false);
    public final BackPressCallback backPressedCallback = new BackPressCallback(this);

    /**
     * Shows or hides the arc progress and the spinner together so they stay in step. Any failure
     * is only logged.
     */
    public final void setCircularProgressVisible(boolean visible) {
        try {
            if (visible) {
                ((MainLayoutBinding) binding.content).player.circularProgress.setVisibility(View.VISIBLE);
                ((MainLayoutBinding) binding.content).player.spinKit.setVisibility(View.VISIBLE);
            } else {
                ((MainLayoutBinding) binding.content).player.circularProgress.setVisibility(View.GONE);
                ((MainLayoutBinding) binding.content).player.spinKit.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Timber.e(e, "Error showing circular player progress");
        }
    }
    /**
     * Refreshes the mini-bar. With isStreamOffline the name comes from currentStation's first
     * result and the image is the launcher icon. Otherwise "IsFrom" picks currentCategory or
     * currentTrendRadio. The play icon follows MediaPlayerService.isPlaying in every case.
     */
    public final void updatePlayerInfo(boolean isStreamOffline) {
        if (isStreamOffline) {
            ((MainLayoutBinding) binding.content).liveStationImage.setDefaultImageResId(R.mipmap.ic_launcher);
            ((MainLayoutBinding) binding.content).liveName.setText(ViewUtils.formatText(currentStation.getResult().get(0).getCallsign()));
        } else {
            // When "IsFrom" is unset, the name and image keep whatever they showed before; only
            // the play icon below is refreshed.
            if (AppPreferences.getPreferences(this).getString("IsFrom", null) != null) {
                if (AppPreferences.getPreferences(this).getString("IsFrom", null).equals("radioList")) {
                    ((MainLayoutBinding) binding.content).liveStationImage.setImageUrl(currentCategory.getImageUrl(), AppController.getInstance().getImageLoader());
                    ((MainLayoutBinding) binding.content).liveName.setText(ViewUtils.formatText(currentCategory.getName()));
                } else {
                    ((MainLayoutBinding) binding.content).liveStationImage.setImageUrl(currentTrendRadio.getImageUrl(), AppController.getInstance().getImageLoader());
                    ((MainLayoutBinding) binding.content).liveName.setText(ViewUtils.formatText(currentTrendRadio.getName()));
                }
            }
        }
        if (MediaPlayerService.isPlaying) {
            ((MainLayoutBinding) binding.content).livePlayButton.setImageResource(R.drawable.ic_stop);
        } else {
            ((MainLayoutBinding) binding.content).livePlayButton.setImageResource(R.drawable.ic_start);
        }
    }

    /**
     * Fills the full player from the same static station fields as the mini-bar, then sets the
     * play-state and favorite icons. "IsFrom" is read with no null check, so onRadioClicked or
     * playTopSong must have stored it before this runs.
     */
    public static void updatePlayerUi(MainActivity activity, boolean showDefaultStationIcon) {
        PlayerBinding player = ((MainLayoutBinding) activity.binding.content).player;
        player.stationImage.setVisibility(View.VISIBLE);
        if (showDefaultStationIcon) {
            player.stationImage.setImageResource(R.mipmap.ic_launcher);
            // Lowercasing comes before the replace so an upper-case entity is matched too. "ROCK
            // &AMP; POP" becomes "rock &amp; pop" and then "rock & pop". currentStation must hold
            // at least one result.
            player.stationNameText.setText(ViewUtils.formatText(currentStation.getResult().get(0).getCallsign().toLowerCase().replace("&amp;", "&")));
        } else {
            if (AppPreferences.getPreferences(activity).getString("IsFrom", null).equals("radioList")) {
                // With no category image URL, only the header image is set and the name text is
                // left as it was.
                if(currentCategory.getImageUrl()==null) {
                    player.stationImage.setImageResource(R.drawable.header_image);
                }else {
                    activity.loadStationImage(currentCategory.getImageUrl(), player.stationImage);
                    player.stationNameText.setText(ViewUtils.formatText(currentCategory.getName().toLowerCase().replace("&amp;", "&")));
                }
            } else {
                activity.loadStationImage(currentTrendRadio.getImageUrl(), player.stationImage);
                player.stationNameText.setText(ViewUtils.formatText(currentTrendRadio.getName().toLowerCase().replace("&amp;", "&")));
            }
        }
        // While playing, the loading indicator hides and the circular progress shows. When
        // stopped, the track line shows the station name instead.
        if (MediaPlayerService.isPlaying) {
            player.playButton.setImageResource(R.drawable.ic_stop);
            player.loadingIndicator.setVisibility(View.GONE);
            activity.setCircularProgressVisible(true);
        } else {
            // This first setText is overwritten by one of the two below, which choose the name by
            // "IsFrom".
            player.currentTrackText.setText(currentCategory.getName());
            if (AppPreferences.getPreferences(activity).getString("IsFrom", null).equals("radioList")) {
                player.currentTrackText.setText(currentCategory.getName());
            } else {
                player.currentTrackText.setText(currentTrendRadio.getName());
            }
            player.playButton.setImageResource(R.drawable.ic_start);
        }
        // The heart icon reflects favoritesStore for the live station's id, chosen by the same
        // "IsFrom" rule.
        if (AppPreferences.getPreferences(activity).getString("IsFrom", null).equals("radioList")) {
            if (activity.favoritesStore.isFavorite(currentCategory.getId())) {
                player.favoriteButton.setImageResource(R.drawable.ic_like);
            } else {
                player.favoriteButton.setImageResource(R.drawable.ic_dislike);
            }
        } else {
            if (activity.favoritesStore.isFavorite(currentTrendRadio.getId())) {
                player.favoriteButton.setImageResource(R.drawable.ic_like);
            } else {
                player.favoriteButton.setImageResource(R.drawable.ic_dislike);
            }
        }
    }

    /**
     * A null or empty URL skips Glide and sets the launcher icon directly. With a URL, Glide
     * caches on disk and shows the launcher icon while loading and on error.
     */
    public final void loadStationImage(String imageUrl, CircleImageView target) {
        try {
            if (imageUrl != null && !imageUrl.isEmpty()) {
                Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(target);
            } else {
                target.setImageResource(R.mipmap.ic_launcher);
            }
        } catch (Exception e) {
            Timber.e(e, "Error loading image into CircleImageView");
            target.setImageResource(R.mipmap.ic_launcher);
        }
    }

    /**
     * Playback entry point for the six-entry list built by streamsPlay or onStationLoaded. While
     * unbound, the service is started with the list as the "streams" extra and then bound with
     * BIND_AUTO_CREATE. Once bound, the same list goes out as a PlayRadio broadcast instead.
     */
    public final void startPlayingService(ArrayList<String> radiostreamList) {
        try {
            if (!serviceBound) {
                Timber.tag("startPlayingServiceMed").e("serviceBound not bound");
                Intent svc = new Intent(this, MediaPlayerService.class);
                svc.putExtra("streams", radiostreamList);
                // From API 26 a service started from the app must become a foreground service, so
                // the start goes through the foreground-service helper there.
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannelHelper.startForegroundService(this, svc);
                } else {
                    startService(svc);
                }
                try {
                    // If binding throws SecurityException, a ServiceStartRunnable carrying the
                    // same intent is posted 500 ms later.
                    bindService(svc, serviceConnection, Context.BIND_AUTO_CREATE);
                } catch (SecurityException e) {
                    Timber.e(e, "Error binding service - Security exception");
                    ViewUtils.postDelayed(new ServiceStartRunnable(5, this, svc), 500);
                }
            } else {
                Timber.tag("startPlayingServiceMed").e("serviceBound bound & Service is active");
                Intent broadcastIntent = new Intent("com.normerio.radios.peruanas.audioplayer.PlayRadio");
                broadcastIntent.putExtra("streams", radiostreamList);
                // Scoping the broadcast to this package means no other app receives it.
                broadcastIntent.setPackage(getPackageName());
                sendBroadcast(broadcastIntent);
            }
            // When now-playing polling is active and has a handler, the pending update is
            // cancelled and a fresh PlaybackUpdateRunnable is posted. This restarts the schedule
            // for the new stream instead of letting the old one run on.
            if (nowPlayingManager != null) {
                try {
                    if (nowPlayingManager.active) {
                        Handler handler = nowPlayingManager.handler;
                        if (handler != null) {
                            nowPlayingManager.cancelUpdates();
                            nowPlayingManager.updateRunnable = new PlaybackUpdateRunnable(nowPlayingManager, 2);
                            handler.post(nowPlayingManager.updateRunnable);
                        }
                    }
                } catch (Exception e) {
                    Timber.e(e, "Error starting Now Playing updates");
                }
            }
        } catch (Exception e) {
            Timber.e(e, "Error starting media service");
            Timber.tag("MainActivity").d("Error reproduciendo radio");
        }
    }

    /**
     * Both branches send the same StopRadio broadcast and differ only in logging, so stopping does
     * not depend on this activity holding a binding.
     */
    public final void stopPlayingService() {
        try {
            if (serviceBound) {
                Timber.tag("stopPlayingServiceMedia").e("serviceBound bound & Service is active");
                Intent broadcastIntent = new Intent("com.normerio.radios.peruanas.audioplayer.StopRadio");
                broadcastIntent.setPackage(getPackageName());
                sendBroadcast(broadcastIntent);
            } else {
                try {
                    Intent broadcastIntent = new Intent("com.normerio.radios.peruanas.audioplayer.StopRadio");
                    broadcastIntent.setPackage(getPackageName());
                    sendBroadcast(broadcastIntent);
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
            // Polling is cancelled, then NowPlayingUpdateTask with argument 0 runs on the UI
            // thread of the activity held in the manager's callbacks.
            if (nowPlayingManager != null) {
                nowPlayingManager.cancelUpdates();
                NowPlayingUpdateTask task = new NowPlayingUpdateTask(nowPlayingManager, 0);
                nowPlayingManager.callbacks.activity.runOnUiThread(task);
            }
        } catch (Exception e) {
            Timber.e(e, "Error stopping media service");
        }
    }

    /**
     * Starts the in-app update flow in mode 0, with a localized message and upper-cased action
     * text. Failures are only logged; onActivityResult calls this again after a failed result.
     */
    public final void checkForUpdate() {
        try {
            UpdateManager.Builder(this)
                    .setMode(0)
                    .setUpdateMessage(getResources().getString(R.string.gupdate_inapp_message))
                    .setActionText(getResources().getString(R.string.gupdate_inapp_action).toUpperCase())
                    .setOnStateListener(new ActivityActionListener(this, 3))
                    .build()
                    .start();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Requests one station by id, sending exact=1, callback=json and the partner token as request
     * parameters. A new Retrofit client with a Gson converter is built on each call. The call is
     * enqueued, so the reply arrives later in StationDetailsCallback. This method hides the
     * progress bar it shows only when an exception happens while setting up the request.
     */
    public final void fetchStationDetails(GetCountriesResponse.Station station) {
        try {
            ((MainLayoutBinding) binding.content).progressBar.setVisibility(View.VISIBLE);

            HashMap<String, String> retrofitParams = new HashMap<>();
            retrofitParams.put("station_id", station.getStationId());
            retrofitParams.put("exact", "1");
            retrofitParams.put("callback", "json");
            retrofitParams.put("partner_token", ApiConfig.partnerToken);

            Retrofit retrofit = new Retrofit.Builder().baseUrl(ApiConfig.baseUrl).addConverterFactory(GsonConverterFactory.create()).build();

            StationApi stationApi = retrofit.create(StationApi.class);
            Call<ResponseBody> call = stationApi.getStationDetails(retrofitParams);
            call.enqueue(new StationDetailsCallback(this, station));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.http_request_error), Toast.LENGTH_LONG).show();
            Timber.e(e);
            ((MainLayoutBinding) binding.content).progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Opens this package's store listing in the store app. NO_HISTORY keeps it off the back stack,
     * and NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
     */
    public final void openStoreListing() {
        final String appPackageName = getPackageName();
        Uri marketUri = Uri.parse("market://details?id=" + appPackageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * The cancel broadcast goes out only while serviceBound is true; otherwise nothing is sent.
     */
    public final void cancelNotificationService() {
        try {
            if (serviceBound) {
                Timber.tag("cancelNotificationSer").e("serviceBound bound & Service is active");
                Intent broadcastIntent = new Intent("com.normerio.radios.peruanas.notification.cancel");
                broadcastIntent.setPackage(getPackageName());
                sendBroadcast(broadcastIntent);
            }
        } catch (Exception e) {
            Timber.e(e, "Error cancelling notification service");
        }
    }

    /**
     * getAndSet lets only the first call through: it sets the flag and gets false back, while
     * every later call gets true and returns. MobileAds, the posted runnable and the ad and
     * sleep-timer managers are therefore set up once per activity instance.
     */
    public final void initAds() {
        if (adsInitialized.getAndSet(true)) return;

        try {
            MobileAds.initialize(MainActivity.this);
            // Posting through the ad container runs MainActivityRunnable with argument 0 later on
            // the UI thread, not inside this call.
            try {
                ((FrameLayout) binding.adContainer).post(new MainActivityRunnable(this, 0));
            } catch (Exception e) {
                Timber.e(e);
            }
            AdManager.getInstance().initialize(this);
            SleepTimerManager.getInstance().initialize(this);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Swaps the mini-bar for the full player and slides it up. The listener gets isOpenAnyWay,
     * which applyStationResponse passes as true when the same station is reopened and false for a
     * new one.
     */
    public final void showPlayer(Boolean isOpenAnyWay) {
        isPlayerVisible = true;
        ((MainLayoutBinding) binding.content).miniaturePlayer.setVisibility(View.GONE);
        ((MainLayoutBinding) binding.content).player.playerRoot.setVisibility(View.VISIBLE);
        ((MainLayoutBinding) binding.content).player.playerRoot.startAnimation(slideUpAnimation);
        slideUpAnimation.setAnimationListener(new AnimationEndListener(this, isOpenAnyWay));
    }

    public final void applyStationResponse(StationResponse response, String imageUrl, String city, String country) {
        // A matching station id reopens the player without replacing currentStation or its city,
        // country and image. An empty result never matches, and is passed on so the player shows
        // the station as offline.
        if (currentStation != null && currentStation.getResult() != null && !currentStation.getResult().isEmpty() && !response.getResult().isEmpty() && currentStation.getResult().get(0).getStationId().equals(response.getResult().get(0).getStationId())) {
            showPlayer(true);
        } else {
            currentStation = response;
            if (!response.getResult().isEmpty()) {
                response.getResult().get(0).setCountry(country);
                currentStation.getResult().get(0).setCity(city);
                currentStation.getResult().get(0).setImage_url(imageUrl);
            }
            showPlayer(false);
        }
    }

    /**
     * Stores which list the tap came from and the chosen item, then opens the player. The item's
     * JSON is saved under both "PREF_STORED_LIVE_STATION" and "playRadioStream". hasValidRadioData
     * and streamsPlay read "playRadioStream", while onCreate restores through PreferenceReader.
     */
    public final void onRadioClicked(ArrayList<CategoryDetailPojo> radioUrlList,
                                   ArrayList<TrendRadiosPojo.RadioBean> trendRadiosListPojo,
                                   String isFrom, int position) {
        Timber.tag("DEBUG_RADIO_CLICK").d("onRadioClicked called - isFrom: %s, position: %d", isFrom, position);
        try {
            // Validate inputs
            if (radioUrlList == null && trendRadiosListPojo == null) {
                Timber.tag("DEBUG_RADIO_CLICK").e("Both radio lists are null");
                return;
            }
            
            // A null isFrom throws here and ends in the catch below. Any non-empty value other
            // than "radioList" is treated as the trend list.
            if (isFrom.isEmpty()) {
                Timber.tag("DEBUG_RADIO_CLICK").e("isFrom is null or empty");
                return;
            }
            
            // "IsFrom" is written before the list checks below, so an early return after this
            // point still leaves the new value stored.
            AppPreferences.getPreferences(this).edit().putString("IsFrom", isFrom).apply();
            CategoryDetailPojo categoryDetailPojo;
            TrendRadiosPojo.RadioBean trendRadiosPojo;
            String json;
            Gson gson = new Gson();
            if (isFrom.equals("radioList")) {
                // position is checked only against the size; for example, 5 in a five-item list
                // returns here.
                if (radioUrlList == null || position >= radioUrlList.size()) {
                    Timber.tag("DEBUG_RADIO_CLICK").e("Invalid radioUrlList or position");
                    return;
                }
                
                categoryDetailPojo = radioUrlList.get(position);
                if (categoryDetailPojo == null) {
                    Timber.tag("DEBUG_RADIO_CLICK").e("categoryDetailPojoItem is null");
                    return;
                }
                
                currentCategory = categoryDetailPojo;
                json = gson.toJson(categoryDetailPojo);
                AppPreferences.getPreferences(getApplicationContext()).edit()
                        .putString("PREF_STORED_LIVE_STATION", json).apply();

                String json2 = gson.toJson(currentCategory);
                AppPreferences.getPreferences(this).edit()
                        .putString("playRadioStream", json2).apply();
                
                Timber.tag("DEBUG_RADIO_CLICK").d("Radio list data saved, calling openPlayerView");
                openPlayerView();
            } else {
                if (trendRadiosListPojo == null || position >= trendRadiosListPojo.size()) {
                    Timber.tag("DEBUG_RADIO_CLICK").e("Invalid trendRadiosPojoApply or position");
                    return;
                }
                
                trendRadiosPojo = trendRadiosListPojo.get(position);
                if (trendRadiosPojo == null) {
                    Timber.tag("DEBUG_RADIO_CLICK").e("trendRadiosPojoItem is null");
                    return;
                }
                
                currentTrendRadio = trendRadiosPojo;
                json = gson.toJson(trendRadiosPojo);
                AppPreferences.getPreferences(getApplicationContext()).edit()
                        .putString("PREF_STORED_LIVE_STATION", json).apply();

                String json2 = gson.toJson(currentTrendRadio);
                AppPreferences.getPreferences(this).edit()
                        .putString("playRadioStream", json2).apply();
                
                Timber.tag("DEBUG_RADIO_CLICK").d("Trend radio data saved, calling openPlayerView");
                openPlayerView();
            }
        } catch (Exception e) {
            Timber.tag("DEBUG_RADIO_CLICK").e(e, "Error in onRadioClicked");
        }
    }
    
    /**
     * A stored station is playable only if "IsFrom" is set, "playRadioStream" holds JSON, and the
     * model parsed with the class that "IsFrom" picks has a non-empty radio URL. Malformed JSON
     * throws inside Gson, and the catch returns false.
     */
    public final boolean hasValidRadioData() {
        try {
            String isFrom = AppPreferences.getPreferences(this).getString("IsFrom", null);
            if (isFrom == null) return false;
            
            if (isFrom.equals("radioList")) {
                String storedStationJson = AppPreferences.getPreferences(this).getString("playRadioStream", null);
                if (storedStationJson == null) return false;
                
                Gson gson = new Gson();
                CategoryDetailPojo category = gson.fromJson(storedStationJson, CategoryDetailPojo.class);
                return category != null && category.getRadioUrl() != null && !category.getRadioUrl().isEmpty();
            } else {
                String storedStationJson = AppPreferences.getPreferences(this).getString("playRadioStream", null);
                if (storedStationJson == null) return false;
                
                Gson gson = new Gson();
                TrendRadiosPojo.RadioBean trendRadio = gson.fromJson(storedStationJson, TrendRadiosPojo.RadioBean.class);
                return trendRadio != null && trendRadio.getRadioUrl() != null && !trendRadio.getRadioUrl().isEmpty();
            }
        } catch (Exception e) {
            Timber.e(e, "Error validating radio data");
            return false;
        }
    }
    
    /**
     * Clears isPlayerVisible at once, slides the full player down, and refreshes the mini-bar from
     * the stored station while the animation runs.
     */
    public final void hidePlayer() {
        isPlayerVisible = false;
        ((MainLayoutBinding) binding.content).player.playerRoot.startAnimation(slideDownAnimation);
        slideDownAnimation.setAnimationListener(new AnimationEndHide(this, 1));
        updatePlayerInfo(false);
    }
    
    /**
     * Gate between a tap and playback. Without a valid stored station nothing happens. Otherwise
     * an interstitial may come first, and playRadio runs directly when no ad is picked.
     */
    public final void openPlayerView() {
        try {
            if (!hasValidRadioData()) {
                Timber.e("openPlayerView: No valid radio data");
                Timber.tag("MainActivity").d("Error: No se puede reproducir esta radio");
                return;
            }
            
            // A pending showAdOnNextOpen forces the interstitial and is then cleared, so the next
            // open goes back to the random draw.
            if (AppState.showAdOnNextOpen) {
                AdManager.getInstance().showInterstitialAd(new ActivityActionListener(this, 7));
                AppState.showAdOnNextOpen = false;
            } else {
                // number is a whole number from 1 to 50, and the delayed ad is tried when it
                // exceeds AppState.adCounter. With adCounter 40 only 41 to 50 qualify, a 10-in-50
                // (20%) chance. An adCounter of 50 or more never picks the ad.
                int number = (int) (Math.random() * 50 + 1);
                if (number > AppState.adCounter && !AppController.interstitialBlocked) {
                    AdManager.getInstance().showInterstitialAdDelayed(new ActivityActionListener(this, 8));
                } else {
                    playRadio();
                }
            }
        } catch (Exception e) {
            Timber.e(e, "Error in openPlayerView");
            Timber.tag("MainActivity").d("Error abriendo reproductor");
        }
    }

    /**
     * Shows the full player over the mini-bar after checking the stored station again. If the
     * player was hidden it slides up with AnimationEndHide(argument 0) attached. If it was already
     * visible, MainActivityRunnable(argument 1) is queued on the UI thread instead.
     */
    public final void playRadio() {
        try {
            if (!hasValidRadioData()) {
                Timber.e("No valid radio data available");
                return;
            }
            
            ((MainLayoutBinding) binding.content).miniaturePlayer.setVisibility(View.GONE);
            ((MainLayoutBinding) binding.content).player.playerRoot.setVisibility(View.VISIBLE);
            
            if (!isPlayerVisible) {
                ((MainLayoutBinding) binding.content).player.playerRoot.startAnimation(slideUpAnimation);
                slideUpAnimation.setAnimationListener(new AnimationEndHide(this, 0));
                isPlayerVisible = true;
            } else {
                runOnUiThread(new MainActivityRunnable(this, 1));
            }
        } catch (Exception e) {
            Timber.e(e, "Error in playRadio method");
            Timber.tag("MainActivity").d("Error general reproduciendo radio");
        }
    }

    /**
     * Wraps a top-song item as a one-result StationResponse and plays it as a "radioList" station.
     * The city field carries the song title and the country field the artist, and image_url is
     * empty.
     */
    public final void playTopSong(TopSongsResponse.ResultBean item) {

        StationResponse.ResultBean result = new StationResponse.ResultBean();
        ArrayList<StationResponse.ResultBean> results = new ArrayList<>();

        result.setUrl(item.getUberUrl().getUrl());
        result.setCallsign(item.getUberUrl().getCallSign());
        result.setCity(item.getSongTitle());
        result.setCountry(item.getSongArtist());
        result.setStationId(item.getStationId());
        result.setImage_url("");

        results.add(result);

        StationResponse response = new StationResponse();
        response.setResult(results);
        AppPreferences.getPreferences(this).edit()
                .putString("IsFrom", "radioList").apply();
        Gson gson = new Gson();
        CategoryDetailPojo categoryDetailPojo = new CategoryDetailPojo();
        categoryDetailPojo.setImageUrl("");
        categoryDetailPojo.setName(response.getResult().get(0).getCallsign());
        categoryDetailPojo.setRadioUrl(response.getResult().get(0).getUrl());
        categoryDetailPojo.setId(response.getResult().get(0).getStationId());
        // The station id also serves as the category id. The category is stored under
        // "PREF_STORED_LIVE_STATION", read back through PreferenceReader into currentCategory,
        // then stored under "playRadioStream" so hasValidRadioData and streamsPlay find it.
        categoryDetailPojo.setCatId(response.getResult().get(0).getStationId());
        
        String json = gson.toJson(categoryDetailPojo);
        AppPreferences.getPreferences(getApplicationContext()).edit()
                .putString("PREF_STORED_LIVE_STATION", json).apply();
        currentCategory = gson.fromJson(
                PreferenceReader.readStoredStation(getApplicationContext()), CategoryDetailPojo.class);

        String json2 = gson.toJson(currentCategory);
        AppPreferences.getPreferences(this).edit()
                .putString("playRadioStream", json2).apply();
        
        // applyStationResponse compares this station id with currentStation's, so replaying the
        // station already loaded only reopens the player.
        applyStationResponse(response, response.getResult().get(0).getImage_url(), 
                response.getResult().get(0).getCity(), response.getResult().get(0).getCountry());
    }

    /**
     * Play/stop toggle. When nothing is playing it still sends a stop first, then replays the live
     * station through openPlayerView, so the ad gate applies again. A live id of "-1" instead
     * cancels the notification and shows the offline text on both players. When playing, it only
     * stops.
     */
    public final void togglePlayback() {
        if (!MediaPlayerService.isPlaying) {
            stopPlayingService();
            if (AppPreferences.getPreferences(this).getString("IsFrom", null).equals("radioList")) {
                if (!currentCategory.getId().equals("-1")) {
                    openPlayerView();
                } else {
                    cancelNotificationService();
                    ((MainLayoutBinding) binding.content).player.currentTrackText.setText(R.string.message_offline_channel);
                    ((MainLayoutBinding) binding.content).liveCategory.setText(R.string.message_offline_channel);
                }
            } else if (!currentTrendRadio.getId().equals("-1")) {
                openPlayerView();
            } else {
                cancelNotificationService();
                ((MainLayoutBinding) binding.content).player.currentTrackText.setText(R.string.message_offline_channel);
                ((MainLayoutBinding) binding.content).liveCategory.setText(R.string.message_offline_channel);
            }
        } else {
            stopPlayingService();
        }
    }

    /**
     * Builds the stream list from the "playRadioStream" JSON and passes it to startPlayingService.
     * The entries are positional: radio URL, id, name, category id, added, image URL. It also
     * reloads currentCategory or currentTrendRadio from storage, so the static field matches what
     * is played.
     */
    public final void streamsPlay() {
        try {
            ArrayList<String> radiostreamList = new ArrayList<>();
            String isFrom = AppPreferences.getPreferences(this).getString("IsFrom", null);

            if (isFrom == null) {
                Timber.e("isFrom is null in streamsPlay");
                Timber.tag("MainActivity").d("Error: Tipo de radio no definido");
                return;
            }

            if (isFrom.equals("radioList")) {
                String storedStationJson = AppPreferences.getPreferences(this).getString("playRadioStream", null);
                if (storedStationJson == null) {
                    Timber.e("No stored radio data found");
                    Timber.tag("MainActivity").d("Error: No hay datos de radio guardados");
                    return;
                }

                Gson gson = new Gson();
                currentCategory = gson.fromJson(storedStationJson, CategoryDetailPojo.class);

                if (currentCategory == null || currentCategory.getRadioUrl() == null) {
                    Timber.e("Invalid category data");
                    Timber.tag("MainActivity").d("Error: Datos de radio inválidos");
                    return;
                }

                radiostreamList.add(currentCategory.getRadioUrl());
                radiostreamList.add(currentCategory.getId());
                radiostreamList.add(currentCategory.getName());
                radiostreamList.add(currentCategory.getCatId());
                radiostreamList.add(currentCategory.getAdded());
                radiostreamList.add(currentCategory.getImageUrl());

            } else {
                String storedStationJson = AppPreferences.getPreferences(this).getString("playRadioStream", null);
                if (storedStationJson == null) {
                    Timber.e("No stored trend radio data found");
                    Timber.tag("MainActivity").d("Error: No hay datos de radio guardados");
                    return;
                }

                Gson gson = new Gson();
                currentTrendRadio = gson.fromJson(storedStationJson, TrendRadiosPojo.RadioBean.class);

                if (currentTrendRadio == null || currentTrendRadio.getRadioUrl() == null) {
                    Timber.e("Invalid trend data");
                    return;
                }

                radiostreamList.add(currentTrendRadio.getRadioUrl());
                radiostreamList.add(currentTrendRadio.getId());
                radiostreamList.add(currentTrendRadio.getName());
                radiostreamList.add(currentTrendRadio.getCatId());
                radiostreamList.add(currentTrendRadio.getAdded());
                radiostreamList.add(currentTrendRadio.getImageUrl());
            }

            // Entry 0 is the stream URL. An empty URL is rejected here, since the checks above
            // only catch null.
            if (!radiostreamList.isEmpty() && radiostreamList.get(0) != null && !radiostreamList.get(0).isEmpty()) {
                startPlayingService(radiostreamList);
            } else {
                Timber.e("No valid streams to play");
                Timber.tag("MainActivity").d("Error: URL de radio no válida");
            }

        } catch (Exception e) {
            Timber.e(e, "Error in streamsPlay method");
            Timber.tag("MainActivity").d("Error preparando reproducción");
        }
    }

    /**
     * Reads the details reply body once as a string and ignores a missing or empty body. It parses
     * the body as StationResponse and applies it only when isSuccess is true, using the image URL,
     * city and country of the requested station. IOException from reading the body goes to the
     * caller.
     */
    public static void onCountriesResponse(MainActivity activity, GetCountriesResponse.Station station,
                                           Response<ResponseBody> response) throws IOException {
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            String result = responseBody.string();
            if (!result.isEmpty()) {
                StationResponse stationResponse = new Gson().fromJson(result, StationResponse.class);
                if (stationResponse.isSuccess()) {
                    try {
                        activity.applyStationResponse(stationResponse, station.getImageurl(), station.getCity(), station.getCountry());
                    } catch (Exception ex) {
                        Timber.e(ex);
                    }
                }
            }
        }
    }

    /**
     * Marks both players as buffering, then plays the first result with the list ordered URL,
     * station id, callsign, city, country, image URL. This order differs from streamsPlay's in
     * entries 3 and 4. An empty result cancels the notification and shows the offline text, and
     * the play buttons stay as they were.
     */
    public static void onStationLoaded(MainActivity activity, StationResponse stationResponse) {
        AppController.getInstance().trackEvent("test");
        MainLayoutBinding content = (MainLayoutBinding) activity.binding.content;
        content.player.currentTrackText.setText(R.string.message_buffering);
        content.liveCategory.setText(R.string.message_buffering);
        content.player.loadingIndicator.setVisibility(View.VISIBLE);
        ArrayList<String> radiostreamList = new ArrayList<>();

        if (stationResponse.getResult().size() > 0) {
            radiostreamList.add(stationResponse.getResult().get(0).getUrl());
            radiostreamList.add(stationResponse.getResult().get(0).getStationId());
            radiostreamList.add(stationResponse.getResult().get(0).getCallsign());
            radiostreamList.add(stationResponse.getResult().get(0).getCity());
            radiostreamList.add(stationResponse.getResult().get(0).getCountry());
            radiostreamList.add(stationResponse.getResult().get(0).getImage_url());
            activity.startPlayingService(radiostreamList);
            ((MainLayoutBinding) activity.binding.content).player.playButton.setEnabled(true);
            ((MainLayoutBinding) activity.binding.content).livePlayButton.setEnabled(true);
        } else {
            activity.cancelNotificationService();
            ((MainLayoutBinding) activity.binding.content).player.currentTrackText.setText(R.string.message_offline_channel);
            ((MainLayoutBinding) activity.binding.content).liveCategory.setText(R.string.message_offline_channel);
        }
    }

    /**
     * Replaces any previous banner. The old AdView is destroyed, and a new one becomes the only
     * child of the container, gets an adaptive size and is loaded. The test-mode flag picks the
     * test ad unit.
     */
    public final void setupBannerAd() {
        try {
            // Destruir ad anterior si existe
            if (bannerAdView != null) {
                bannerAdView.destroy();
            }
            
            // Crear nuevo ad
            bannerAdView = new AdView(this);
            bannerAdView.setAdUnitId(AppController.isTestMode ? 
                getString(R.string.admob_banner_default) : 
                getString(R.string.admob_banner));
            
            ((FrameLayout) binding.adContainer).removeAllViews();
            ((FrameLayout) binding.adContainer).addView(bannerAdView);
            
            // Configurar tamaño adaptativo
            AdSize adSize = getAdSize();
            bannerAdView.setAdSize(adSize);
            
            // The container becomes visible only after a load succeeds and hides on failure, so an
            // empty banner slot takes no space.
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    ((FrameLayout) binding.adContainer).setVisibility(View.VISIBLE);
                    // Verificar el tamaño del ad
                    AdSize currentAdSize = bannerAdView.getAdSize();
                    if (currentAdSize != null) {
                        int adHeight = currentAdSize.getHeightInPixels(MainActivity.this);
                        Timber.d("Banner cargado - Tamaño: %dx%d px", 
                                currentAdSize.getWidthInPixels(MainActivity.this), 
                                adHeight);
                    }
                }
                
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    ((FrameLayout) binding.adContainer).setVisibility(View.GONE);
                    // After a failure, the message and code are logged and ActivityActionListener
                    // with argument 6 is posted 5000 ms later. Each further failure schedules
                    // another attempt.
                    Timber.e("Error cargando banner: %s (Code: %d)", 
                            loadAdError.getMessage(), loadAdError.getCode());
                    
                    // Reintentar después de un delay
                    ViewUtils.postDelayed(new ActivityActionListener(MainActivity.this, 6), 5000);
                }
                
                @Override
                public void onAdOpened() {
                    Timber.d("Banner adaptativo abierto");
                }
                
                @Override
                public void onAdClicked() {
                    Timber.d("Banner adaptativo clickeado");
                }
                
                @Override
                public void onAdClosed() {
                    Timber.d("Banner adaptativo cerrado");
                }
                
                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    Timber.d("Banner - impresión registrada");
                }
            });
            
            // Solicitar el ad
            AdRequest adRequest = ViewUtils.createAdRequest();
            bannerAdView.loadAd(adRequest);
            
        } catch (Exception e) {
            Timber.e(e);
            ((FrameLayout) binding.adContainer).setVisibility(View.GONE);
        }
    }
    
    /**
     * The banner width in dp is the window width in pixels divided by density, with a floor of
     * 320. A 1080 px window at density 2.625 gives 411 dp. A 720 px window at density 3 gives 240,
     * which is raised to 320. API 30 and later read the current window bounds; older versions read
     * the default display's metrics.
     */
    public final AdSize getAdSize() {
        // Calcular el tamaño del banner según el ancho de la pantalla
        float density;
        float adWidthPixels;
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect bounds = getWindowManager().getCurrentWindowMetrics().getBounds();
            density = getResources().getDisplayMetrics().density;
            adWidthPixels = bounds.width();
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            adWidthPixels = outMetrics.widthPixels;
            density = outMetrics.density;
        }
        int adWidth = Math.max((int) (adWidthPixels / density), 320);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Builds the exit dialog with a medium-rectangle ad above the Quit, Minimize and Cancel
     * buttons. ExitDialogClickListener handles them with codes 0, 1 and 2.
     */
    public final void showExitDialog() {
        try {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle(R.string.app_name);
            builder.setMessage(getResources().getString(R.string.exit_dialog_text));

            exitDialogAdView = new AdView(this);
            exitDialogAdView.setAdUnitId(AppController.isTestMode ? getString(R.string.admob_banner_default) : getString(R.string.admob_banner));
            exitDialogAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            exitDialogAdView.setAdListener(new AdListener() {
                // While the dialog ad is loaded the bottom banner is hidden, so only one ad is on
                // screen. Closing the ad shows the banner again and loads a fresh dialog ad.
                @Override
                public void onAdLoaded() {
                    if (bannerAdView != null) {
                        bannerAdView.setVisibility(View.GONE);
                    }
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    Timber.tag("AdMob").d("Banner ad failed to load: %s", adError.getMessage());
                    // A failed load tries again after 5000 ms with a new request.
                    ViewUtils.postDelayed(() -> exitDialogAdView.loadAd(ViewUtils.createAdRequest()), 5000);
                    super.onAdFailedToLoad(adError);
                }

                @Override
                public void onAdClosed() {
                    if (bannerAdView != null) {
                        bannerAdView.setVisibility(View.VISIBLE);
                    }
                    AdRequest adRequest = ViewUtils.createAdRequest();
                    exitDialogAdView.loadAd(adRequest);
                    super.onAdClosed();
                }
            });
            if (exitDialogAdView != null) {
                AdRequest adRequest = ViewUtils.createAdRequest();
                exitDialogAdView.loadAd(adRequest);
            }
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(exitDialogAdView);
            builder.setView(layout);

            builder.setPositiveButton(getResources().getString(R.string.quit),
                    new ExitDialogClickListener(this, 0));
            builder.setNegativeButton(getResources().getString(R.string.minimize),
                    new ExitDialogClickListener(this, 1));
            builder.setNeutralButton(getResources().getString(R.string.dialog_cancel),
                    new ExitDialogClickListener(this, 2));
            // Dismissing the dialog destroys its AdView; the next showExitDialog creates a new
            // one.
            builder.setOnDismissListener(dialog -> exitDialogAdView.destroy());
            builder.create().show();

        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Looks up every required view by id, and throws a NullPointerException naming the missing
     * resource id if one is absent, so a layout mismatch fails at startup. The views are gathered
     * into PlayerBinding, MainBinding and MainLayoutBinding, and binding is set before
     * setContentView. Every later method reaches views only through binding.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enlazar las vistas del layout principal
        View rootView = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        FrameLayout adViewContainer = (FrameLayout) ViewBinder.findChildViewById(R.id.ad_view_container, rootView);
        if (adViewContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ad_view_container)));
        }
        DrawerLayout drawerLayout = (DrawerLayout) ViewBinder.findChildViewById(R.id.drawer_layout, rootView);
        if (drawerLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.drawer_layout)));
        }
        NavigationView navigationView = (NavigationView) ViewBinder.findChildViewById(R.id.drawerNavigation, rootView);
        if (navigationView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.drawerNavigation)));
        }
        if (ViewBinder.findChildViewById(R.id.layout_ads, rootView) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layout_ads)));
        }
        View appBarView = ViewBinder.findChildViewById(R.id.layout_app_bar, rootView);
        if (appBarView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layout_app_bar)));
        }

        FrameLayout container = (FrameLayout) ViewBinder.findChildViewById(R.id.container, appBarView);
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(appBarView.getResources().getResourceName(R.id.container)));
        }
        NetworkImageView liveStationImage = (NetworkImageView) ViewBinder.findChildViewById(R.id.iv_live_station_image, appBarView);
        if (liveStationImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(appBarView.getResources().getResourceName(R.id.iv_live_station_image)));
        }
        ImageView livePlayButton = (ImageView) ViewBinder.findChildViewById(R.id.iv_live_station_play, appBarView);
        if (livePlayButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(appBarView.getResources().getResourceName(R.id.iv_live_station_play)));
        }
        View mediaView = ViewBinder.findChildViewById(R.id.layout_media, appBarView);
        if (mediaView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(appBarView.getResources().getResourceName(R.id.layout_media)));
        }

        ImageView hidePlayerView = (ImageView) ViewBinder.findChildViewById(R.id.iv_hide_player, mediaView);
        if (hidePlayerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(mediaView.getResources().getResourceName(R.id.iv_hide_player)));
        }
        if (ViewBinder.findChildViewById(R.id.iv_player_mute, mediaView) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(mediaView.getResources().getResourceName(R.id.iv_player_mute)));
        }
        if (ViewBinder.findChildViewById(R.id.iv_player_sound, mediaView) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(mediaView.getResources().getResourceName(R.id.iv_player_sound)));
        }
        ImageView stationFavoriteView = (ImageView) ViewBinder.findChildViewById(R.id.iv_player_station_favorite, mediaView);
        if (stationFavoriteView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(mediaView.getResources().getResourceName(R.id.iv_player_station_favorite)));
        }
        CircleImageView stationImageView = (CircleImageView) ViewBinder.findChildViewById(R.id.iv_player_station_image, mediaView);
        if (stationImageView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(mediaView.getResources().getResourceName(R.id.iv_player_station_image)));
        }
        ImageView stationPlayView = (ImageView) ViewBinder.findChildViewById(R.id.iv_player_station_play, mediaView);
        if (stationPlayView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(mediaView.getResources().getResourceName(R.id.iv_player_station_play)));
        }
        ImageView stationShareView = (ImageView) ViewBinder.findChildViewById(R.id.iv_player_station_share, mediaView);
        if (stationShareView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(mediaView.getResources().getResourceName(R.id.iv_player_station_share)));
        }
        LinearLayout nowPlayingInfo = (LinearLayout) ViewBinder.findChildViewById(R.id.ll_now_playing_info, mediaView);
        if (nowPlayingInfo == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(mediaView.getResources().getResourceName(R.id.ll_now_playing_info)));
        }
        if (ViewBinder.findChildViewById(R.id.ln_player_button, mediaView) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(mediaView.getResources().getResourceName(R.id.ln_player_button)));
        }
        DottedArcProgress playerProgress = (DottedArcProgress) ViewBinder.findChildViewById(R.id.progressBar_player, mediaView);
        if (playerProgress == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(mediaView.getResources().getResourceName(R.id.progressBar_player)));
        }
        if (ViewBinder.findChildViewById(R.id.rl_circular_player_container, mediaView) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(mediaView.getResources().getResourceName(R.id.rl_circular_player_container)));
        }
        // mediaView is itself the player's root layout, so it is cast rather than looked up.
        RelativeLayout playerRoot = (RelativeLayout) mediaView;
        SeekBar soundSeekBar = (SeekBar) ViewBinder.findChildViewById(R.id.seekbar_player_sound, mediaView);
        if (soundSeekBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(mediaView.getResources().getResourceName(R.id.seekbar_player_sound)));
        }
        SpinKitView playerSpinKit = (SpinKitView) ViewBinder.findChildViewById(R.id.spin_kit_player_progress, mediaView);
        if (playerSpinKit == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(mediaView.getResources().getResourceName(R.id.spin_kit_player_progress)));
        }
        TextView nowPlayingArtist = (TextView) ViewBinder.findChildViewById(R.id.tv_now_playing_artist, mediaView);
        if (nowPlayingArtist == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(mediaView.getResources().getResourceName(R.id.tv_now_playing_artist)));
        }
        TextView nowPlayingGenre = (TextView) ViewBinder.findChildViewById(R.id.tv_now_playing_genre, mediaView);
        if (nowPlayingGenre == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(mediaView.getResources().getResourceName(R.id.tv_now_playing_genre)));
        }
        TextView nowPlayingSong = (TextView) ViewBinder.findChildViewById(R.id.tv_now_playing_song, mediaView);
        if (nowPlayingSong == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(mediaView.getResources().getResourceName(R.id.tv_now_playing_song)));
        }
        TextView nowPlayingYear = (TextView) ViewBinder.findChildViewById(R.id.tv_now_playing_year, mediaView);
        if (nowPlayingYear == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(mediaView.getResources().getResourceName(R.id.tv_now_playing_year)));
        }
        TextView stationCategoryView = (TextView) ViewBinder.findChildViewById(R.id.tv_player_station_category, mediaView);
        if (stationCategoryView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(mediaView.getResources().getResourceName(R.id.tv_player_station_category)));
        }
        TextView stationCurrentTrackView = (TextView) ViewBinder.findChildViewById(R.id.tv_player_station_current_track, mediaView);
        if (stationCurrentTrackView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(mediaView.getResources().getResourceName(R.id.tv_player_station_current_track)));
        }
        TextView stationNameView = (TextView) ViewBinder.findChildViewById(R.id.tv_player_station_name, mediaView);
        if (stationNameView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(mediaView.getResources().getResourceName(R.id.tv_player_station_name)));
        }
        TextView showLyricsView = (TextView) ViewBinder.findChildViewById(R.id.tv_show_lyrics, mediaView);
        if (showLyricsView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(mediaView.getResources().getResourceName(R.id.tv_show_lyrics)));
        }
        View circularFrame = ViewBinder.findChildViewById(R.id.view_circular_frame, mediaView);
        if (circularFrame == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(mediaView.getResources().getResourceName(R.id.view_circular_frame)));
        }
        View circularShine = ViewBinder.findChildViewById(R.id.view_circular_shine, mediaView);
        if (circularShine == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(mediaView.getResources().getResourceName(R.id.view_circular_shine)));
        }
        PlayerBinding playerBinding = new PlayerBinding(hidePlayerView, stationFavoriteView, stationImageView, stationPlayView,
                stationShareView, nowPlayingInfo, playerProgress, playerRoot, soundSeekBar,
                playerSpinKit, nowPlayingArtist, nowPlayingGenre, nowPlayingSong, nowPlayingYear,
                stationCategoryView, stationCurrentTrackView, stationNameView, showLyricsView, circularFrame,
                circularShine);

        View searchView = ViewBinder.findChildViewById(R.id.layout_search, appBarView);
        if (searchView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(appBarView.getResources().getResourceName(R.id.layout_search)));
        }
        RecyclerView stationListView = (RecyclerView) ViewBinder.findChildViewById(R.id.listView_station, searchView);
        if (stationListView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(searchView.getResources().getResourceName(R.id.listView_station)));
        }
        LinearLayout emptyListLayout = (LinearLayout) ViewBinder.findChildViewById(R.id.ln_empty_list, searchView);
        if (emptyListLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(searchView.getResources().getResourceName(R.id.ln_empty_list)));
        }
        ProgressBar searchProgressBar = (ProgressBar) ViewBinder.findChildViewById(R.id.progressBar_station_lsc, searchView);
        if (searchProgressBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(searchView.getResources().getResourceName(R.id.progressBar_station_lsc)));
        }
        // The search views reuse the MainBinding type. As the casts elsewhere show, its
        // adContainer holds the station RecyclerView, drawerLayout the empty-list layout,
        // navigationView the progress bar, and content the search layout.
        MainBinding searchBinding = new MainBinding(stationListView, emptyListLayout, searchProgressBar, (RelativeLayout) searchView);

        ProgressBar stationProgressBar = (ProgressBar) ViewBinder.findChildViewById(R.id.progressBar_station, appBarView);
        if (stationProgressBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(appBarView.getResources().getResourceName(R.id.progressBar_station)));
        }
        RelativeLayout connectivityLayout = (RelativeLayout) ViewBinder.findChildViewById(R.id.rl_connectivity_changed, appBarView);
        if (connectivityLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(appBarView.getResources().getResourceName(R.id.rl_connectivity_changed)));
        }
        RelativeLayout miniaturePlayerLayout = (RelativeLayout) ViewBinder.findChildViewById(R.id.rl_player_miniature, appBarView);
        if (miniaturePlayerLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(appBarView.getResources().getResourceName(R.id.rl_player_miniature)));
        }
        View toolbarView = ViewBinder.findChildViewById(R.id.toolbar, appBarView);
        if (toolbarView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(appBarView.getResources().getResourceName(R.id.toolbar)));
        }
        ToolbarHelper toolbarHelper = new ToolbarHelper((Toolbar) toolbarView);
        TextView connectivityStatus = (TextView) ViewBinder.findChildViewById(R.id.tv_connectivity_status, appBarView);
        if (connectivityStatus == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(appBarView.getResources().getResourceName(R.id.tv_connectivity_status)));
        }
        TextView liveStationCategory = (TextView) ViewBinder.findChildViewById(R.id.tv_live_station_category, appBarView);
        if (liveStationCategory == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(appBarView.getResources().getResourceName(R.id.tv_live_station_category)));
        }
        TextView liveStationName = (TextView) ViewBinder.findChildViewById(R.id.tv_live_station_name, appBarView);
        if (liveStationName == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(appBarView.getResources().getResourceName(R.id.tv_live_station_name)));
        }
        MainLayoutBinding contentBinding = new MainLayoutBinding(container, liveStationImage, livePlayButton, playerBinding, searchBinding,
                stationProgressBar, connectivityLayout, miniaturePlayerLayout, toolbarHelper, connectivityStatus,
                liveStationCategory, liveStationName);
        // The top-level binding gets its four fields directly; content is the MainLayoutBinding
        // built above.
        MainBinding mainBinding = new MainBinding();
        mainBinding.adContainer = adViewContainer;
        mainBinding.drawerLayout = drawerLayout;
        mainBinding.navigationView = navigationView;
        mainBinding.content = contentBinding;
        binding = mainBinding;
        setContentView(rootView);

        // The consent manager is a process-wide singleton created on first use with the
        // application context, so activities recreated later share it.
        if (AdsConsentManager.instance == null) {
            AdsConsentManager.instance = new AdsConsentManager(getApplicationContext(), 10);
        }
        AdsConsentManager consentManager = AdsConsentManager.instance;
        adsConsentManager = consentManager;
        ActivityActionListener consentCallback = new ActivityActionListener(this, 0);
        ConsentInformation consentInformation = consentManager.consentInformation;
        // In test mode stored consent state is cleared so the update request below starts from
        // scratch.
        if (AppController.isTestMode) {
            consentInformation.reset();
        }
        AdRequestBuilder debugBuilder = new AdRequestBuilder(MainActivity.this);
        debugBuilder.debugGeography = 1;
        debugBuilder.testDeviceIds.add("5085D79F4444C650E41BB2B03FF0000");
        ConsentDebugConfig debugConfig = debugBuilder.build();

        try {
            // Outside test mode the request carries no debug settings. The debug geography and
            // test device apply only in test mode.
            if (!AppController.isTestMode) {
                AdConfigBuilder configBuilder = new AdConfigBuilder(4, false);
                configBuilder.adMobAppId = AppController.getInstance().getString(R.string.admob_app_id);
                consentManager.requestConfig = new AdRequestConfig(configBuilder);
            } else {
                AdConfigBuilder configBuilder = new AdConfigBuilder(4, false);
                configBuilder.debugConfig = debugConfig;
                configBuilder.adMobAppId = AppController.getInstance().getString(R.string.admob_app_id);
                consentManager.requestConfig = new AdRequestConfig(configBuilder);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        // The consent update runs asynchronously. Success goes to ServiceStartRunnable(argument 4)
        // and failure to ConsentErrorCallback, both wrapping the same ActivityActionListener.
        consentInformation.requestConsentInfoUpdate(this, consentManager.requestConfig,
                new ServiceStartRunnable(4, this, consentCallback), new ConsentErrorCallback(consentCallback, 22));
        // If consent from an earlier session already allows ads, initAds starts now instead of
        // waiting for the update. The flag in initAds makes any second call return at once.
        if (adsConsentManager.consentInformation.canRequestAds()) {
            initAds();
        }

        // Verificar actualizaciones solo si la app fue instalada desde Play Store
        if (ViewUtils.isInstalledFromStore(this)) {
            checkForUpdate();
        } else {
            Timber.tag("UpdateCheck").d("App no instalada desde Play Store. Se omite la actualización.");
        }

        instance = this;
        try {
            FirebaseApp.getApps(this);

            // Notification channels exist from API 26. The channel is created on every onCreate
            // under the same id, so only one channel with that id exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = getString(R.string.default_notification_channel_id);
                String channelName = getString(R.string.default_notification_channel_name);
                NotificationManager notificationManager = NotificationServiceProvider.getNotificationService(this);
                NotificationChannelHelper.prepare();
                notificationManager.createNotificationChannel(NotificationChannelHelper.createChannel(channelId, channelName));
            }
            Bundle bundle = new Bundle();
            bundle.putString("item_id", getResources().getString(R.string.analytics_item_id_1));
            bundle.putString("item_name", getResources().getString(R.string.analytics_item_name_1));
            AppController.firebaseAnalytics.logEvent("select_content", bundle);
            AppController.firebaseAnalytics.setAnalyticsCollectionEnabled(true);
            // A session timeout of 1000000 ms is about 16.7 minutes.
            AppController.firebaseAnalytics.setSessionTimeoutDuration(1000000L);
        } catch (Exception e) {
            Timber.e(e);
        }

        ((MainLayoutBinding) binding.content).progressBar.setVisibility(View.GONE);

        // The toolbar must be the action bar before the drawer toggle is built from it.
        setSupportActionBar(((MainLayoutBinding) binding.content).toolbarHelper.toolbar);

        DrawerToggle toggle = new DrawerToggleListener(this, this, (DrawerLayout) binding.drawerLayout,
                ((MainLayoutBinding) binding.content).toolbarHelper.toolbar);
        ((DrawerLayout) binding.drawerLayout).addDrawerListener(toggle);
        // Sincronizar el indicador del toolbar con el estado del drawer
        DrawerLayout toggleDrawerLayout = toggle.drawerLayout;
        // The slider position is 1.0 when the drawer starts open and 0.0 when it starts closed.
        if (toggleDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            toggle.setPosition(1.0F);
        } else {
            toggle.setPosition(0.0F);
        }
        // The description names the action available: "close" while open, "open" while closed.
        int contentDescription = toggleDrawerLayout.isDrawerOpen(GravityCompat.START)
                ? toggle.closeDrawerContentDescRes : toggle.openDrawerContentDescRes;
        DrawerToggleDelegate toggleDelegate = toggle.delegate;
        if (!toggle.warnedForDisplayHomeAsUp && !toggleDelegate.isNavigationVisible()) {
            toggle.warnedForDisplayHomeAsUp = true;
        }
        toggleDelegate.setActionBarUpIndicator(toggle.slider, contentDescription);

        ((NavigationView) binding.navigationView).setNavigationItemSelectedListener(MainActivity.this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss lets this commit go through even if state has already been
        // saved.
        fragmentTransaction.add(R.id.container, new HomeFragment());
        fragmentTransaction.commitAllowingStateLoss();
        currentActivity=this;
        // Created from currentActivity, which was assigned on the line above. updatePlayerUi reads
        // favorites through it.
        favoritesStore = new FavoritesStore(currentActivity);

        ((MainLayoutBinding) binding.content).miniaturePlayer.setOnClickListener(new ClickListener(this, 0));

        //Live Miniature Player
        ((MainLayoutBinding) binding.content).liveStationImage.setDefaultImageResId(R.mipmap.ic_launcher);
        ((MainLayoutBinding) binding.content).liveStationImage.setErrorImageResId(R.mipmap.ic_launcher);

        ((MainLayoutBinding) binding.content).liveName.setSelected(true);
        ((MainLayoutBinding) binding.content).liveCategory.setSelected(true);

        ((MainLayoutBinding) binding.content).livePlayButton.setOnClickListener(new ClickListener(this, 1));

        // Solicitar valoración solo si la app fue instalada desde Play Store
        if (ViewUtils.isInstalledFromStore(this)) {
            RateThisApp.init(new RateThisApp.Config(5, 26));
        } else {
            Timber.tag("UpdateCheck").d("App no instalada desde Play Store. Se omite la actualización.");
        }

        //Media Full Player
        ((MainLayoutBinding) binding.content).player.playerRoot.setOnClickListener(new HideMiniPlayerClick());
        ((MainLayoutBinding) binding.content).player.stationNameText.setSelected(true);
        ((MainLayoutBinding) binding.content).player.currentTrackText.setSelected(true);
        ((MainLayoutBinding) binding.content).player.categoryText.setSelected(true);
        ((MainLayoutBinding) binding.content).player.stationImage.setImageResource(R.mipmap.ic_launcher);


        ((MainLayoutBinding) binding.content).player.shareButton.setOnClickListener(new ClickListener(this, 2));
        ((MainLayoutBinding) binding.content).player.playButton.setOnClickListener(new ClickListener(this, 3));

        // Hardware volume keys on this screen control the music stream. The seek bar's range and
        // starting value come from that stream's maximum and current volume.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        ((MainLayoutBinding) binding.content).player.volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        ((MainLayoutBinding) binding.content).player.volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        ((MainLayoutBinding) binding.content).player.volumeSeekBar.setOnSeekBarChangeListener(this);

        ((MainLayoutBinding) binding.content).player.soundButton.setOnClickListener(new ClickListener(this, 4));
        ((MainLayoutBinding) binding.content).player.favoriteButton.setOnClickListener(new ClickListener(this, 5));

        // The adapter shares searchResults, so clearing that list and notifying is enough to empty
        // the view.
        stationAdapter = new StationListAdapter(this, searchResults, this);
        ((RecyclerView) ((MainLayoutBinding) binding.content).searchLayout.adContainer).setAdapter(stationAdapter);

        try {
            // A failure here is logged and leaves nowPlayingManager null. Each use in this class
            // checks for null first.
            nowPlayingManager = new NowPlayingManager(new NowPlayingCallbacks(this));
            nowPlayingManager.attach(((MainLayoutBinding) binding.content).player);
        } catch (Exception e) {
            Timber.e(e, "Error inicializando NowPlayingManager");
        }

        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up_animation);
        slideDownAnimation = AnimationUtils.loadAnimation(currentActivity, R.anim.slide_down_animation);

        // A station stored in an earlier session brings the mini-bar back. The JSON is parsed into
        // the model that "IsFrom" picks, and then updatePlayerInfo fills in the name and image.
        // With "IsFrom" unset, the bar shows but keeps its defaults.
        if (PreferenceReader.readStoredStation(currentActivity) != null) {
            ((MainLayoutBinding) binding.content).miniaturePlayer.setVisibility(View.VISIBLE);
            Gson gson = new Gson();

            if (AppPreferences.getPreferences(this).getString("IsFrom", null) != null) {
                if (AppPreferences.getPreferences(this).getString("IsFrom", null).equals("radioList")) {
                    String json = PreferenceReader.readStoredStation(getApplicationContext());
                    currentCategory = gson.fromJson(json, CategoryDetailPojo.class);
                } else {
                    String json = PreferenceReader.readStoredStation(getApplicationContext());
                    currentTrendRadio = gson.fromJson(json, TrendRadiosPojo.RadioBean.class);
                }
            }
            updatePlayerInfo(false);
        } else {

            ((MainLayoutBinding) binding.content).miniaturePlayer.setVisibility(View.GONE);
        }
        // The stop icon appears only when the service is both active and playing; in the other
        // cases the start icon shows.
        if (MediaPlayerService.isServiceActive) {
            if (MediaPlayerService.isPlaying) {
                setStopIcons();
            } else {
                setStartIcons();
            }
        } else {
            setStartIcons();
        }

        // Trabajo periódico de red cada 15 minutos, con 15 minutos de retraso inicial
        TimeUnit unit = TimeUnit.MINUTES;
        // Fifteen minutes is 900000 ms, which equals the minimum periodic interval, so the clamps
        // leave both the interval and the flex at 900000 ms. The flex is bounded between the
        // minimum flex and the interval. Unique work with ExistingWorkPolicy.KEEP keeps an already
        // queued request, so a repeated onCreate adds no second one.
        PeriodicWorkBuilder workBuilder = new PeriodicWorkBuilder(1, NetworkChangeWorker.class);
        WorkSchedule schedule = workBuilder.workSpec;
        long intervalMillis = unit.toMillis(15L);
        long interval = intervalMillis < PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS ? PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS : intervalMillis;
        long flexMillis = intervalMillis < PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS ? PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS : intervalMillis;
        schedule.intervalDuration = interval >= PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS ? interval : PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS;
        schedule.flexDuration = MathUtils.coerceIn(flexMillis, PeriodicWorkRequest.MIN_PERIODIC_FLEX_MILLIS, schedule.intervalDuration);
        workBuilder.workSpec.initialDelay = unit.toMillis(15L);
        // The delay is compared with Long.MAX_VALUE minus now, so that now plus the delay cannot
        // overflow a long.
        if (Long.MAX_VALUE - System.currentTimeMillis() <= workBuilder.workSpec.initialDelay) {
            throw new IllegalArgumentException("The given initial delay is too large and will cause an overflow!");
        }
        PeriodicWork work = workBuilder.build();
        new WorkContinuationImpl(WorkManagerImpl.getInstance(this), NetworkChangeWorker.class.getName(),
                ExistingWorkPolicy.KEEP, Collections.singletonList(work)).enqueue();

        // Registrar OnBackPressedCallback
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        try {
            // Below API 33 there is no runtime notification permission, so setup runs at once. On
            // 33 and later it also runs at once if already granted; otherwise it waits for
            // onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Unless it is already granted, POST_NOTIFICATIONS is requested with request code
                // 101.
                if (ContextCompatHelper.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS")
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{"android.permission.POST_NOTIFICATIONS"},
                            101);
                } else {
                    AppController.getInstance().initNotificationService(this);
                }
            } else {
                AppController.getInstance().initNotificationService(this);
            }
        } catch (Exception e) {
            Timber.e(e);
            // An exception while checking or requesting still initializes the notification
            // service.
            AppController.getInstance().initNotificationService(this);
        }
    }

    /**
     * Volume keys read the current music volume, step it by one and show the system volume UI; for
     * example, 7 becomes 6 on Volume Down. Setting the seek bar's progress also fires
     * onProgressChanged, which sets the same value again without UI flags.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                currentVolume--;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_SHOW_UI);
                ((MainLayoutBinding) binding.content).player.volumeSeekBar.setProgress(currentVolume);
                return true;

            case KeyEvent.KEYCODE_VOLUME_UP:
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                currentVolume++;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_SHOW_UI);
                ((MainLayoutBinding) binding.content).player.volumeSeekBar.setProgress(currentVolume);
                return true;

            // Back acts on the first of these that applies: close an open drawer, hide the visible
            // full player, run the back callback when AppState enables it, or show the exit
            // dialog. Returning true consumes the key, so the default finish never runs.
            case KeyEvent.KEYCODE_BACK:
                Timber.tag("KEYCODE_BACK").e("Main activity %s", keyCode);
                if (((DrawerLayout) binding.drawerLayout).isDrawerOpen(GravityCompat.START)) {
                    ((DrawerLayout) binding.drawerLayout).closeDrawer(GravityCompat.START);
                } else if (isPlayerVisible) {
                    hidePlayer();
                } else if (AppState.backCallbackEnabled) {
                    backPressedCallback.handleOnBackPressed();
                } else {
                    showExitDialog();
                }
                return true;

            // Any other key returns false so the system handles it.
            default:
                return false;
        }
    }

    /**
     * active is cleared before cancelling, so a later startPlayingService call does not restart
     * polling. NowPlayingUpdateTask with argument 1 then runs on the UI thread.
     */
    @Override
    public final void onDestroy() {
        if (nowPlayingManager != null) {
            try {
                nowPlayingManager.active = false;
                nowPlayingManager.cancelUpdates();
                NowPlayingUpdateTask task = new NowPlayingUpdateTask(nowPlayingManager, 1);
                nowPlayingManager.callbacks.activity.runOnUiThread(task);
            } catch (Exception e) {
                Timber.e(e, "Error destroying Now Playing manager");
            }
        }

        // The receivers registered in onResume are unregistered here. The service is unbound only
        // when serviceBound says a binding exists.
        if (playbackReceiver != null) {
            unregisterReceiver(playbackReceiver);
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        if (serviceBound && serviceConnection != null) {
            unbindService(serviceConnection);
        }
        // Releases the banner's resources before the activity is destroyed.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Hides the search results and resets paging. Returning false lets SearchView carry out its
     * default close, which clears the text and collapses the view.
     */
    @Override
    public final boolean onClose() {
        Timber.tag("onCloseSearchView").e("true");
        ((RelativeLayout) ((MainLayoutBinding) binding.content).searchLayout.content).setVisibility(View.GONE);
        searchPage = 1;
        return false;
    }

    /**
     * Runs when the search icon opens the field: the empty-list message hides and the results
     * layout shows.
     */
    @Override
    public void onClick(View view) {
        Timber.tag("onClickSearchView").e("true");
        ((LinearLayout) ((MainLayoutBinding) binding.content).searchLayout.drawerLayout).setVisibility(View.GONE);
        ((RelativeLayout) ((MainLayoutBinding) binding.content).searchLayout.content).setVisibility(View.VISIBLE);
    }

    /**
     * Searches while the user types. An empty query clears the results and hides the empty-list
     * message. A one- or two-character query only updates searchQuery, and a request goes out from
     * three characters on: "ro" sends nothing, "roc" sends a request. searchPage is reset to 1 on
     * each change, so the first-page branch below runs for every request.
     */
    @Override
    public final boolean onQueryTextChange(String query) {
        searchPage = 1;
        searchQuery = query;
        if (query.isEmpty()) {
            searchResults.clear();
            stationAdapter.notifyDataSetChanged();
            ((LinearLayout) ((MainLayoutBinding) binding.content).searchLayout.drawerLayout).setVisibility(View.GONE);
        } else if (searchQuery.length() > 2) {
            AppController.getInstance().trackEvent("search");
            String encodedQuery;
            // The query is URL-encoded as UTF-8, with spaces turned into '+', so "rock pop" is
            // sent as "rock+pop". The Charset overload exists from API 33; older versions use the
            // charset-name form and fall back to the raw query if it throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                encodedQuery = URLEncoder.encode(searchQuery, StandardCharsets.UTF_8);
            } else {
                try {
                    encodedQuery = URLEncoder.encode(searchQuery, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    encodedQuery = searchQuery;
                }
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("search", encodedQuery);
            if (searchPage == 1) {
                ((ProgressBar) ((MainLayoutBinding) binding.content).searchLayout.navigationView).setVisibility(View.VISIBLE);
                ((LinearLayout) ((MainLayoutBinding) binding.content).searchLayout.drawerLayout).setVisibility(View.GONE);
            }
            String url = ApiConfig.searchUrl;
            StringBuilder encodedParams = new StringBuilder();
            // Keys are encoded here, but values are appended as they are, because the only value
            // is already encoded. Encoding it again would turn '+' into "%2B". With one entry the
            // result is "search=rock+pop".
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (encodedParams.length() > 0) {
                    encodedParams.append('&');
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    encodedParams.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8));
                    encodedParams.append('=');
                    encodedParams.append(param.getValue());
                }else {
                    // Below API 33 the key makes a round trip through UTF-8 bytes, which leaves it
                    // unchanged, so "search" stays "search".
                    encodedParams.append(new String(param.getKey().getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8)).append('=').append(param.getValue());
                }
            }
            String getUrl = url + "?" + encodedParams;
            Timber.tag("getUrlGET").e(getUrl);
            ActivityActionListener successListener = new ActivityActionListener(this, 1);
            ActivityActionListener errorListener = new ActivityActionListener(this, 2);
            NetworkRequest stringRequest = new SearchRequest(getUrl, successListener, errorListener);
            // Añadir la petición a la cola de Volley con la etiqueta "search"
            AppController controller = AppController.getInstance();
            try {
                Timber.tag("addToRequestQueue").e(stringRequest.url);
                // Responses are not cached. Each attempt waits up to 20000 ms, with Volley's
                // default retry count and backoff. The tag is "search" because the literal passed
                // to isEmpty is not empty, and requests sharing a tag can be cancelled together.
                stringRequest.shouldCache = false;
                stringRequest.retryPolicy = new RetryConfig(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                stringRequest.tag = TextUtils.isEmpty("search") ? "AppController" : "search";
                // The queue is created lazily on first use from the application context, so it
                // does not hold this activity.
                if (controller.requestQueue == null) {
                    controller.requestQueue = VolleyHelper.newRequestQueue(controller.getApplicationContext());
                }
                controller.requestQueue.add(stringRequest);
            } catch (Exception e) {
                Timber.e(e);
            }
        }
        return false;
    }
    /**
     * The search action's view is wired to this activity for text changes, closing and the icon
     * tap.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        searchView.setOnSearchClickListener(this);
        return true;
    }
    /**
     * Returning false leaves submit handling to SearchView; the search itself already happens in
     * onQueryTextChange.
     */
    @Override
    public final boolean onQueryTextSubmit(String query) {
        Timber.tag("onQueryTextSubmit").e(query);
        return false;
    }
    /**
     * Unchecks the item remembered in checkedMenuItem, checks the tapped one and closes the
     * drawer, then acts on the id. Recent, genre and favorites replace the container fragment. Top
     * hits goes through an interstitial with ActivityActionListener argument 4. Sleep timer opens
     * its dialog with argument 5.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        if (this.checkedMenuItem != null) {
            checkedMenuItem.setChecked(false);
        }
        item.setChecked(true);
        checkedMenuItem = item;
        ((DrawerLayout) binding.drawerLayout).closeDrawers();

        if (item.getItemId() == R.id.drawer_recent) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, new HomeFragment());
            fragmentTransaction.commitAllowingStateLoss();
        }
        if (item.getItemId() == R.id.drawer_genre) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, new GenericMusic());
            fragmentTransaction.commitAllowingStateLoss();
        }
        if (item.getItemId() == R.id.drawer_top_hits) {
            AdManager.getInstance().showInterstitialAd(new ActivityActionListener(this, 4));
        }
        if (item.getItemId() == R.id.drawer_favorite) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, new FavoriteStationFragment());
            fragmentTransaction.commitAllowingStateLoss();
        }
        if (item.getItemId() == R.id.drawer_sleepTimer) {
            SleepTimerManager.getInstance().showSleepTimerDialog(new ActivityActionListener(this, 5));
        }
        // In test mode, rating opens the store listing. Otherwise a store install asks for an
        // in-app review, limited to 10 launches, 3 days since install, 14 days between prompts and
        // at most 2 declines. Other installs open the listing, and any exception also falls back
        // to the listing.
        if (item.getItemId() == R.id.drawer_rate) {
            if (AppController.isTestMode) {
                openStoreListing();
            }else {
                try {
                    // Pedir la reseña solo si la app fue instalada desde Play Store
                    if (ViewUtils.isInstalledFromStore(this)) {
                        InAppReviewManager.Builder(this).setMinLaunches(10).setMinDaysFromInstall(3).setRateLimitDays(14).setMaxDeclinedAttempts(2).build().checkAndRequestReview();
                    } else {
                        openStoreListing();
                        Timber.tag("UpdateCheck").d("App no instalada desde Play Store. Se omite la actualización.");
                    }
                }catch (ActivityNotFoundException exception){
                    openStoreListing();
                }  catch (Exception e) {
                    openStoreListing();
                    Timber.e(e);
                }
            }
        }
        return false;
    }
    /**
     * The banner is paused while the activity is not in front and resumed in onResume.
     */
    @Override
    public final void onPause() {
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
        super.onPause();
    }

    /**
     * Registers both receivers on every resume, not exported, so only this app's broadcasts reach
     * them. API 34 and later register through helper methods; older versions use
     * ContextCompatHelper with RECEIVER_NOT_EXPORTED.
     */
    @Override
    public final void onResume() {
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
        super.onResume();

        try {
            IntentFilter connectivityIntentFilter = new IntentFilter();
            // CONNECTIVITY_LOST and CONNECTIVITY_DISPO go to connectivityReceiver. The playback
            // states and FAVORITE_STATION_ICONS go to playbackReceiver.
            connectivityIntentFilter.addAction("CONNECTIVITY_LOST");
            connectivityIntentFilter.addAction("CONNECTIVITY_DISPO");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                NotificationChannelHelper.registerConnectivityReceiver(this, connectivityReceiver, connectivityIntentFilter);
            } else {
                ContextCompatHelper.registerReceiver(this, connectivityReceiver, connectivityIntentFilter, Context.RECEIVER_NOT_EXPORTED);
            }

            IntentFilter playbackIntentFilter = new IntentFilter();
            playbackIntentFilter.addAction("PLAYING_RADIO");
            playbackIntentFilter.addAction("STOPPED_RADIO");
            playbackIntentFilter.addAction("PAUSED_RADIO");
            playbackIntentFilter.addAction("BUFFERING_RADIO");
            playbackIntentFilter.addAction("ERROR_RADIO");
            playbackIntentFilter.addAction("FAVORITE_STATION_ICONS");

            // Register playback receiver for both API levels
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                NotificationChannelHelper.registerPlaybackReceiver(this, playbackReceiver, playbackIntentFilter);
            } else {
                ContextCompatHelper.registerReceiver(this, playbackReceiver, playbackIntentFilter, Context.RECEIVER_NOT_EXPORTED);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A binding does not outlive the activity: when the saved "ServiceState" says it was
        // bound, bind again to the running service, and the connection sets serviceBound.
        if (savedInstanceState.getBoolean("ServiceState")) {
            bindService(new Intent(this, MediaPlayerService.class), serviceConnection, 0);
        }
        Timber.tag("Main Activity").e("onRestoreInstanceState%s", serviceBound);
    }

    /**
     * serviceBound is saved so that onRestoreInstanceState can bind again after recreation.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("ServiceState", serviceBound);
        Timber.tag("Main Activity").e("onSaveInstanceState%s", serviceBound);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 781 other than RESULT_OK, such as the user cancelling, runs
        // the update check again.
        if (requestCode == 781 && resultCode != Activity.RESULT_OK) {
            try {
                checkForUpdate();
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    }
    /**
     * On each start, a store install runs two rating prompts. RateThisApp records the launch and
     * may show its dialog. FiveStarMe monitors 6 install days and 12 launches before showing its
     * own.
     */
    @Override
    public final void onStart() {
        try {
            // Solicitar valoración solo si la app fue instalada desde Play Store
            if (ViewUtils.isInstalledFromStore(this)) {
                RateThisApp.onCreate(this);
                RateThisApp.showRateDialogIfNeeded(this);
                FiveStarMe.with(this).setInstallDays(6).setLaunchTimes(12).setDebug(false).monitor();
                FiveStarMe.showRateDialogIfMeetsConditions(this);
            } else {
                Timber.tag("UpdateCheck").d("App no instalada desde Play Store. Se omite la actualización.");
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        super.onStart();
    }
    /**
     * Applies the seek bar position directly as the music volume with no flags, so no system UI
     * appears. It also runs for progress set from code in onKeyDown and onCreate.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Request code 101 is the notification permission request made in onCreate. Notification setup
     * runs whether or not the permission was granted.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            AppController.getInstance().initNotificationService(this);
        }
    }
}
