package ads;

/**
 * Stand-in for the ad SDK's published outcome: a priority and a result.
 */
public class AdOutcome {
    public final int priority;
    public final AdResult result;

    public AdOutcome(int priority, AdResult result) {
        this.priority = priority;
        this.result = result;
    }
}
