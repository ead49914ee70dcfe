/*
 * One user's summary: id, name, photo, state, city, age text and new, online and verified flags,
 * all filled by the single constructor.
 */
package app.model;

public class RequestParams {
    /**
     * Boxed, so it may hold null.
     */
    public Integer userId;
    public boolean isNewMember;
    public String stateName;
    /**
     * The only constructor always overwrites this "0", so passing null leaves null here.
     */
    public String profileVerified = "0";
    public String cityName;
    public boolean isOnline;
    public String username;
    public String ageText;
    public String photoUrl;


    public RequestParams(Integer userId,
                         String username,
                         String photoUrl,
                         String stateName,
                         String cityName,
                         String ageText,
                         boolean isNewMember,
                         boolean isOnline,
                         String profileVerified) {

        this.userId = userId;
        this.username = username;
        // The third argument, the profile image, is stored in photoUrl.
        this.photoUrl = photoUrl;
        this.stateName = stateName;
        this.cityName = cityName;
        this.ageText = ageText;
        this.isNewMember = isNewMember;
        this.isOnline = isOnline;
        this.profileVerified = profileVerified;

    }
}
