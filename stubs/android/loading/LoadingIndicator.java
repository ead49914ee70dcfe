package loading;

/**
 * Stand-in for the loading-indicator object that ResponseHandler creates and never uses.
 */
public class LoadingIndicator {
}
