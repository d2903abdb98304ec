package com.obmenix.ipconfig.util;

import java.util.Timer;

/**
 * This Class keeps track of how long the unconfigured cards search runs.
 * It stops early when the stop flag of the search is set.
 */
public class StartTimedProgBar implements Runnable{

    public static Thread progBarThread_UnconCards = null;
    
    /**
     * Runs the timed ProgressBar.
     */
    @Override
    public void run()
    {
        startProgBar_UnconCards();       
    }
    
    /**
     * This is the Timed ProgressBar.
     *
     * It Stops after the configured number of minutes or when the stop flag is set.
     */
    public void startProgBar_UnconCards() {
        /*If the stop flag is set then stop the ProgressBar from continuing.*/

        LocateUnconCardFunctions.getInstance().setStopProg_UnconCards(false);
        // Search length in minutes; the countdown takes milliseconds, so 2 minutes gives 120000.
        int numOfMinSearch = LocateUnconCardFunctions.getInstance().getTimeSearch_UnconCards();
        // A new Timer each run, since a java.util.Timer cannot be scheduled again once cancelled,
        // and the countdown cancels it at zero.
        TimerCountdown.getInstance().timer = new Timer();
        TimerCountdown.getInstance().countDown(numOfMinSearch * 60000);

        // 99 steps of 600 ms per minute: 2 minutes sleeps 1200 ms per step, about 119 s in all.
        for (int c = 1; c < 100; c++) {
            UnconCardsPnl.getInstance().getProgressBar().setValue(c);
            try {
                Thread.sleep(600 * numOfMinSearch); //The Base is 600 (Scan 1 minute)
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            if (LocateUnconCardFunctions.getInstance().isStopProg_UnconCards()) {
                // Setting c to 100 ends the loop after this pass.
                c = 100;
                UnconCardsPnl.getInstance().getProgressBar().setValue(0);
            }
        }
        // Restores the panel and closes the socket only when the search ran its full time; a
        // stopped search does none of this here.
        if (!LocateUnconCardFunctions.getInstance().isStopProg_UnconCards()) {
            UnconCardsPnl.getInstance().getProgressBar().setValue(0);
            UnconCardsPnl.getInstance().getStartBtn().setActionCommand("Start Search");
            UnconCardsPnl.getInstance().getStartBtn().setText(SetUtilityLanguage.getInstance().getMessages().getString("Start Search"));
            LocateUnconCardFunctions.getInstance().getSocket().close();
            UnconCardsPnl.getInstance().getTable().setEnabled(true);
            UnconCardsPnl.getInstance().getTable().setCellSelectionEnabled(true);
            UnconCardsPnl.getInstance().getStartBtn().setEnabled(true);
            UnconCardsPnl.getInstance().getClearTblBtn().setEnabled(true);
            System.out.println("Enabling Settings button");
            MenuBar.getInstance().getSettingsMenu().setEnabled(true);
            MenuBar.getInstance().getPreferenceMenu().setEnabled(true);
        }

    }
}
