/*
 * Stand-in for BillingResult of Google Play Billing (com.android.billingclient, not served here), under the
 * obfuscated name and field its callers use: a = the response code (0 OK, 3 billing unavailable, ...).
 */
package r2;

public class BillingResult {
    /**
     * No debug message is kept, unlike Play Billing's BillingResult.
     */
    public int a;
}
