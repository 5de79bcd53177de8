package unnamed;

/**
 * Stand-in for the VIP billing service (no billing here): it answers "not VIP"; only a
 * test's own call may set VIP.
 */
public final class BillingService {

    private static boolean vip;

    private BillingService() {
    }

    public static boolean isVip() {
        return vip;
    }

    /** For tests only. */
    public static void setVip(boolean value) {
        vip = value;
    }
}
