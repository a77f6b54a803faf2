/*
 * Runs one step of the now-playing loop on NowPlayingManager's handler. If a stream is playing and
 * a player is attached, it sends a Volley request to the now-playing endpoint with the stream url
 * as a query parameter. It then posts itself again after UPDATE_INTERVAL_MS, and the response
 * fills the four now-playing lines and shows their block.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.normerio.radios.peruanas.AppController;
import com.normerio.radios.peruanas.receiver.MediaPlayerService;

import timber.log.Timber;

/**
 * Case 2: while the manager is active, asks the station server what the current stream plays now,
 * fills the player's now-playing lines, and comes back every few seconds.
 */
public final class PlaybackUpdateRunnable implements Runnable {
    public final NowPlayingManager manager;
    public final int kind;

    public PlaybackUpdateRunnable(NowPlayingManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 2 does any work. Once active is false, the step returns without reposting,
        // which ends the loop.
        if (kind != 2 || !manager.active) {
            return;
        }
        String stream = MediaPlayerService.currentUrl;
        // Having no stream or no player does not stop the loop: the step still reposts, so
        // requests resume as soon as a stream plays.
        if (stream != null && MediaPlayerService.isPlaying && manager.player != null) {
            // appendQueryParameter encodes the stream url, so any ? or & inside it cannot break
            // the query.
            String url = Uri.parse(ApiConfig.nowPlayingUrl).buildUpon().appendQueryParameter("url", stream).build().toString();
            AppController.getInstance().getRequestQueue().add(new SearchRequest(url, response -> {
                // A response can arrive after teardown, and it is dropped if the loop has stopped
                // or the player was detached in the meantime.
                if (!manager.active || manager.player == null) {
                    return;
                }
                JsonObject now = new Gson().fromJson(response, JsonObject.class);
                PlayerBinding player = manager.player;
                player.nowPlayingArtist.setText(text(now, "artist"));
                player.nowPlayingSong.setText(text(now, "song"));
                player.nowPlayingGenre.setText(text(now, "genre"));
                player.nowPlayingYear.setText(text(now, "year"));
                player.nowPlayingInfo.setVisibility(View.VISIBLE);
            }, error -> Timber.d("No now-playing data: %s", error.toString())));
        }
        // The next step is scheduled now rather than when the response arrives, so steps stay five
        // seconds apart however long a request takes.
        manager.handler.postDelayed(this, NowPlayingManager.UPDATE_INTERVAL_MS);
    }

    private static String text(JsonObject object, String name) {
        // Absent or JSON-null fields show as empty: for example, {"artist": null} leaves the
        // artist line blank.
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
