/*
 * Wraps the screen's toolbar; tests read its title and navigation button through it.
 */
package unnamed;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarHelper {
    public final Toolbar toolbar;

    public ToolbarHelper(Toolbar toolbar) {
        this.toolbar = toolbar;
    }
}
