// Part of the back-end stand-in: the paths of video meetings (link, vm).
package stubserver;

/** The paths of video meetings (link, vm). */
final class LinkRoutes {

    private LinkRoutes() {
    }

    static void register(final StubServer s) {
    }
}
