package com.stfalcon.chatkit.commons.models;

/**
 * Stand-in for chatkit's message content marker MessageContentType (not served) and its image
 * content MessageContentType.Image.
 */
public interface MessageContentType extends IMessage {
    interface Image extends IMessage {
        String getImageUrl();
    }
}
