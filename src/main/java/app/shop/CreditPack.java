/*
 * Carries one pack's coin count, price, id and plan as strings; ItemHolder shows the coins and the
 * price as page text.
 */
package app.shop;

/** One credit_shop entry of app_init. */
public class CreditPack {
    public String coins;
    public String price;
    public String id;
    public String plan;

    public CreditPack(String coins, String price, String id, String plan) {
        this.coins = coins;
        this.price = price;
        this.id = id;
        this.plan = plan;
    }
}
