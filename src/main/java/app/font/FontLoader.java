/*
 * Returns the system typeface for the family name and style; the context and request arguments do
 * not affect the result.
 */
package app.font;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads a font (androidx.core's FontRequestWorker in the library this package comes from): the
 * typeface of the named family in the given style.
 */
public class FontLoader {

    public static Typeface loadFont(String name, Context context, FontRequestSpec request, int style) {
        return Typeface.create(name, style);
    }
}
