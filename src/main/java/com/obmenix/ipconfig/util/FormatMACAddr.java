/*
 * Normalizes MAC address strings: stripMACToHex removes the ':' and '-' separators, and
 * formatMACHyphenated rebuilds the result as hyphen-separated pairs; callers share one instance
 * through getInstance.
 */
package com.obmenix.ipconfig.util;

public class FormatMACAddr {

    /**
     * Adds a hyphen after each pair of characters, at most five times. "00:1a:2b:3c:4d:5e" strips
     * to "001a2b3c4d5e" and becomes "00-1a-2b-3c-4d-5e" with no trailing hyphen. Shorter input
     * such as "001a" gives "00-1a-", and characters after the fifth pair are appended with no
     * further hyphens.
     */
    public String formatMACHyphenated(String mac) {
        String macTemp = stripMACToHex(mac);
        String formatedMac = "";

        int charsInGroup = 0;
        int groupCount = 0;
        for (int index = 0; index < macTemp.length(); index++) {
            char ch = macTemp.charAt(index);

            charsInGroup++;
            formatedMac = formatedMac + ch;

            if (charsInGroup == 2) {
                if (groupCount < 5) {
                    formatedMac = formatedMac + "-";
                    charsInGroup = 0;
                    groupCount++;
                }
            }
        }
        return formatedMac;
    }
    //clean up mac address removing the ':' and '-' separators

    public String stripMACToHex(String mac) {
        // Every character other than ':' and '-' is kept, spaces and '.' included; a null mac
        // throws NullPointerException at the length call.
        String MacTemp = "";
        for (int index = 0; index < mac.length(); index++) {
            char ch = mac.charAt(index);

            if (mac.charAt(index) != ':' && mac.charAt(index) != '-') {
                MacTemp = MacTemp + ch;
            }

        }
        return MacTemp;
    }

    //==================================================================================
    //singleton

    private static FormatMACAddr INSTANCE = new FormatMACAddr();

    private FormatMACAddr() {
    }

    public static FormatMACAddr getInstance() {
        return INSTANCE;
    }
    //==================================================================================
}
