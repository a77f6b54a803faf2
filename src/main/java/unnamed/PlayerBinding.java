/*
 * Gathers the full player's views into final fields that other code reads directly, each set once
 * in the constructor and never changed. Most fields take the constructor argument of the same
 * role, but the sound button is found under playerRoot, and loadingIndicator takes the view passed
 * as circularShine.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.normerio.radios.peruanas.R;
import com.singh.daman.proprogressviews.DottedArcProgress;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The views of the full player (layout_media). playerRoot slides up and down, and a tap on it or
 * on the hide arrow inside it closes the player.
 */
public final class PlayerBinding {
    public final RelativeLayout playerRoot;
    public final ImageView favoriteButton;
    public final CircleImageView stationImage;
    public final ImageView playButton;
    public final ImageView shareButton;
    public final ImageView soundButton;
    /**
     * Shown once now-playing details have arrived; when playback stops it is hidden and its texts
     * are cleared, as PlaybackTest checks.
     */
    public final LinearLayout nowPlayingInfo;
    /**
     * VISIBLE while a station is playing, and GONE after a stop, pause or error broadcast.
     */
    public final DottedArcProgress circularProgress;
    public final SeekBar volumeSeekBar;
    public final SpinKitView spinKit;
    public final TextView nowPlayingArtist;
    public final TextView nowPlayingGenre;
    public final TextView nowPlayingSong;
    public final TextView nowPlayingYear;
    public final TextView categoryText;
    /**
     * Carries status text such as the buffering or offline-channel message, not only the track.
     */
    public final TextView currentTrackText;
    public final TextView stationNameText;
    public final View loadingIndicator;

    public PlayerBinding(ImageView hidePlayerView, ImageView favoriteButton, CircleImageView stationImage, ImageView playButton,
                         ImageView shareButton, LinearLayout nowPlayingInfo, DottedArcProgress circularProgress,
                         RelativeLayout playerRoot, SeekBar volumeSeekBar, SpinKitView spinKit, TextView nowPlayingArtist,
                         TextView nowPlayingGenre, TextView nowPlayingSong, TextView nowPlayingYear, TextView categoryText,
                         TextView currentTrackText, TextView stationNameText, TextView showLyricsView, View circularFrame,
                         View circularShine) {
        this.playerRoot = playerRoot;
        this.favoriteButton = favoriteButton;
        this.stationImage = stationImage;
        this.playButton = playButton;
        this.shareButton = shareButton;
        // Looked up under playerRoot, so playerRoot must be non-null here and should contain the
        // iv_player_sound view, or the field stays null.
        this.soundButton = playerRoot.findViewById(R.id.iv_player_sound);
        this.nowPlayingInfo = nowPlayingInfo;
        this.circularProgress = circularProgress;
        this.volumeSeekBar = volumeSeekBar;
        this.spinKit = spinKit;
        this.nowPlayingArtist = nowPlayingArtist;
        this.nowPlayingGenre = nowPlayingGenre;
        this.nowPlayingSong = nowPlayingSong;
        this.nowPlayingYear = nowPlayingYear;
        this.categoryText = categoryText;
        this.currentTrackText = currentTrackText;
        this.stationNameText = stationNameText;
        // The buffering indicator: VISIBLE while a stream buffers and GONE once it plays.
        this.loadingIndicator = circularShine;
    }
}
