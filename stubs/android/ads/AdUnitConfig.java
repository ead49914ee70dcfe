package ads;

/**
 * Stand-in for the ad SDK's ad unit settings that AdShower reads: the unit's id.
 */
public class AdUnitConfig {
    public int id;
}
