package app.model;

import java.util.ArrayList;

public class Group {
    public int count;
    public int index;
    public ArrayList<ResponseInfo> items;
    public String title;

    /**
     * count comes from fetchSize, and index comes from version.
     */
    public Group(int fetchSize, String name, int version, int pageSize, int classId, ArrayList<ResponseInfo> items) {
        this.count = fetchSize;
        this.title = name;
        this.index = version;
        this.items = items;
    }
}
