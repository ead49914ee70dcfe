/*
 * Holds one notification's fields as strings that NotificationsCallback parses from
 * get_notifications rows, for NotificationAdapter to display.
 */
package app.model;

/** One row of get_notifications: who did what, and how long ago. */
public class NotificationItem {
    public String userId;
    public String name;
    public String photoUrl;
    public String activity;
    public String timeAgo;

    public NotificationItem(String userId, String name, String photoUrl, String activity, String timeAgo) {
        this.userId = userId;
        this.name = name;
        this.photoUrl = photoUrl;
        this.activity = activity;
        this.timeAgo = timeAgo;
    }
}
