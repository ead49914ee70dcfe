package app.font;

/**
 * Description of a font to load (androidx.core's FontRequest in the library this package comes
 * from).
 */
public class FontRequestSpec {
}
