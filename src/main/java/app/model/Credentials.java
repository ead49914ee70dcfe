/*
 * Holds one profile photo's id, URL and default flag; the constructor's thumbnailPath argument is
 * not stored.
 */
package app.model;

public class Credentials {
    public String photoUrl;
    public String photoId;
    public String isDefault;

    public Credentials(String photoId, String isDefault, String thumbnailPath, String photoUrl) {
        this.photoId = photoId;
        // isDefault is "1" for the profile's default photo.
        this.isDefault = isDefault;
        this.photoUrl = photoUrl;
    }
}
