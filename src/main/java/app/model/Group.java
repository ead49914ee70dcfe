package app.model;

import java.util.ArrayList;

public class Group {
    public int fieldId;
    public int multiOption;
    public ArrayList<ResponseInfo> options;
    public String title;

    /**
     * multiOption is 1 when several options of the field may be chosen.
     */
    public Group(int fieldId, String fieldName, int multiOption, int generalDetails, int searchable, ArrayList<ResponseInfo> options) {
        this.fieldId = fieldId;
        this.title = fieldName;
        this.multiOption = multiOption;
        this.options = options;
    }
}
