package ads;

/**
 * Stand-in for the ad SDK's failure to show an ad.
 */
public class AdShowException extends Exception {

    public AdShowException(String message) {
        super(message);
    }

    public AdShowException(Throwable cause) {
        super(cause);
    }
}
