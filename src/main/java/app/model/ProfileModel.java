package app.model;

import androidx.lifecycle.ViewModel;

/**
 * Same six fields as UserProfileModel, but without the toString override.
 */
public class ProfileModel extends ViewModel {
    public String age;
    public String city;
    public String profileImage;
    public String state;
    public String userId;
    public String username;
}
