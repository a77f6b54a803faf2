/*
 * Links a toolbar's navigation button to the start drawer of a DrawerLayout and also acts as that
 * drawer's listener. The constructor wires the button click. The listener callbacks drive a
 * DrawerArrowDrawable's progress and hand the drawable to DrawerToggleDelegate with the matching
 * description. It must be added to the DrawerLayout as a listener for the icon to follow the
 * drawer, and until a drawer first opens or closes, the toolbar keeps whatever navigation icon it
 * already had.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Ties the toolbar's navigation button to the drawer: a tap opens or closes the drawer, and the
 * arrow icon and its description follow the drawer as it slides.
 */
public class DrawerToggle implements DrawerLayout.DrawerListener {
    public final DrawerLayout drawerLayout;
    public final DrawerToggleDelegate delegate;
    public final DrawerArrowDrawable slider;
    public final int openDrawerContentDescRes;
    public final int closeDrawerContentDescRes;
    public boolean warnedForDisplayHomeAsUp;

    public DrawerToggle(Toolbar toolbar, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.drawerLayout = drawerLayout;
        this.delegate = new DrawerToggleDelegate(toolbar);
        this.slider = new DrawerArrowDrawable(toolbar.getContext());
        this.openDrawerContentDescRes = openDrawerContentDescRes;
        this.closeDrawerContentDescRes = closeDrawerContentDescRes;
        toolbar.setNavigationOnClickListener(v -> {
            // isDrawerVisible is true while the drawer is even partly on screen, so a tap in the
            // middle of a slide closes it.
            if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }

    /** 0 draws the three bars of a closed drawer, 1 the arrow of an open one. */
    public void setPosition(float position) {
        // The mirror flag changes only at the exact ends 0 and 1. Values in between keep the flag
        // from the last end reached while only the progress moves.
        if (position == 1.0F) {
            slider.setVerticalMirror(true);
        } else if (position == 0.0F) {
            slider.setVerticalMirror(false);
        }
        slider.setProgress(position);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // The offset is clamped to 0..1 before use: for example, -0.1 becomes 0 and 1.2 becomes 1.
        setPosition(Math.min(1.0F, Math.max(0.0F, slideOffset)));
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setPosition(1.0F);
        // Once the drawer is open the button is described as closing, and once closed as opening,
        // matching what the next tap does.
        delegate.setActionBarUpIndicator(slider, closeDrawerContentDescRes);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setPosition(0.0F);
        delegate.setActionBarUpIndicator(slider, openDrawerContentDescRes);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
