package app.model;

import java.util.ArrayList;
import java.util.List;

import mediation.AdInfo;
import mediation.BaseResponse;

/**
 * Response holding title, subtitle, url, priority, the adapter list and ad info.
 */
public class AdResponse implements BaseResponse {
    public AdEvent adInfo;
    public ArrayList<AdShower> adapters;
    public int priority;
    public String subtitle;
    public String title;
    public String url;

    @Override
    public List getAdapters() {
        // Returns the stored list itself, so changes made through it affect this response.
        return this.adapters;
    }

    @Override
    public AdInfo getAdInfo() {
        return this.adInfo;
    }

    public AdResponse(String key, String type, String data, ArrayList<AdShower> sets, String url, AdEvent info, int status) {
        this.title = type;
        this.subtitle = data;
        this.adapters = sets;
        this.url = url;
        this.adInfo = info;
        // priority is taken from the status argument.
        this.priority = status;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getSubtitle() {
        return this.subtitle;
    }

    @Override
    public int getPriority() {
        return this.priority;
    }
}
