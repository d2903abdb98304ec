package com.obmenix.ipconfig.util;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.KeyEvent;

/**
 * Moves the keyboard focus into the tab just shown by pressing and releasing the Tab key.
 */
public class KeyAction {

	public void pressTabReleaseKey() {
		try {
			Robot robot = new Robot();
			robot.keyPress(KeyEvent.VK_TAB);
			robot.keyRelease(KeyEvent.VK_TAB);
		} catch (AWTException e) {
			e.printStackTrace();
		}
	}

	private static KeyAction INSTANCE = new KeyAction();

	private KeyAction() {
	}

	public static final KeyAction getInstance() {
		return INSTANCE;
	}
}
