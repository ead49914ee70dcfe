package dispatch;

/**
 * A thread's event loop (kotlinx.coroutines' EventLoop in the library this package comes from).
 */
public class EventLoop {
}
