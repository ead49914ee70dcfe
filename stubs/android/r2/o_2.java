/*
 * Stand-in for Google Play Billing's table of fixed results (not served here), under the names its callers use.
 */
package r2;

public class o_2 {
    /** BILLING_UNAVAILABLE: there is no Play Store billing service to bind to. */
    public static final BillingResult b = result(3);
    /** DEVELOPER_ERROR: the client is already connecting. */
    public static final BillingResult c = result(5);
    /** DEVELOPER_ERROR: bad request parameters. */
    public static final BillingResult e = result(5);
    /** FEATURE_NOT_SUPPORTED: extra buy-intent parameters. */
    public static final BillingResult f = result(-2);
    /** FEATURE_NOT_SUPPORTED: offer tokens. */
    public static final BillingResult g = result(-2);
    /** OK. */
    public static final BillingResult i = result(0);
    /** SERVICE_DISCONNECTED. */
    public static final BillingResult j = result(-1);
    /** SERVICE_TIMEOUT. */
    public static final BillingResult k = result(-3);
    /** FEATURE_NOT_SUPPORTED: subscriptions. */
    public static final BillingResult l = result(-2);
    /** FEATURE_NOT_SUPPORTED: several products in one purchase. */
    public static final BillingResult m = result(-2);

    private static BillingResult result(int code) {
        BillingResult result = new BillingResult();
        result.a = code;
        return result;
    }
}
