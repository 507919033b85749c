/*
 * Finds the device's IPv4 address by walking the network interfaces and their addresses in the
 * order the platform lists them.
 */
package com.lanrovan.lib.common.util;

import com.lanrovan.lib.common.tools.Logger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/** 网络操作 */

@SuppressWarnings("unused")
public final class NetworkUtils {

    private NetworkUtils() {
    }

    private static final String TAG = NetworkUtils.class.getSimpleName();

    /**
     * Retrieve ip of network
     */
    public static String getIpAddress() {
        try {
            for (Enumeration<NetworkInterface> ns = NetworkInterface.getNetworkInterfaces(); ns.hasMoreElements(); ) {
                NetworkInterface iface = ns.nextElement();
                for (Enumeration<InetAddress> ipAddrs = iface.getInetAddresses(); ipAddrs.hasMoreElements(); ) {
                    InetAddress ipAddr = ipAddrs.nextElement();
                    if (!ipAddr.isLoopbackAddress() && ipAddr instanceof Inet4Address) {
                        return ipAddr.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Logger.error("WifiPreference IpAddress", e.toString());
        }
        return null;
    }

}
