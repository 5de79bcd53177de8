package unnamed;

/** Told by {@link AppBarHelper} whether the app bar is fully expanded or collapsed. */
public interface OffsetStateListener {
    void onOffsetStateChanged(boolean expanded, boolean collapsed);
}
