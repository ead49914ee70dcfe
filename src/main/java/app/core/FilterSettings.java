/*
 * Holds one process-wide set of filter values and fills it in load, either from the JSON string
 * kept in UserPrefs under "saved_filter" or from fixed defaults when that key is absent. Callers
 * get the shared object through getInstance and must call load before reading the fields, which
 * start at 0 and false.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterSettings {

    public static FilterSettings instance;
    public static Context appContext;
    public int lastSeenIndex;
    public int ageStart;
    public int ageEnd;
    public int locationRange;
    public boolean hasPhotos;
    public boolean showNewMembers;

    /**
     * Only the first call's context is kept; later calls return the same object whatever context
     * they pass.
     */
    public static synchronized FilterSettings getInstance(Context context) {
        if (instance == null) {
            appContext = context;
            instance = new FilterSettings();
        }
        return instance;
    }

    public void load() {

        if (UserPrefs.getInstance(appContext).contains("saved_filter")) {
            String savedFilter = UserPrefs.getInstance(appContext).getString("saved_filter");
            Log.i("FETCH filter", savedFilter);
            JSONObject filter;
            try {
                filter = new JSONObject(savedFilter);

                ageStart = filter.getInt("ageStart");
                ageEnd = filter.getInt("ageEnd");
                locationRange = filter.getInt("locationRange");
                lastSeenIndex = filter.getInt("last_seen_index");
                hasPhotos = filter.getBoolean("has_photos");
                showNewMembers = filter.getBoolean("show_new_members");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            this.ageStart = 19;
            this.ageEnd = 53;
            this.locationRange = 5000;
            this.lastSeenIndex = 0;
            this.hasPhotos = false;
            this.showNewMembers = false;
        }
    }
}
