package unnamed;

/**
 * The views of activity_main. The search include reuses the same four fields for its list, empty
 * view, spinner and root.
 */
public final class MainBinding {
    public Object adContainer;
    public Object drawerLayout;
    public Object navigationView;
    public Object content;

    public MainBinding() {
    }

    public MainBinding(Object adContainer, Object drawerLayout, Object navigationView, Object content) {
        this.adContainer = adContainer;
        this.drawerLayout = drawerLayout;
        this.navigationView = navigationView;
        this.content = content;
    }
}
