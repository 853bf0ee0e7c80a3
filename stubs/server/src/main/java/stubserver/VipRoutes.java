// Part of the back-end stand-in: the paths of VIP courses and the mall (vip, xmall).
package stubserver;

/** The paths of VIP courses and the mall (vip, xmall). */
final class VipRoutes {

    private VipRoutes() {
    }

    static void register(final StubServer s) {
    }
}
