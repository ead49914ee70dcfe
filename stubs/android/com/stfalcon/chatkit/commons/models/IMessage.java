/*
 * Lacks chatkit's getId().
 */
package com.stfalcon.chatkit.commons.models;

import java.util.Date;

/**
 * Stand-in for chatkit's message model IMessage (not served), with the members its callers use:
 * the author, the text and the date of a message.
 */
public interface IMessage {
    IUser getUser();

    String getText();

    Date getCreatedAt();
}
