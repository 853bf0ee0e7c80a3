// Stand-in for the live SDK's Constants: written from this app's calls, not the SDK.
package com.pelvador.vhalllive.common;

/**
 * Shared constants of the live SDK views.
 */
public interface Constants {

    /** How a preview is fitted into its parent. */
    enum DrawMode {
        /** stretch to the whole parent */
        kPelvaDorDrawModeNone(0),
        /** keep the aspect ratio, show all of the picture */
        kPelvaDorDrawModeAspectFit(1),
        /** keep the aspect ratio, fill the parent and crop */
        kPelvaDorDrawModeAspectFill(2);

        private final int value;

        DrawMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
