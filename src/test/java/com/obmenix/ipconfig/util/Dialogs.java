package com.obmenix.ipconfig.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Closes every message dialog that the program shows, keeping its text, so that a check that
 * warns is asserted by its message and no dialog blocks a test.
 */
public final class Dialogs {

	private static final List<String> messages = new ArrayList<String>();
	private static Thread closer;

	public static synchronized void start() {
		if (closer != null) {
			return;
		}
		closer = new Thread() {
			public void run() {
				while (true) {
					for (Window w : Window.getWindows()) {
						JOptionPane pane = w instanceof JDialog && w.isShowing() ? find(w) : null;
						if (pane != null) {
							synchronized (messages) {
								messages.add(String.valueOf(pane.getMessage()));
							}
							System.out.println("dialog: " + pane.getMessage());
							w.dispose();
						}
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		closer.setDaemon(true);
		closer.start();
	}

	private static JOptionPane find(Component c) {
		if (c instanceof JOptionPane) {
			return (JOptionPane) c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				JOptionPane pane = find(child);
				if (pane != null) {
					return pane;
				}
			}
		}
		return null;
	}

	/** The messages closed since the last call, oldest first. */
	public static List<String> take() {
		synchronized (messages) {
			List<String> taken = new ArrayList<String>(messages);
			messages.clear();
			return taken;
		}
	}

	private Dialogs() {
	}
}
