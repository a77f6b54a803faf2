package unnamed;

import android.view.View;

import com.normerio.radios.peruanas.activities.MainActivity;

/** Closes the full player of the current activity. */
public final class HideMiniPlayerClick implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        MainActivity.getInstance().hidePlayer();
    }
}
