/*
 * Wires app bar scroll state to a callback when the root view is a CoordinatorLayout. It first
 * disables the behavior given by the provider, then puts an offset listener on each direct
 * AppBarLayout child. Each listener reports whether its bar is fully expanded or fully collapsed.
 * Any Throwable during setup is swallowed, so callers get no signal that binding failed.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarHelper {

    public static void bindAppBarListeners(View rootView, ViewBehaviorProvider behaviorProvider,
                                            OffsetStateListener stateCallback) {
        try {
            if (rootView instanceof CoordinatorLayout) {
                // Disabling happens only for a CoordinatorLayout root and before any listener is
                // attached; other roots are left untouched.
                behaviorProvider.getBehavior().setEnabled(false);
                
                CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
                attachOffsetListeners(coordinator, stateCallback);
            }
        } catch (Throwable ignored) {
        }
    }

    private static void attachOffsetListeners(ViewGroup parent, OffsetStateListener listener) {
        // Only direct children are scanned, last to first, so a deeper AppBarLayout gets no
        // listener and each direct one gets its own.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child instanceof AppBarLayout) {
                AppBarLayout header = (AppBarLayout) child;
                header.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // verticalOffset is 0 when fully expanded and negative while scrolled.
                        // With a total scroll range of 200, an offset of -200 gives collapsed, and
                        // -50 gives neither state.
                        boolean expanded = verticalOffset >= 0;
                        boolean collapsed = appBarLayout.getTotalScrollRange() + verticalOffset <= 0;
                        listener.onOffsetStateChanged(expanded, collapsed);
                    }
                });
            }
        }
    }
}
