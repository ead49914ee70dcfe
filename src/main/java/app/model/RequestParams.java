package app.model;

public class RequestParams {
    public Integer count;
    public boolean enabled;
    public String imageUrl;
    /**
     * Default "0", but the constructor always overwrites it, even with null.
     */
    public String key = "0";
    public String label;
    public boolean selected;
    public String title;
    public String value;
    public String description;


    public RequestParams(Integer count,
                         String title,
                         String subtitle,
                         String imageUrl,
                         String label,
                         String value,
                         boolean enabled,
                         boolean selected,
                         String key) {

        this.count = count;
        this.title = title;
        // The subtitle argument is stored in description.
        this.description = subtitle;
        this.imageUrl = imageUrl;
        this.label = label;
        this.value = value;
        this.enabled = enabled;
        this.selected = selected;
        this.key = key;

    }
}
