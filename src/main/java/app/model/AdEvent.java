package app.model;

import java.util.Date;

import mediation.AdInfo;
import mediation.AdSetProvider;
import mediation.AdapterHolder;

public class AdEvent implements AdInfo, AdSetProvider, AdSetProvider.Entry {
    public AdShower adSet;
    public Date date;
    public String key;
    public String text;

    public AdEvent(String key, AdShower adSet, String text, Date date) {
        this.key = key;
        this.text = text;
        this.adSet = adSet;
        this.date = date;
    }

    /**
     * The AdShower passed in is returned as the adapter holder.
     */
    @Override
    public AdapterHolder getAdapterHolder() {
        return this.adSet;
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public Date getDate() {
        return this.date;
    }

    @Override
    public String getAdSetKey() {
        // Always returns null; the key field is not used here.
        return null;
    }
}
