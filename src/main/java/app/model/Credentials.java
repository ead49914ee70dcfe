package app.model;

public class Credentials {
    public String label;
    public String name;
    public String token;

    public Credentials(String name, String email, String id, String label) {
        this.name = name;
        // token holds the email argument.
        this.token = email;
        this.label = label;
    }
}
