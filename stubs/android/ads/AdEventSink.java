package ads;

/**
 * Stand-in for the ad SDK's result receiver that AdShower publishes to.
 */
public interface AdEventSink {
    void deliver(AdOutcome outcome);
}
