package app.model;

import java.util.ArrayList;
import java.util.List;

import app.shop.CreditPack;

public class ItemList {
    /** The last ItemList made (SplashScreen's config), where the credit shop's pager finds the packs. */
    public static ItemList current;
    public List<CreditPack> creditPacks;

    /**
     * creditPacks is created only for type 1; any other type leaves it null.
     */
    public ItemList(int type) {
        current = this;
        if (type != 1) {
            return;
        }
        this.creditPacks = new ArrayList<>();
    }
}
