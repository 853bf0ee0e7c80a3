// Stand-in for the live SDK's CGRectUtil: written from this app's calls, not the SDK.
package com.pelvador.vhalllive.common;

/**
 * Rectangle helpers that place a picture of one size inside a frame of another, centered.
 */
public final class CGRectUtil {

    private CGRectUtil() {
    }

    /** A rectangle: origin x/y and size. */
    public static class CGRect {
        public float x;
        public float y;
        public float width;
        public float height;

        public CGRect(float x, float y, float width, float height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return "CGRect{" + x + ", " + y + ", " + width + "x" + height + "}";
        }
    }

    /**
     * Scales source to fit entirely inside target, keeping its aspect ratio.
     * Example: 480x640 in 1080x1920 gives 1080x1440 at (0, 240).
     */
    public static CGRect adjustFitScreenFrame(CGRect source, CGRect target) {
        if (source.width <= 0 || source.height <= 0) {
            return new CGRect(target.x, target.y, target.width, target.height);
        }
        float scale = Math.min(target.width / source.width, target.height / source.height);
        return centered(source, target, scale);
    }

    /**
     * Scales source to cover all of target, keeping its aspect ratio; the overflow is centered
     * (negative offsets). Example: 480x640 in 1080x1920 gives 1440x1920 at (-180, 0).
     */
    public static CGRect adjustFullScreenFrame(CGRect source, CGRect target) {
        if (source.width <= 0 || source.height <= 0) {
            return new CGRect(target.x, target.y, target.width, target.height);
        }
        float scale = Math.max(target.width / source.width, target.height / source.height);
        return centered(source, target, scale);
    }

    private static CGRect centered(CGRect source, CGRect target, float scale) {
        float width = source.width * scale;
        float height = source.height * scale;
        return new CGRect(target.x + (target.width - width) / 2f, target.y + (target.height - height) / 2f,
                width, height);
    }
}
