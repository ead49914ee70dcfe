/*
 * Callable that captures a font name, Context, request and style at construction and, when called,
 * returns whatever FontLoader.loadFont yields for them as an untyped Object, so callers must cast
 * the result.
 */
package app.font;

import android.content.Context;

import java.util.concurrent.Callable;

public class FontLoadCallable implements Callable {
    public final String name;
    public final Context context;
    public final FontRequestSpec request;
    public final int style;

    public FontLoadCallable(String name, Context context, FontRequestSpec request, int style) {
        this.name = name;
        this.context = context;
        this.request = request;
        this.style = style;
    }

    @Override
    public Object call()
    {
        Object result = FontLoader.loadFont(name, context, request, style);
        return result;
    }
}
