/*
 * Stand-in for the native ad SDK's ad positioning (TataNativeAdPositioning): keeps the fixed
 * positions the screen asks for; the stand-in adapter places no ad at them.
 */
package com.tormevex.sdk.nativeads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TataNativeAdPositioning {

    /** Starts a builder of fixed ad positions. */
    public static Builder newBuilder() {
        return new Builder();
    }

    /** The fixed positions a list would show ads at. */
    public static class TataClientPositioning {
        private final List<Integer> fixedPositions;

        TataClientPositioning(List<Integer> positions) {
            this.fixedPositions = Collections.unmodifiableList(new ArrayList<Integer>(positions));
        }

        /** The positions in the order they were added. */
        public List<Integer> getFixedPositions() {
            return fixedPositions;
        }
    }

    public static class Builder {
        private final List<Integer> positions = new ArrayList<Integer>();

        /** Adds one fixed position (negative positions are ignored). */
        public Builder addFixedPosition(int position) {
            if (position >= 0 && !positions.contains(position)) {
                positions.add(position);
            }
            return this;
        }

        /** Builds the positioning from the positions added so far. */
        public TataClientPositioning build() {
            return new TataClientPositioning(positions);
        }
    }
}
