/*
 * Single shared dispatcher instance whose toString reports the name "Dispatchers.Unconfined".
 */
package dispatch;

public final class UnconfinedDispatcher extends BaseDispatcher {
  public static final UnconfinedDispatcher INSTANCE = new UnconfinedDispatcher();

  @Override
  public String toString() {
    return "Dispatchers.Unconfined";
  }
}
