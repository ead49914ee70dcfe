/*
 * Holds one mutable static level, which is zero until something assigns it.
 */
package dispatch;

/**
 * Dispatcher settings that MainDispatcherBase reads (kotlinx.coroutines' debug settings in the
 * library this package comes from).
 */
public final class DispatcherSettings {
  public static int level;
}
