package ads;

/**
 * Stand-in for the ad SDK's ad source that one AdShower constructor takes.
 */
public interface AdSource {
}
