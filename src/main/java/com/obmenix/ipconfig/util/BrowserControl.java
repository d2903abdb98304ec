/*
 * Opens a URL in a browser on Windows. It reads the current user's http open command from the
 * registry with reg query and picks a start command prefix from that text; displayURL appends the
 * URL to the prefix and runs it.
 */
package com.obmenix.ipconfig.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class BrowserControl {

    /**
     * Returns the iexplore or firefox prefix for the first output line that mentions either name,
     * tested case-insensitively and iexplore first. If neither appears, including when the query
     * prints nothing, it falls back to the rundll32 url.dll FileProtocolHandler command.
     */
    public  String getDefaultBrowserPrefix() throws IOException {

        Process process = Runtime.getRuntime().exec(
                "cmd.exe /c reg query HKEY_CURRENT_USER\\Software\\" 
                + "Classes\\http\\shell\\open\\command");
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line = null;
        while ((line = reader.readLine()) != null) {
            if (line.toLowerCase().contains("iexplore")) {
                return "cmd /c start iexplore ";
            } 
            if (line.toLowerCase().contains("firefox")) {
                return "cmd /c start firefox ";
            } 
        }
        return "cmd /c start rundll32 url.dll,FileProtocolHandler ";
    }

    public void displayURL(String url) throws IOException {
        // The URL is appended as-is to a single command string, which Runtime.exec splits on
        // whitespace into arguments.
        Runtime.getRuntime().exec(getDefaultBrowserPrefix() + url);
    }

    //==================================================================================
    //singleton pattern

   
    private static BrowserControl INSTANCE = new BrowserControl();

    private BrowserControl() {
    }

    public static BrowserControl getInstance() {
        return INSTANCE;
    }
    //==================================================================================
}
