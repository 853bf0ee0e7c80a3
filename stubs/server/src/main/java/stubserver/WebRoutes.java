// Part of the back-end stand-in: the paths of web modules, sharing, QR codes and event collection (erm, race, wb, share, qrc, ck).
package stubserver;

/** The paths of web modules, sharing, QR codes and event collection (erm, race, wb, share, qrc, ck). */
final class WebRoutes {

    private WebRoutes() {
    }

    static void register(final StubServer s) {
    }
}
