package com.stfalcon.chatkit.commons.models;

/**
 * Stand-in for chatkit's user model IUser (not served). The kit reads only the user's id, to tell
 * own messages from others'.
 */
public interface IUser {
    String getId();
}
