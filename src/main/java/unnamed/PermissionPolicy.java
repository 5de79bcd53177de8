package unnamed;

import com.telravik.tool.utils.ConfigFlagChecker;

/** The privacy protocol: whether the user agreed to it, which puts the program's policies in force. */
public final class PermissionPolicy {

    private static final String KEY_ACCEPTED = "privacy_protocol_accepted";

    private PermissionPolicy() {
    }

    public static boolean isAccepted() {
        return ConfigFlagChecker.getBoolean(KEY_ACCEPTED, false);
    }

    public static void setAccepted(boolean accepted) {
        ConfigFlagChecker.putBoolean(KEY_ACCEPTED, accepted);
    }

    /** The permission policy holds once the protocol is agreed. */
    public static boolean isEnabled() {
        return isAccepted();
    }
}
