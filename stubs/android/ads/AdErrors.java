package ads;

/**
 * Stand-in for the ad SDK's error texts that AdShower uses: the message for an ad unit's error code.
 */
public final class AdErrors {

    public static String message(int unitId, int errorCode) {
        return "Ad unit " + unitId + " failed with error " + errorCode;
    }
}
