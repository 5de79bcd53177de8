/*
 * Blocking holds exactly while PermissionPolicy.isAccepted() is false; the class keeps no state.
 */
package unnamed;

/** Keeps the launch page from being opened again before the privacy protocol is agreed. */
public final class RelaunchGuard {

    private RelaunchGuard() {
    }

    public static boolean isBlocked() {
        return !PermissionPolicy.isAccepted();
    }
}
