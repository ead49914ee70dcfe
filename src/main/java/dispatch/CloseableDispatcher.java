package dispatch;

import java.io.Closeable;

public abstract class CloseableDispatcher extends BaseDispatcher implements Closeable {
  static {
    // Reading these static fields makes BaseDispatcher and SafeCast initialize before this class
    // finishes loading.
    BaseDispatcher.Key baseKey = BaseDispatcher.KEY;
    SafeCast safeCast = SafeCast.INSTANCE;
    checks.NullChecks.checkNotNull(baseKey, "baseKey");
    checks.NullChecks.checkNotNull(safeCast, "safeCast");
  }
}
