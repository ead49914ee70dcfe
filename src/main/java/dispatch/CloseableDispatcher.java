/*
 * Abstract dispatcher that is also Closeable; loading the class checks that BaseDispatcher.KEY and
 * SafeCast.INSTANCE are non-null and fails otherwise.
 */
package dispatch;

import java.io.Closeable;

import kotlin.jvm.internal.Intrinsics;

public abstract class CloseableDispatcher extends BaseDispatcher implements Closeable {
  static {
    BaseDispatcher.Key baseKey = BaseDispatcher.KEY;
    SafeCast safeCast = SafeCast.INSTANCE;
    Intrinsics.checkNotNullParameter(baseKey, "baseKey");
    Intrinsics.checkNotNullParameter(safeCast, "safeCast");
  }
}
