package mediation;

import java.util.List;

/**
 * Stand-in for the chat kit's dialog model (chatkit IDialog), under the names its callers use:
 * the users, last message, name, photo and unread count of one chat.
 */
public interface BaseResponse {
    List<? extends AdapterHolder> getAdapters();

    AdInfo getAdInfo();

    String getTitle();

    String getSubtitle();

    int getPriority();
}
