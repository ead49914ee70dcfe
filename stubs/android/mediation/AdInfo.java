package mediation;

import java.util.Date;

/**
 * Stand-in for the chat kit's message model (chatkit IMessage), under the names its callers use:
 * the author, the text and the date of a message.
 */
public interface AdInfo {
    AdapterHolder getAdapterHolder();

    String getText();

    Date getDate();
}
