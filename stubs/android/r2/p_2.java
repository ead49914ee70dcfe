/*
 * Stand-in for Google Play Billing's product entry of a details query (not served here): a = the SKU.
 */
package r2;

public class p_2 {
    public final String a;

    public p_2(String sku) {
        this.a = sku;
    }
}
