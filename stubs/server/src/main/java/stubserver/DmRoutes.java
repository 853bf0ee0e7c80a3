// Part of the back-end stand-in: the paths of downloads and knowledge files (dm, km).
package stubserver;

/** The paths of downloads and knowledge files (dm, km). */
final class DmRoutes {

    private DmRoutes() {
    }

    static void register(final StubServer s) {
    }
}
