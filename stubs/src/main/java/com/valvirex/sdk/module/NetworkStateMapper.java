// Stand-in for the call SDK's network state mapper of NetworkMonitor: written from this app's calls, not the SDK.
package com.valvirex.sdk.module;

import android.net.NetworkInfo;
import android.util.a;

import io.reactivex.functions.Function;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Maps a NetworkInfo to the call SDK's network state: the network type, the first non-loopback
 * IPv4 address of an interface that is up, and the type name. A network that is not connected
 * maps to the shared "no network" state {@link a#a}.
 */
final class NetworkStateMapper implements Function<NetworkInfo, a> {

    private NetworkStateMapper() {
    }

    public static Function<NetworkInfo, a> create() {
        return new NetworkStateMapper();
    }

    @Override
    public a apply(NetworkInfo info) throws Exception {
        if (info == null || !info.isConnected()) {
            return a.a;
        }
        InetAddress address = findLocalAddress();
        if (address == null) {
            return a.a;
        }
        return new a(info.getType(), address, info.getTypeName());
    }

    private static InetAddress findLocalAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address;
                    }
                }
            }
        } catch (Exception e) {
            // no address can be read: treated as no network
        }
        return null;
    }
}
