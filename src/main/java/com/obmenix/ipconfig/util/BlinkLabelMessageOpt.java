/*
 * Blinks the double-click label of the locate-by-IP panel between red and black every 500 ms. It
 * runs on its own thread as a Runnable until GetSnmpData reports that the blinking message is off.
 */
package com.obmenix.ipconfig.util;

import java.awt.Color;

public class BlinkLabelMessageOpt implements Runnable {

    public void run() {
        setBlinkingMessageColor_ScanByIp();
    }

    public static void  setBlinkingMessageColor_ScanByIp() {
        String switchColor = "yes";
        // The flag is read again before each toggle, so the loop ends within about one 500 ms step
        // after it is cleared; an interrupt only cuts the current sleep short.
        while (GetSnmpData.getInstance().isBlinkingMessageOn()) {
            if (switchColor.equalsIgnoreCase("yes")) {
                LocateByIPPnl.getInstance().getDoubleClickLbl().setForeground(Color.RED);
                switchColor = "no";
            } else {
                LocateByIPPnl.getInstance().getDoubleClickLbl().setForeground(Color.BLACK);
                switchColor = "yes";

            }
            try {
                //wait 500ms before the next color switch
                Thread.sleep(500);
            } catch (InterruptedException ex) {
            }
        }

    }
}
