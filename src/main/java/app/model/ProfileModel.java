package app.model;

import androidx.lifecycle.z_2;

/**
 * Same six fields as UserProfileModel, but without the toString override.
 */
public class ProfileModel extends z_2 {
    public String age;
    public String city;
    public String profileImage;
    public String state;
    public String userId;
    public String username;
}
