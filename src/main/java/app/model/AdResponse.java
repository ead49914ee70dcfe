package app.model;

import java.util.ArrayList;
import java.util.List;

import com.stfalcon.chatkit.commons.models.IDialog;
import com.stfalcon.chatkit.commons.models.IMessage;

/**
 * One inbox chat: title the other user's name, subtitle their photo, url their id, priority the unread mark,
 * adapters the users and adInfo the last message.
 */
public class AdResponse implements IDialog {
    public AdEvent adInfo;
    public ArrayList<AdShower> adapters;
    public int priority;
    public String subtitle;
    public String title;
    public String url;

    @Override
    public List getUsers() {
        // Returns the stored list itself, so changes made through it affect this response.
        return this.adapters;
    }

    @Override
    public IMessage getLastMessage() {
        return this.adInfo;
    }

    public AdResponse(String key, String type, String data, ArrayList<AdShower> sets, String url, AdEvent info, int status) {
        this.title = type;
        this.subtitle = data;
        this.adapters = sets;
        this.url = url;
        this.adInfo = info;
        // priority is taken from the status argument.
        this.priority = status;
    }

    @Override
    public String getDialogName() {
        return this.title;
    }

    @Override
    public String getDialogPhoto() {
        return this.subtitle;
    }

    @Override
    public int getUnreadCount() {
        return this.priority;
    }
}
