// Stand-in for the live SDK's LiveParam: written from this app's calls, not the SDK.
package com.pelvador.vhalllive.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stream parameters of the live SDK. Pixel types: 1 is 640x480, 2 is 1280x720, 3 is 1920x1080;
 * any other value is read as 1.
 */
public final class LiveParam {

    private LiveParam() {
    }

    /** @return the landscape video width of the pixel type */
    public static int getVideoWidth(int pixelType) {
        switch (pixelType) {
            case 2:
                return 1280;
            case 3:
                return 1920;
            default:
                return 640;
        }
    }

    /** @return the landscape video height of the pixel type */
    public static int getVideoHeight(int pixelType) {
        switch (pixelType) {
            case 2:
                return 720;
            case 3:
                return 1080;
            default:
                return 480;
        }
    }

    /**
     * Publish parameters. The frame rate is kept within 10 to 30 fps; {@link #getParamState()}
     * tells whether the given values were taken as they are (0), adjusted (-1) or not supported
     * (-2, unknown pixel type).
     */
    public static class PushParam {

        private static final int MIN_FRAME_RATE = 10;
        private static final int MAX_FRAME_RATE = 30;

        private final int pixel_type;
        private final int frame_rate;
        private final int bit_rate;
        private final int paramState;

        /**
         * @param pixelType 1, 2 or 3
         * @param frameRate frames per second
         * @param bitRate   video bit rate in kbit/s
         */
        public PushParam(int pixelType, int frameRate, int bitRate) {
            int state = 0;
            if (pixelType < 1 || pixelType > 3) {
                state = -2;
            }
            int rate = frameRate;
            if (rate < MIN_FRAME_RATE) {
                rate = MIN_FRAME_RATE;
            } else if (rate > MAX_FRAME_RATE) {
                rate = MAX_FRAME_RATE;
            }
            if (state == 0 && rate != frameRate) {
                state = -1;
            }
            this.pixel_type = pixelType;
            this.frame_rate = rate;
            this.bit_rate = bitRate;
            this.paramState = state;
        }

        public int getPixel_type() {
            return pixel_type;
        }

        public int getFrame_rate() {
            return frame_rate;
        }

        public int getParamState() {
            return paramState;
        }

        /** @return the parameters as the JSON text handed to the native live module */
        public String getParamStr() {
            JSONObject json = new JSONObject();
            try {
                json.put("width", getVideoWidth(pixel_type));
                json.put("height", getVideoHeight(pixel_type));
                json.put("frame_rate", frame_rate);
                json.put("bit_rate", bit_rate * 1000);
            } catch (JSONException e) {
                LogManager.e("LiveParam", e.getMessage());
            }
            return json.toString();
        }
    }

    /**
     * Watch parameters: the player's buffer length in seconds.
     */
    public static class WatchParam {

        private final int bufferSecond;

        public WatchParam(int bufferSecond) {
            this.bufferSecond = bufferSecond;
        }

        public String getParamStr() {
            JSONObject json = new JSONObject();
            try {
                json.put("buffer_time", bufferSecond);
            } catch (JSONException e) {
                LogManager.e("LiveParam", e.getMessage());
            }
            return json.toString();
        }
    }
}
