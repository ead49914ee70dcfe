package ads;

/**
 * Stand-in for the ad SDK's session handed to AdShower.showAd.
 */
public interface AdSession {
}
