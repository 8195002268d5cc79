package com.tormevex.publish;

/**
 * The resource ids under the names that the screens use; each one is the same id as in R.
 */
public final class AppResources {

    public static final class Color2 {
        public static final int white = R.color.white;
    }

    public static final class Drawable2 {
    }

    public static final class Id {
        public static final int title = R.id.title;
    }

    public static final class Layout {
    }

    public static final class Strings {
    }
}
