/*
 * A ViewModel holding six profile strings for one user. Its toString prints them inside the full
 * key set of a server user record.
 */
package app.model;

import androidx.lifecycle.ViewModel;

public class UserProfileModel extends ViewModel {
    public String age;
    public String city;
    public String profileImage;
    public String state;
    /**
     * A String, not a number; toString prints it under the id key.
     */
    public String userId;
    public String username;

    @Override
    public String toString() {
        // Only profile_image, id, state, city, age and username come from fields. Every other key
        // prints the literal text null, and has_membership and allow_location_search are fixed to
        // 'false'. String concatenation turns a null field into the text null as well, so userId
        // "7" with city unset yields "id = '7'" and "city = 'null'". The result is for logging
        // only; nothing here parses it back.
        return  "UserProfileModel{" +
                "country = '" + null + '\'' + "," +
                "google_id = '" + null + '\'' + "," +
                "account_type = '" + null + '\'' + "," +
                "last_seen = '" + null + '\'' + "," +
                "app_version = '" + null + '\'' + "," +
                "bio = '" + null + '\'' + "," +
                "password = '" + null + '\'' + "," +
                "profile_image = '" + profileImage + '\'' + "," +
                "has_membership = 'false'" + "," +
                "default_image_id = '" + null + '\'' + "," +
                "advertisment_config = '" + null + '\'' + "," +
                "id = '" + userId + '\'' + "," +
                "state = '" + state + '\'' + "," +
                "longitude = '" + null + '\'' + "," +
                "profile_completion = '" + null + '\'' + "," +
                "remaining_credits = '" + null + '\'' + "," +
                "push_notification = '" + null + '\'' + "," +
                "mod_deleted = '" + null + '\'' + "," +
                "membership_page_show = '" + null + '\'' + "," +
                "to_be_deleted = '" + null + '\'' + "," +
                "verification_code = '" + null + '\'' + "," +
                "allow_location_search = 'false'" + "," +
                "is_private = '" + null + '\'' + "," +
                "access_type = '" + null + '\'' + "," +
                "gender = '" + null + '\'' + "," +
                "bought_diamonds = '" + null + '\'' + "," +
                "city = '" + city + '\'' + "," +
                "latitude = '" + null + '\'' + "," +
                "temp_email = '" + null + '\'' + "," +
                "reset_code = '" + null + '\'' + "," +
                "lock_pin = '" + null + '\'' + "," +
                "is_deleted = '" + null + '\'' + "," +
                "fake_sent = '" + null + '\'' + "," +
                "org_last_seen = '" + null + '\'' + "," +
                "account_completed_stamp = '" + null + '\'' + "," +
                "date_joined = '" + null + '\'' + "," +
                "profile_fields = '" + null + '\'' + "," +
                "free_messages = '" + null + '\'' + "," +
                "email_verified = '" + null + '\'' + "," +
                "mod_verified = '" + null + '\'' + "," +
                "date_joined_stamp = '" + null + '\'' + "," +
                "refferal_code = '" + null + '\'' + "," +
                "email_phone = '" + null + '\'' + "," +
                "subscription_start = '" + null + '\'' + "," +
                "deviceid = '" + null + '\'' + "," +
                "on_trial = '" + null + '\'' + "," +
                "looking_for = '" + null + '\'' + "," +
                "account_statue = '" + null + '\'' + "," +
                "online = '" + null + '\'' + "," +
                "account_completed = '" + null + '\'' + "," +
                "age = '" + age + '\'' + "," +
                "subscription_end = '" + null + '\'' + "," +
                "username = '" + username + '\'' + "}";
    }
}
