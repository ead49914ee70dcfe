/*
 * Holds one listed user's display fields as plain strings, age included, so nothing is formatted
 * here; the constructor assigns its arguments in order.
 */
package app.model;

/** One user row of a list (near me, favourites, viewers, crushes). */
public class ProfileSummary {
    public String userId;
    public String name;
    public String photoUrl;
    public String age;
    public String state;
    public String city;

    public ProfileSummary(String userId, String name, String photoUrl, String age, String state, String city) {
        this.userId = userId;
        this.name = name;
        this.photoUrl = photoUrl;
        this.age = age;
        this.state = state;
        this.city = city;
    }
}
