// Stand-in for the call SDK's native media source manager: written from this app's calls, not the SDK (no native media).
package vulture.module.call.nativemedia;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Receives captured PCM for a named media source. Without the native media engine the data is not
 * sent anywhere; the manager only counts what each source delivered.
 */
public final class NativeDataSourceManager {

    private static final Map<String, long[]> RECEIVED = new ConcurrentHashMap<String, long[]>();

    private NativeDataSourceManager() {
    }

    /**
     * @param sourceId   media source the data belongs to
     * @param data       PCM bytes
     * @param length     number of valid bytes in data
     * @param sampleRate sample rate in Hz
     * @param timestamp  capture time
     * @param flags      source flags, -1 for none
     */
    public static void putAudioData(String sourceId, byte[] data, int length, int sampleRate, long timestamp,
                                    int flags) {
        if (sourceId == null || data == null) {
            return;
        }
        long[] counters = RECEIVED.get(sourceId);
        if (counters == null) {
            counters = new long[2];
            RECEIVED.put(sourceId, counters);
        }
        synchronized (counters) {
            counters[0]++;
            counters[1] += Math.min(length, data.length);
        }
    }
}
