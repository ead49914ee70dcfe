package app.model;

import java.util.ArrayList;
import java.util.List;

import data.Item;

public class ItemList {
    public List<Item> items;

    /**
     * items is created only for type 1; any other type leaves it null.
     */
    public ItemList(int type) {
        if (type != 1) {
            return;
        }
        this.items = new ArrayList<>();
    }
}
