package unnamed;

import android.view.animation.Animation;

import com.normerio.radios.peruanas.activities.MainActivity;

import timber.log.Timber;

/**
 * After the player slides up for a looked-up station: a new station is shown and started; the same
 * station again (isOpenAnyWay) only opens the player.
 */
public final class AnimationEndListener implements Animation.AnimationListener {
    public final MainActivity activity;
    public final Boolean isOpenAnyWay;

    public AnimationEndListener(MainActivity activity, Boolean isOpenAnyWay) {
        this.activity = activity;
        this.isOpenAnyWay = isOpenAnyWay;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (isOpenAnyWay) {
            return;
        }
        if (!MainActivity.currentStation.getResult().isEmpty()) {
            try {
                MainActivity.updatePlayerUi(activity, true);
            } catch (Exception e) {
                Timber.e(e, "Error showing the station");
            }
        }
        MainActivity.onStationLoaded(activity, MainActivity.currentStation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
