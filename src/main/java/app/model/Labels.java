/*
 * Pairs a name with its list of tags, keeping the caller's list itself.
 */
package app.model;

import java.util.ArrayList;

public class Labels {
    public String name;
    public ArrayList<String> tags;

    public Labels(String name, ArrayList<String> tags) {
        this.name = name;
        this.tags = tags;
    }
}
