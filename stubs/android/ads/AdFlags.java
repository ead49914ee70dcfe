package ads;

/**
 * Stand-in for the ad SDK's flag names that AdShower reads.
 */
public enum AdFlags {
    PRIORITY,
    CLOSE_ON_SHOW
}
