package app.model;

public class ResponseInfo {
    public int code;
    public String message;
    /**
     * visible starts false for every instance.
     */
    public boolean visible = false;

    public ResponseInfo(int code, int id, String name, String extra, int timestamp) {
        this.code = code;
        this.message = name;
    }
}
