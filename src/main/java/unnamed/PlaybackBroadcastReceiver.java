/*
 * Maps the player service's state broadcasts onto MainActivity's live bar and full player, and
 * redraws the favourite icon on FAVORITE_STATION_ICONS. Buffering shows a message and the loading
 * indicator, and playing swaps in the stop icons and the station name. Stopped, paused and error
 * share one reset branch.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.normerio.radios.peruanas.R;
import com.normerio.radios.peruanas.activities.MainActivity;

/** Shows the player service's state, and refreshes the favourite icon, in MainActivity. */
public final class PlaybackBroadcastReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public PlaybackBroadcastReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MainLayoutBinding content = (MainLayoutBinding) activity.binding.content;
        PlayerBinding player = content.player;
        // String.valueOf turns a null action into the text null, so the switch falls to default
        // instead of throwing.
        switch (String.valueOf(intent.getAction())) {
            case "BUFFERING_RADIO":
                player.currentTrackText.setText(R.string.message_buffering);
                content.liveCategory.setText(R.string.message_buffering);
                player.loadingIndicator.setVisibility(View.VISIBLE);
                break;
            case "PLAYING_RADIO":
                activity.setStopIcons();
                player.loadingIndicator.setVisibility(View.GONE);
                // The station name replaces the buffering message on both the track line and the
                // live bar.
                player.currentTrackText.setText(player.stationNameText.getText());
                content.liveCategory.setText(player.stationNameText.getText());
                activity.setCircularProgressVisible(true);
                break;
            case "STOPPED_RADIO":
            // All three states restore the start icons and hide both progress views.
            case "PAUSED_RADIO":
            case "ERROR_RADIO":
                activity.setStartIcons();
                player.loadingIndicator.setVisibility(View.GONE);
                activity.setCircularProgressVisible(false);
                break;
            case "FAVORITE_STATION_ICONS":
                // Uses the same IsFrom choice as ClickListener case 5, so the icon is drawn for
                // the same station that case just toggled.
                String id = "radioList".equals(AppPreferences.getPreferences(activity).getString("IsFrom", null))
                        ? MainActivity.currentCategory.getId() : MainActivity.currentTrendRadio.getId();
                // The favourites are read from preferences on every broadcast, so the icon matches
                // what was just saved.
                player.favoriteButton.setImageResource(activity.favoritesStore.isFavorite(id) ? R.drawable.ic_like : R.drawable.ic_dislike);
                break;
            default:
                break;
        }
    }
}
