package ads;

/**
 * Stand-in for the ad SDK's error result that AdShower builds: code, message, domain, cause, info.
 */
public class AdResult {
    public final int code;
    public final String message;
    public final String domain;
    public final Object cause;
    public final Object info;

    public AdResult(int code, String message, String domain, Object cause, Object info) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
        this.info = info;
    }
}
