// Part of the back-end stand-in: the paths of live broadcasts (live).
package stubserver;

/** The paths of live broadcasts (live). */
final class LiveRoutes {

    private LiveRoutes() {
    }

    static void register(final StubServer s) {
    }
}
