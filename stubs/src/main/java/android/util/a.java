// Stand-in for the call SDK's network state android.util.a: written from this app's calls, not the SDK.
package android.util;

import java.net.InetAddress;

/**
 * One network state as the call code passes it around: the network type in b_3, the local
 * address in c and the interface (type) name in d. The shared instance {@link #a} stands for "no
 * network" (address 0.0.0.0); a state is available when it has a local address other than 0.0.0.0.
 */
public class a {

    /** State sent while no usable network is known. */
    public static final a a = new a(-1, anyAddress(), null);

    private static InetAddress anyAddress() {
        try {
            return InetAddress.getByAddress(new byte[4]);
        } catch (java.net.UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }

    public final int b_3;
    public final InetAddress c;
    public final String d;

    public a(int type, InetAddress address, String name) {
        this.b_3 = type;
        this.c = address;
        this.d = name;
    }

    /**
     * @return whether this state carries a local address
     */
    public boolean a() {
        return c != null && !c.isAnyLocalAddress();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof a)) {
            return false;
        }
        a other = (a) o;
        if (b_3 != other.b_3) {
            return false;
        }
        if (c == null ? other.c != null : !c.equals(other.c)) {
            return false;
        }
        return d == null ? other.d == null : d.equals(other.d);
    }

    @Override
    public int hashCode() {
        int result = b_3;
        result = 31 * result + (c != null ? c.hashCode() : 0);
        result = 31 * result + (d != null ? d.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "NetworkState{type=" + b_3 + ", address=" + (c != null ? c.getHostAddress() : null)
                + ", name=" + d + ", available=" + a() + "}";
    }
}
