/*
 * A single method with no default, so every implementer returns the view.
 */
package unnamed;

import android.view.View;

/** Hands {@link AppBarHelper} the view whose scrolling behavior it switches off. */
public interface ViewBehaviorProvider {
    View getBehavior();
}
