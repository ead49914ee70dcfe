package ads;

/**
 * Stand-in for the ad SDK's settings that AdShower reads: their type.
 */
public class AdSettings {
    public int type;
}
