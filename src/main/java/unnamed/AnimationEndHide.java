package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.normerio.radios.peruanas.activities.MainActivity;

/**
 * Case 0: the player has slid up, so the chosen station is shown and played. Case 1: the player
 * has slid down, so it is hidden and the live bar comes back.
 */
public final class AnimationEndHide implements Animation.AnimationListener {
    public final MainActivity activity;
    public final int kind;

    public AnimationEndHide(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (kind == 0) {
            new MainActivityRunnable(activity, 1).run();
        } else {
            MainLayoutBinding content = (MainLayoutBinding) activity.binding.content;
            content.player.playerRoot.setVisibility(View.GONE);
            content.miniaturePlayer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
