/*
 * Pages through the credit packs that ItemList.current holds, one vertical page per pack with its
 * coin count above its price. The pack list is read once, when the adapter is created, so packs
 * that arrive later appear only in a new adapter. A null ItemList.current or a null pack list
 * gives an empty list and zero pages.
 */
package app.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import app.model.ItemList;
import app.shop.CreditPack;

import java.util.ArrayList;
import java.util.List;

/**
 * The credit shop's pager: one page per credit pack that app_init returned, showing its coins and
 * price. No packs (app_init not answered with them in this process) means no pages.
 */
public class ItemHolder extends PagerAdapter {
    public final List<CreditPack> packs = ItemList.current == null || ItemList.current.creditPacks == null
            ? new ArrayList<CreditPack>() : ItemList.current.creditPacks;

    @Override
    public int getCount() {
        return packs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key that instantiateItem returns, so a view matches only its
        // own page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(container.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        TextView coins = new TextView(container.getContext());
        coins.setText(packs.get(position).coins);
        page.addView(coins);
        TextView price = new TextView(container.getContext());
        price.setText(packs.get(position).price);
        page.addView(price);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
