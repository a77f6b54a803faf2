/*
 * Runs one-shot tasks on a NowPlayingManager, chosen by kind. Kind 1 tears the loop down, and any
 * other kind blanks the four now-playing lines and hides their block.
 */
package unnamed;

import android.view.View;

/** Case 0 (playback stopped) clears and hides the now-playing lines; case 1 (destroy) ends the loop. */
public final class NowPlayingUpdateTask implements Runnable {
    public final NowPlayingManager manager;
    public final int kind;

    public NowPlayingUpdateTask(NowPlayingManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            // A null token removes every callback and message on the handler, which ends the
            // update loop. Dropping the player makes any late response skip the views.
            manager.handler.removeCallbacksAndMessages(null);
            manager.player = null;
            return;
        }
        PlayerBinding player = manager.player;
        // Nothing is cleared when no player is attached or it was already torn down.
        if (player != null) {
            player.nowPlayingArtist.setText("");
            player.nowPlayingSong.setText("");
            player.nowPlayingGenre.setText("");
            player.nowPlayingYear.setText("");
            player.nowPlayingInfo.setVisibility(View.GONE);
        }
    }
}
