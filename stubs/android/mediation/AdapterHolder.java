package mediation;

/**
 * Stand-in for the chat kit's user model (chatkit IUser), under the name its callers use.
 * The kit reads only the user's id, to tell own messages from others'.
 */
public interface AdapterHolder {
    String getId();
}
