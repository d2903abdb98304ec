/*
 * Works the main window through its two settings dialogs and one real mouse click. The settings
 * test applies choices on the event thread, then reopens each dialog from the menu bar and checks
 * the values in force; press sends key events straight to the query timeout's Apply button. The
 * focus test clicks the second tab with a Robot and waits until the keyboard focus lies inside the
 * panel for unconfigured cards.
 */
package com.obmenix.ipconfig.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The window's menus and tabs: the two search settings, and the keyboard focus on a tab click.
 */
public class WindowTest {

	private static final MenuPopUps popUps = MenuPopUps.getInstance();

	@BeforeClass
	public static void start() throws Exception {
		Gui.launch();
	}

	@Test
	public void settingsSetTheSearchTimeAndTheQueryTimeout() throws Exception {
		// Cancel after selecting "10" must leave the applied "5" in force.
		Gui.onEdt(() -> {
			popUps.getUnconSettingsChoice().select("5");
			popUps.getUnconSettingsApply().doClick();
			popUps.getLocateByIPSettingsChoice().select("4");
			popUps.getLocateByIPSettingsApply().doClick();
			popUps.getUnconSettingsChoice().select("10");
			popUps.getUnconSettingsCancel().doClick();
		});
		assertEquals(5, LocateUnconCardFunctions.getInstance().getTimeSearch_UnconCards());
		// The choice of "4" reads back as 2000 here, and "6" later reads back as 3000.
		assertEquals(2000, GetSnmpData.getInstance().getTime());
		// The menu item opens its dialog on the value in force.
		java.awt.EventQueue.invokeLater(() -> MenuBar.getInstance().getUnconfigMenuItem().doClick());
		Gui.waitFor(() -> popUps.getUnconSettingsDialog().isShowing(), 10000);
		assertEquals("5", popUps.getUnconSettingsChoice().getSelectedItem());
		Gui.onEdt(() -> popUps.getUnconSettingsCancel().doClick());
		// On the query timeout's Apply, only Enter applies the choice; another key leaves all as it was.
		java.awt.EventQueue.invokeLater(() -> MenuBar.getInstance().getScanByIPMenuItem().doClick());
		Gui.waitFor(() -> popUps.getLocateByIPSettingsDialog().isShowing(), 10000);
		Gui.onEdt(() -> popUps.getLocateByIPSettingsChoice().select("6"));
		press(KeyEvent.VK_ESCAPE);
		assertEquals(2000, GetSnmpData.getInstance().getTime());
		assertTrue(popUps.getLocateByIPSettingsDialog().isShowing());
		press(KeyEvent.VK_ENTER);
		assertEquals(3000, GetSnmpData.getInstance().getTime());
		assertFalse(popUps.getLocateByIPSettingsDialog().isShowing());
	}

	/**
	 * The key event is dispatched straight to Apply, so it arrives whether or not the button holds
	 * focus.
	 */
	private static void press(int keyCode) throws Exception {
		JButton apply = popUps.getLocateByIPSettingsApply();
		Gui.onEdt(() -> apply.dispatchEvent(new KeyEvent(apply, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
				keyCode, KeyEvent.CHAR_UNDEFINED)));
	}

	@Test
	public void clickingATabMovesTheFocusIntoIt() throws Exception {
		// getBoundsAt is relative to the tab pane, so the pane's screen location is added to give
		// the point the Robot must click.
		Rectangle tab = Gui.onEdt(() -> {
			DeviceIPGUI.frame.toFront();
			Rectangle r = DeviceIPGUI.tabbPane.getBoundsAt(1);
			Point p = DeviceIPGUI.tabbPane.getLocationOnScreen();
			r.translate(p.x, p.y);
			return r;
		});
		Robot robot = new Robot();
		robot.mouseMove((int) tab.getCenterX(), (int) tab.getCenterY());
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// Focus may arrive after the click, so this polls for up to ten seconds instead of
		// checking once.
		Gui.waitFor(() -> {
			java.awt.Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			return owner != null && SwingUtilities.isDescendingFrom(owner, UnconCardsPnl.getInstance().getPnl());
		}, 10000);
		assertTrue(DeviceIPGUI.tabbPane.getSelectedIndex() == 1);
	}
}
