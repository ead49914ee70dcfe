package app.font;

/**
 * Holder of a font load's result receiver (androidx.core's callback holder in the library this
 * package comes from).
 */
public class FontResultHolder {
}
