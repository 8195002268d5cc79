/*
 * Stand-in for the native ad SDK's ViewBinder: the layout of an ad row and the ids of its title,
 * text and main image views.
 */
package com.tormevex.sdk.nativeads;

public class ViewBinder {
    final int layoutId;
    final int titleId;
    final int textId;
    final int mainImageId;

    private ViewBinder(Builder builder) {
        this.layoutId = builder.layoutId;
        this.titleId = builder.titleId;
        this.textId = builder.textId;
        this.mainImageId = builder.mainImageId;
    }

    public static class Builder {
        private final int layoutId;
        private int titleId;
        private int textId;
        private int mainImageId;

        /** Starts a binder for the given ad row layout. */
        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        /** Sets the TextView id that shows the ad title. */
        public Builder titleId(int id) {
            this.titleId = id;
            return this;
        }

        /** Sets the TextView id that shows the ad text. */
        public Builder textId(int id) {
            this.textId = id;
            return this;
        }

        /** Sets the ImageView id that shows the ad's main image. */
        public Builder mainImageId(int id) {
            this.mainImageId = id;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
