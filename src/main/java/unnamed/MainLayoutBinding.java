/*
 * Holds the views of the main content layout as final references, set once by the constructor.
 * Callers cast MainActivity's binding.content to this type to reach the live bar, the full player,
 * the connectivity bar and the search panel. The player is a nested PlayerBinding, and the search
 * panel reuses MainBinding.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/** The views of layout_app_bar: the container, the live bar, the player and the search panel. */
public final class MainLayoutBinding {
    public final FrameLayout container;
    public final NetworkImageView liveStationImage;
    public final ImageView livePlayButton;
    /**
     * Views of the full player, reached through here by ClickListener, PlaybackBroadcastReceiver
     * and AnimationEndHide.
     */
    public final PlayerBinding player;
    /**
     * A MainBinding whose four fields hold the search list, the empty view, the spinner and the
     * root.
     */
    public final MainBinding searchLayout;
    public final ProgressBar progressBar;
    /**
     * Shown by ConnectivityReceiver on CONNECTIVITY_LOST and hidden on CONNECTIVITY_DISPO.
     */
    public final RelativeLayout connectivityLayout;
    /**
     * The live bar, which AnimationEndHide shows again once the player has slid away.
     */
    public final RelativeLayout miniaturePlayer;
    public final ToolbarHelper toolbarHelper;
    /**
     * Receives the lost-connection message.
     */
    public final TextView connectivityStatus;
    /**
     * PlaybackBroadcastReceiver sets this to the buffering message while the stream loads, and to
     * the station name once it plays.
     */
    public final TextView liveCategory;
    public final TextView liveName;

    public MainLayoutBinding(FrameLayout container, NetworkImageView liveStationImage, ImageView livePlayButton,
                             PlayerBinding player, MainBinding searchLayout, ProgressBar progressBar,
                             RelativeLayout connectivityLayout, RelativeLayout miniaturePlayer, ToolbarHelper toolbarHelper,
                             TextView connectivityStatus, TextView liveCategory, TextView liveName) {
        this.container = container;
        this.liveStationImage = liveStationImage;
        this.livePlayButton = livePlayButton;
        this.player = player;
        this.searchLayout = searchLayout;
        this.progressBar = progressBar;
        this.connectivityLayout = connectivityLayout;
        this.miniaturePlayer = miniaturePlayer;
        this.toolbarHelper = toolbarHelper;
        this.connectivityStatus = connectivityStatus;
        this.liveCategory = liveCategory;
        this.liveName = liveName;
    }
}
