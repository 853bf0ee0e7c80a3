// Part of the back-end stand-in: the paths of audio albums (qtk).
package stubserver;

/** The paths of audio albums (qtk). */
final class QtkRoutes {

    private QtkRoutes() {
    }

    static void register(final StubServer s) {
    }
}
