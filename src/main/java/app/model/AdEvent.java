/*
 * A chat message model for a ChatKit list. It holds a key, text, date and an AdShower, which
 * getUser returns as the author, all set by the constructor. It declares the image content type,
 * yet getImageUrl always returns null, so no image URL is supplied.
 */
package app.model;

import java.util.Date;

import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.MessageContentType;
import com.stfalcon.chatkit.commons.models.IUser;

public class AdEvent implements IMessage, MessageContentType, MessageContentType.Image {
    public AdShower adSet;
    public Date date;
    public String key;
    public String text;

    public AdEvent(String key, AdShower adSet, String text, Date date) {
        this.key = key;
        this.text = text;
        this.adSet = adSet;
        this.date = date;
    }

    /**
     * The AdShower passed in is returned as the message author.
     */
    @Override
    public IUser getUser() {
        return this.adSet;
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public Date getCreatedAt() {
        return this.date;
    }

    @Override
    public String getImageUrl() {
        return null;
    }
}
