package app.model;

import androidx.lifecycle.ViewModel;

/**
 * The profile that ViewProfile shows: photo, name, age, bio, state and city.
 */
public class ProfileModel extends ViewModel {
    public String age;
    public String stateName;
    public String cityName;
    public String photoUrl;
    public String bio;
    public String username;
}
