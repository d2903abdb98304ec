/*
 * Looks up details of the local adapter that owns a given IP address: its display name through
 * NetworkInterface, its subnet mask from the interface's prefix length, and its gateway by
 * searching the text of "netstat -rn". isIPv4 only decides which error text getConnectionName
 * returns. Each method catches its own failures and returns a fallback value instead of throwing,
 * and callers share one instance through getInstance.
 */
package com.obmenix.ipconfig.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;

public class GetLocalHostName {

    /**
     * Both branches run the same lookup. When it fails, including when no adapter owns the address
     * and ni is null, the IPv4 branch returns "error, no adapter name found" and the other branch
     * returns the text "null" rather than a null reference.
     */
    public String getConnectionName(String IP) {
        boolean isIPV4 = false;
        try {
            isIPV4 = isIPv4();

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (isIPV4 == true) {
            try {

                InetAddress ia = InetAddress.getByName(IP);
                NetworkInterface ni = NetworkInterface.getByInetAddress(ia);
                return ni.getDisplayName();

            } catch (Exception ioe) {
                return "error, no adapter name found";
            }
        } else {
            if (isIPV4 == false) {

                try {

                    InetAddress ia = InetAddress.getByName(IP);


                    NetworkInterface ni = NetworkInterface.getByInetAddress(ia);
                    return ni.getDisplayName();

                } catch (Exception ioe) {
                    return "null";
                }
            }
        }
        return null;
    }

    /**
     * On Windows it runs "netsh interface ipv4" and returns true only when that process exits with
     * status 0. On any other system, and on any error, it returns true, so false comes only from a
     * nonzero exit on Windows.
     */
    public boolean isIPv4() throws IOException {
        try {
            String netsh = "";
            String osname = System.getProperty("os.name");
            System.out.println(osname);
            if (osname.contains("Windows")) {
                Process output = Runtime.getRuntime().exec("cmd.exe /c netsh interface ipv4");
                BufferedReader br = new BufferedReader(new InputStreamReader(output.getInputStream()));
                String line = null;
                while ((line = br.readLine()) != null) {
                    netsh = netsh + line + "\n";
                }
                // The output is read to the end before waitFor so that the child cannot block on a
                // full pipe; the collected text is not otherwise used.
                int result = output.waitFor();
                if (result == 0) {
                    return true;
                }

            } else {
                return true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * Returns the dotted mask for the interface address equal to IP. It returns null, after
     * printing any error, when the lookup fails or no address matches.
     */
    public String getSubnetMask(String IP) {
        try {
            InetAddress ipAddr = Inet4Address.getByName(IP);
            System.out.println(IP);
            System.out.println(ipAddr);
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(ipAddr);
            for (InterfaceAddress address : networkInterface.getInterfaceAddresses()) {
                // The adapter may list other addresses, IPv6 ones among them, before this one.
                if (!address.getAddress().equals(ipAddr)) {
                    continue;
                }
                short netPrefix = address.getNetworkPrefixLength();
                try {
                    // Start with only the top bit set and widen the mask
                    // until netPrefix bits are set.
                    int shiftby = (1 << 31);
                    for (int bit = netPrefix - 1; bit > 0; bit--) {
                        // make the shift work like a signed integer;
                        // so it shifts in 1's from the left
                        shiftby = (shiftby >> 1);
                    }
                    // Each octet is taken from the top byte down by shifting and masking with 255,
                    // so the negative int prints as four values from 0 to 255.
                    String maskString = Integer.toString((shiftby >> 24) & 255)
                            + "." + Integer.toString((shiftby >> 16) & 255) + "."
                            + Integer.toString((shiftby >> 8) & 255) + "."
                            + Integer.toString(shiftby & 255);
                    return maskString;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("Getting to heredsd");
        // Default return value
        return null;
    }

    /**
     * Returns the 18 characters before the first occurrence of IP in the "netstat -rn" output,
     * trimmed. It therefore depends on that window of the matching route line holding the gateway
     * column.
     */
    public String getGateway(String IP) {
        try {
            Process output;

            String netstat = "";
            int IPLocation = 0;
            String osname = System.getProperty("os.name");
            System.out.println(osname);
            if (osname.contains("Windows")) {
                output = Runtime.getRuntime().exec("cmd.exe /c netstat -rn");

            } else {
                output = Runtime.getRuntime().exec("netstat -rn");
            }
            BufferedReader br = new BufferedReader(new InputStreamReader(output.getInputStream()));


            String line = null;
            while ((line = br.readLine()) != null) {
                netstat = netstat + line + "\n";
            }

            // If IP is absent, indexOf gives -1 and substring throws, as it also does for a match
            // within the first 18 characters; both cases return the localized "gateway
            // unavailable" text.
            IPLocation = netstat.indexOf(IP);
            String gateway = netstat.substring((IPLocation - 18), IPLocation);
            System.out.println(gateway);
            return gateway.trim();

        } catch (Exception ioe) {
            return SetUtilityLanguage.getInstance().getMessages().getString("gateway unavailable");
        }
    }
    //==================================================================================
    //singleton pattern

    private static GetLocalHostName INSTANCE = new GetLocalHostName();

    private GetLocalHostName() {
    }

    public static GetLocalHostName getInstance() {
        return INSTANCE;
    }
    //==================================================================================
}
