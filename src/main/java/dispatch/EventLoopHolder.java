package dispatch;

public final class EventLoopHolder {
  /**
   * This field is final and always null; use the static members.
   */
  public static final EventLoopHolder instance = null;

  // event loop of the current thread
  public static final ThreadLocal<EventLoop> eventLoop = new ThreadLocal<>();
}
