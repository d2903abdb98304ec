/*
 * Adds and removes static ARP table entries by launching the system's own arp and netsh commands,
 * and checks the result by scanning the text output of "arp -a". The add and delete methods branch
 * on the os.name property and handle only Windows and Mac OS X; on any other system the add
 * methods just check the table. Before a Windows command line is built, isAddressToken screens
 * both the IP and the MAC string. The local interface address comes from LocateUnconCardFunctions,
 * and callers share the single instance through getInstance.
 */
package com.obmenix.ipconfig.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AddArpEntry {

    /**
     * Adds the entry with "arp -s", passing the local IP address as the interface argument, waits
     * five seconds, then returns true only if the MAC shows up in the arp -a output; an
     * IOException from launching the command yields false.
     */
    public boolean addIpToArpTableWithArp(String ipAddr, String macAddr) throws InterruptedException {
        String[] arpCmd = null;
        String osname = System.getProperty("os.name");
        try {

            // The Windows command is one string run through "cmd /c start /min", so false is
            // returned before anything is launched when either value holds a character other than
            // a hex digit, '.', ':' or '-'.
            if (osname.contains("Windows")) {
                if (!isAddressToken(ipAddr) || !isAddressToken(macAddr)) {
                    return false;
                }
                Runtime.getRuntime().exec("cmd /c start /min arp -s " + ipAddr.concat(" ").concat(macAddr).concat(" ").concat(LocateUnconCardFunctions.getInstance().getLocalIpAddress()));
                // The launched process is not waited on, so this fixed pause gives it time to
                // finish before the table is read.
                Thread.sleep(5000);
            }
            if (osname.contains("Mac OS X")) {
                // Mac OS X gets an argument array, so each value reaches arp as its own argument
                // with no shell splitting.
                arpCmd = new String[]{"arp", "-s", ipAddr, macAddr, LocateUnconCardFunctions.getInstance().getLocalIpAddress()};
                Runtime.getRuntime().exec(arpCmd);
                Thread.sleep(5000);
            }
            // On a system that is neither Windows nor Mac OS X no command runs, so the result
            // depends only on whether the MAC is already in the table.
            if (isMACAddrInArpTbl(macAddr) == false) {
                return false;
            }

        } catch (java.io.IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Windows-only add through netsh; the NetInt parameter is not used. The help text of "netsh
     * interface ?" is read to see whether an ipv4 context is listed, and only then is "set
     * neighbor" run with the index of the adapter that holds the local IP. The table is then
     * polled, and the result of one last check is returned.
     */
    public boolean addIpToArpTableWithNetsh(String NetInt, String ipAddr, String macAddr) throws IOException {
        Process output = null;
        BufferedReader br = null;
        String osname = System.getProperty("os.name");
        if (osname.contains("Windows")) {
            if (!isAddressToken(ipAddr) || !isAddressToken(macAddr)) {
                return false;
            }
            output = Runtime.getRuntime().exec("netsh interface ?");
            //now read output from netsh command
            br = new BufferedReader(new InputStreamReader(output.getInputStream()));
            String line = null;
            String processedOutput = "";
            while ((line = br.readLine()) != null) {
                //this collects the output into a string
                processedOutput = processedOutput + line;
                System.out.println(line);

            }
            // netsh is given the numeric interface index, found from the adapter that owns the
            // local IP address, rather than an adapter name.
            InetAddress ia = InetAddress.getByName(LocateUnconCardFunctions.getInstance().getLocalIpAddress());
            NetworkInterface ni = NetworkInterface.getByInetAddress(ia);
            int NetIntIndex = ni.getIndex();
            // The match is case-sensitive and tests the joined help text, whose lines are
            // concatenated with no separator.
            if (processedOutput.contains("ipv4")) {
                Runtime.getRuntime().exec(("cmd /c start /B cmd.lnk /c netsh interface ipv4 set neighbor " + "\"").concat(Integer.toString(NetIntIndex)).concat("\" ").concat("\"").concat(ipAddr).concat("\" ").concat("\"").concat(macAddr).concat("\""));
            }
        }

        try {
            //wait up to 20 seconds for the entry to show up in the arp table
            int c1 = 1;
            // Polls while the MAC is missing, sleeping one second per round for at most 20 rounds
            // (about 20 seconds), then waits a further fixed 5 seconds before the final check.
            while (!isMACAddrInArpTbl(macAddr) && c1 <= 20) {
                Thread.sleep(1000);
                c1++;

            }
            Thread.sleep(5000);
        } catch (InterruptedException ex) {
            // An interrupt ends the waiting early, but the method still goes on to the final table
            // check.
            Logger.getLogger(AddArpEntry.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (isMACAddrInArpTbl(macAddr) == true) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * On Windows it runs "arp -d" and, when netsh lists an ipv4 context, also "netsh interface
     * ipv4 delete neighbor"; on Mac OS X it runs "arp -d" alone. Nothing is waited on or checked
     * afterwards, and an IOException is dropped, so callers get no sign of success.
     */
    public void deleteIpFromArpTable(String NetInt, String ipAddr, String macAddr) throws InterruptedException {
        String[] arpCmd2;
        Process output = null;
        BufferedReader br = null;
        try {
            String osname = System.getProperty("os.name");
            System.out.println(osname);
            // Invalid values stop the method on Windows before any command runs; Mac OS X needs no
            // such check because its arguments go in as an array.
            if (osname.contains("Windows") && (!isAddressToken(ipAddr) || !isAddressToken(macAddr))) {
                return;
            }
            if (osname.contains("Windows")) {
                Runtime.getRuntime().exec("cmd /c start /min arp -d " + ipAddr);
            }
            if (osname.contains("Windows")) {
                InetAddress ia = InetAddress.getByName(LocateUnconCardFunctions.getInstance().getLocalIpAddress());
                NetworkInterface ni = NetworkInterface.getByInetAddress(ia);
                int NetIntIndex = ni.getIndex();
                //now read output from netsh command
                output = Runtime.getRuntime().exec("netsh interface ?");
                br = new BufferedReader(new InputStreamReader(output.getInputStream()));
                String line = null;
                String processedOutput = "";
                while ((line = br.readLine()) != null) {
                    //this collects the output into a string
                    processedOutput = processedOutput + line;
                    System.out.println(line);

                }
                if (processedOutput.contains("ipv4")) {
                    Runtime.getRuntime().exec(("cmd /c start /B cmd.lnk /c netsh interface ipv4 delete neighbor " + "\"").concat(Integer.toString(NetIntIndex)).concat("\" ").concat("\"").concat(ipAddr).concat("\" ").concat("\"").concat(macAddr).concat("\""));
                }

            }
            if (osname.contains("Mac OS X")) {
                arpCmd2 = new String[]{"arp", "-d", ipAddr};
                Runtime.getRuntime().exec(arpCmd2);

            }
        } catch (IOException e) {
        }
    }

    private static boolean isAddressToken(String value) {
        if (value == null || value.length() == 0) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            boolean hex = (ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'f') || (ch >= 'A' && ch <= 'F');
            if (!hex && ch != '.' && ch != ':' && ch != '-') {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs "arp -a", joins its lines with newlines and searches the text for the lower-cased MAC.
     * The output side is not case-folded, so the MAC must use the separator style arp prints, for
     * example "00-1a-2b-3c-4d-5e" on Windows. An IOException is logged and gives false.
     */
    public boolean isMACAddrInArpTbl(String macAddr) {
        try {
            Process output = null;

            BufferedReader br = null;

            String line;
            String arpEntry = "";
            String osname = System.getProperty("os.name");
            System.out.println(osname);
            if (osname.contains("Windows")) {
                // On Windows a cmd.exe process is started and its input closed before arp runs;
                // its output is never read.
                Runtime.getRuntime().exec("cmd.exe").getOutputStream().close();
            }
            output = Runtime.getRuntime().exec("arp -a");

            br = new BufferedReader(new InputStreamReader(output.getInputStream()));

            line = null;
            while ((line = br.readLine()) != null) {
                arpEntry = arpEntry + line + "\n";
            }
            if (arpEntry.indexOf(macAddr.toLowerCase()) > -1) {
                return true;
            }
            return false;

        } catch (IOException ex) {
            Logger.getLogger(AddArpEntry.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    //==================================================================================
    //singleton pattern

    private static AddArpEntry INSTANCE = new AddArpEntry();

    private AddArpEntry() {
    }

    public static AddArpEntry getInstance() {
        return INSTANCE;
    }
    //==================================================================================
}
