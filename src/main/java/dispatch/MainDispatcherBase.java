package dispatch;

import kotlinx.coroutines.DebugStringsKt;
import maindispatcher.MainDispatcherLoader;

/**
 * Base for dispatchers that run work on the main thread.
 */
public abstract class MainDispatcherBase extends BaseDispatcher {
  public abstract MainDispatcherBase getImmediate();

  @Override
  public String toString() {
    String publicName = describe();
    // With no public name from describe(), falls back to the class name plus a hex address.
    return publicName == null ? getClass().getSimpleName() + '@' + DebugStringsKt.getHexAddress(this) : publicName;
  }

  /** Returns the public name of this dispatcher, or null if it is neither the main nor the immediate main dispatcher. */
  public final String describe() {
    int level = DispatcherSettings.level;
    MainDispatcherBase main = MainDispatcherLoader.dispatcher;
    // Compared by identity, so only the loaded main instance gets this name.
    if (this == main) return "Dispatchers.Main";
    MainDispatcherBase immediate;
    try {
      immediate = main.getImmediate();
    } catch (UnsupportedOperationException e) {
      // the main dispatcher may have no immediate variant
      immediate = null;
    }
    if (this == immediate) return "Dispatchers.Main.immediate";
    return null;
  }
}
