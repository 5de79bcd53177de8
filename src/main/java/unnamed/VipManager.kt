/*
 * Keeps no state of its own; every call goes straight to BillingService.
 */
package unnamed

/** The user's VIP state, as the billing service answers it. */
object VipManager {

    @JvmStatic
    fun isVip(): Boolean = BillingService.isVip()
}
