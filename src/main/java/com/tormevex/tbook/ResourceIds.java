package com.tormevex.tbook;

/**
 * The resource ids under the names that the screens use; each one is the same id as in R.
 */
public final class ResourceIds {

    public static final class AnimResIds {
    }

    public static final class Color {
        public static final int white = R.color.white;
    }

    public static final class Color2 {
        public static final int white = R.color.white;
    }

    public static final class ColorResIds {
    }

    public static final class DimenResIds {
    }

    public static final class Dimens {
    }

    public static final class DrawableResIds {
    }

    public static final class Id {
        public static final int title = R.id.title;
    }

    public static final class Layout {
    }

    public static final class Strings {
    }

    public static final class Style {
    }

    public static final class Styleable {
    }

    public static final class Styles {
    }
}
