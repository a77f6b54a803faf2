/*
 * Dispatches taps on MainActivity's buttons by the case number given at construction, and every
 * case works on the player views in the activity's content binding. The live bar and the playback
 * toggles defer to the activity, and share builds a text chooser. Mute keeps the last volume on
 * the activity so it can be restored. The favourite case writes through FavoritesStore, then
 * broadcasts so PlaybackBroadcastReceiver redraws the icon.
 */
package unnamed;

import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

import com.google.gson.Gson;
import com.normerio.radios.peruanas.R;
import com.normerio.radios.peruanas.activities.MainActivity;
import com.normerio.radios.peruanas.model.CategoryDetailPojo;
import com.normerio.radios.peruanas.receiver.MediaPlayerService;

/**
 * MainActivity's buttons, by case: 0 the live bar opens the player, 1 and 3 play or stop, 2 share,
 * 4 mute or unmute, 5 add or remove the current station from the favourites.
 */
public final class ClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // This cast runs before the switch, so if content is not a MainLayoutBinding every case
        // throws ClassCastException, even the default one.
        PlayerBinding player = ((MainLayoutBinding) activity.binding.content).player;
        switch (kind) {
            case 0:
                // Nothing has played yet in this run, so the player still has to show the stored
                // station.
                if (!MediaPlayerService.isServiceActive) {
                    MainActivity.updatePlayerUi(activity, false);
                }
                activity.showPlayer(true);
                break;
            case 1:
            case 3:
                activity.togglePlayback();
                break;
            case 2:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // share_text is formatted with the station name currently shown in the player and
                // the app's package name.
                share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text,
                        player.stationNameText.getText(), activity.getPackageName()));
                activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share_title)));
                break;
            case 4:
                int volume = activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Muting while sound is on saves the level: a volume of 7 is kept in
                // currentVolume, and the seek bar drops to 0.
                if (volume > 0) {
                    activity.currentVolume = volume;
                    player.volumeSeekBar.setProgress(0);
                    player.soundButton.setImageResource(R.drawable.ic_mute);
                } else {
                    // Unmuting restores the saved level but never less than 1, so a saved 0 still
                    // turns sound back on. For example, saved 7 gives 7, and saved 0 gives 1.
                    player.volumeSeekBar.setProgress(Math.max(activity.currentVolume, 1));
                    player.soundButton.setImageResource(R.drawable.ic_sound);
                }
                break;
            case 5:
                Gson gson = new Gson();
                // When IsFrom is radioList, the station is currentCategory. Otherwise
                // currentTrendRadio goes through a Gson round trip into a CategoryDetailPojo, so
                // fields with matching JSON names carry over and both sources end up in one
                // favourites format.
                CategoryDetailPojo station = "radioList".equals(AppPreferences.getPreferences(activity).getString("IsFrom", null))
                        ? MainActivity.currentCategory
                        : gson.fromJson(gson.toJson(MainActivity.currentTrendRadio), CategoryDetailPojo.class);
                // Toggles membership by id. FavoritesStore.add drops any entry with the same id
                // first, so the list never holds a station twice.
                if (activity.favoritesStore.isFavorite(station.getId())) {
                    activity.favoritesStore.remove(station.getId());
                } else {
                    activity.favoritesStore.add(station);
                }
                // setPackage limits the broadcast to this app, and PlaybackBroadcastReceiver
                // answers this action by redrawing the favourite icon.
                activity.sendBroadcast(new Intent("FAVORITE_STATION_ICONS").setPackage(activity.getPackageName()));
                break;
            default:
                break;
        }
    }
}
