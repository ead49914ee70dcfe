package app.font;

/**
 * Poster of font results (androidx.core's FontCallback in the library this package comes from).
 */
public class FontCallbackPoster {
}
