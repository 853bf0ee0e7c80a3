// Part of the back-end stand-in: the paths of courses (els).
package stubserver;

/** The paths of courses (els). */
final class ElsRoutes {

    private ElsRoutes() {
    }

    static void register(final StubServer s) {
    }
}
