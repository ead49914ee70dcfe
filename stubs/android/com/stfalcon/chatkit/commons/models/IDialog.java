/*
 * Lacks chatkit's getId() and setLastMessage().
 */
package com.stfalcon.chatkit.commons.models;

import java.util.List;

/**
 * Stand-in for chatkit's dialog model IDialog (not served), with the members its callers use:
 * the users, last message, name, photo and unread count of one chat.
 */
public interface IDialog {
    List<? extends IUser> getUsers();

    IMessage getLastMessage();

    String getDialogName();

    String getDialogPhoto();

    int getUnreadCount();
}
