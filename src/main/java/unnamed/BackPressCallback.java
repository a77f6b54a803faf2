/*
 * Handles the back key in a fixed order. An open start drawer is closed first; otherwise a visible
 * player is hidden; otherwise the exit dialog is shown. Each press therefore undoes only one
 * layer.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.normerio.radios.peruanas.activities.MainActivity;

/** Back from the dispatcher: closes the drawer, then the player, then asks before exiting. */
public final class BackPressCallback extends OnBackPressedCallback {
    public final MainActivity activity;

    public BackPressCallback(MainActivity activity) {
        // Passing true creates the callback enabled, so it takes back presses as soon as it is
        // added to a dispatcher.
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        DrawerLayout drawerLayout = (DrawerLayout) activity.binding.drawerLayout;
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (activity.isPlayerVisible) {
            activity.hidePlayer();
        } else {
            activity.showExitDialog();
        }
    }
}
