package ads;

/**
 * Stand-in for the ad SDK's flag settings that AdShower reads: the default store, in which no
 * flag is set.
 */
public final class Flags {
    public static final Flags defaults = new Flags();
    public final Store store = new Store();

    public static final class Store {
        public boolean get(AdFlags flag) {
            return false;
        }
    }
}
