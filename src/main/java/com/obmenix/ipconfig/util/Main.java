package com.obmenix.ipconfig.util;

import java.awt.Window;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * Main Class which starts the Device IP GUI application.
 *
 */
public class Main extends SingleFrameApplication {

	@Override
	protected void startup() {
            show(new DeviceIPGUI(this));
	}
	
	@Override
    protected void configureWindow(Window root) {
    }
	
	public Main getApplication() {
		return Application.getInstance(Main.class);
	}

       public static void main(String[] args) {
        Locale locale = Locale.getDefault();
        System.out.println(locale);
        // Loaded before the instance check so the refusal dialog appears in the default locale's
        // language.
        ResourceBundle messages = ResourceBundle.getBundle("com.obmenix.ipconfig.util/MessagesBundle", locale);
        //Check if there is a single instance of this program already running.  If true then exit program immediately.
        boolean isAppActive=CheckSingleInstance.getInstance().isAppActive();
        if(isAppActive)     //if there is an instance open running then shutdown.
        {
            // The frame only parents the dialog and is never made visible.
            JFrame jf=new JFrame(messages.getString("Device IP Configuration Utility"));
            JOptionPane.showMessageDialog(jf, messages.getString("Unable to launch") + "\n" + messages.getString("An instance of this program is already running."));
            // Exits before Application.launch, so no second window is created.
            System.exit(0);
        }
        else    //Start GUI if there is no other ones.
        Application.launch(Main.class, args);
       }
    }
