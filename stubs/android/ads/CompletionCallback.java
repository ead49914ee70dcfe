package ads;

/**
 * Stand-in for the ad SDK's completion callback that AdShower calls.
 */
public interface CompletionCallback {
    void onComplete();
}
