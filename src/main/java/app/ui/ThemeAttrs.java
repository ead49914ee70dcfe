package app.ui;

public final class ThemeAttrs {
    // attribute ids of a styleable
    public static final int[] attrs = {
            2130969690
    };
}
