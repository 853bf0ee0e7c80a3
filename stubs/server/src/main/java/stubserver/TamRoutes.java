// Part of the back-end stand-in: the paths of activities and messaging (tam, eim, ry).
package stubserver;

/** The paths of activities and messaging (tam, eim, ry). */
final class TamRoutes {

    private TamRoutes() {
    }

    static void register(final StubServer s) {
    }
}
