/*
 * Specialises DrawerToggle for MainActivity by supplying the app's open and close description
 * strings. Only the toolbar and the drawer layout are passed on to the base class.
 */
package unnamed;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.normerio.radios.peruanas.R;
import com.normerio.radios.peruanas.activities.MainActivity;

/** MainActivity's drawer toggle, described with the app's open and close strings. */
public final class DrawerToggleListener extends DrawerToggle {
    public DrawerToggleListener(Activity activity, MainActivity mainActivity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(toolbar, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    }
}
