package ads;

/**
 * Stand-in for the ad SDK's ad target that one AdShower constructor takes.
 */
public interface AdTarget {
}
