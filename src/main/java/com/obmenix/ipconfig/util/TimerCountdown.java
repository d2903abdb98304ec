/*
 * Singleton countdown that shows the remaining search time on the unconfigured-cards panel,
 * updating a label once per second until it reaches zero. Callers must assign a new Timer to the
 * public timer field before each countDown call, because the task cancels that timer at zero and a
 * cancelled Timer cannot schedule again.
 */
package com.obmenix.ipconfig.util;

import java.util.Timer;
import java.util.TimerTask;

public class TimerCountdown {

    public Timer timer;
    public String timeInSeconds = "0";
    public int minutes, seconds, hours;
    public long time, timeMillis;
    
    private static TimerCountdown INSTANCE = new TimerCountdown();

    private TimerCountdown() {

    }

    /**
     * The argument is in milliseconds and integer division drops any remainder, so 120000 becomes
     * 120 seconds.
     */
    public void countDown(int i) {

        timeMillis = i;
        time = timeMillis / 1000;

        UnconCardsPnl.getInstance().getTimeLbl().setVisible(true);
        UnconCardsPnl.getInstance().getTimeRemainLbl().setVisible(true);

        // Update the remaining time label once per second until it reaches zero.
        timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                // The first run has no delay and decrements before formatting, so a 120-second
                // count first shows 01:59.
                time--;
                String sec = Integer.toString((int) (time % 60));
                String min = Integer.toString((int) ((time % 3600) / 60));
                String hour = Integer.toString((int) (time / 3600));
                // Any single-digit value gets one leading zero, e.g. 7 becomes "07"; the second
                // pass changes nothing.
                for (int i = 0; i < 2; i++) {
                    if (sec.length() < 2) {
                        sec = "0" + sec;
                    }
                    if (min.length() < 2) {
                        min = "0" + min;
                    }
                    if (hour.length() < 2) {
                        hour = "0" + hour;
                    }
                }
                UnconCardsPnl.getInstance().getTimeLbl().setText(min + ":" + sec);
                // Reaching zero hides both labels and cancels the timer, which stops this task.
                if (time <= 0) {
                    UnconCardsPnl.getInstance().getTimeLbl().setVisible(false);
                    UnconCardsPnl.getInstance().getTimeRemainLbl().setVisible(false);
                    timer.cancel();
                }
            }
        }, 0, 1000);
    }
    public static final TimerCountdown getInstance(){
        return INSTANCE;
    }
}
