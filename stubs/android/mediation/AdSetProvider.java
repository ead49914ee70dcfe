package mediation;

/**
 * Stand-in for the chat kit's message content marker (chatkit MessageContentType) and its image
 * content (MessageContentType.Image), under the names their callers use.
 */
public interface AdSetProvider {
    interface Entry {
        String getAdSetKey();
    }
}
