/*
 * Stand-in for ConsumeParams of Google Play Billing (not served here): a = the purchase token to consume.
 */
package r2;

public class ConsumeParams {
    public String a;
}
