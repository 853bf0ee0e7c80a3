// Part of the back-end stand-in: the paths of search, study and headlines (search, study, headline).
package stubserver;

/** The paths of search, study and headlines (search, study, headline). */
final class SearchRoutes {

    private SearchRoutes() {
    }

    static void register(final StubServer s) {
    }
}
