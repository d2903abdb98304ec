/*
 * Drives the Locate By IP tab through the real window against three SnmpTestAgent instances. range
 * fills the eight octet fields on the event thread, scan clicks Start and polls until the button's
 * command returns to Start Search, and row reads one table row. Dialogs.take drains closed
 * warnings before a step, so each test asserts only its own dialogs. All tests share the one panel
 * and agents, so each sets its own range first.
 */
package com.obmenix.ipconfig.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Locate By IP Address tab: SNMP scans of a range, Stop, Clear, and the checks on the range and
 * on the octet fields. The agents answer on 127.0.0.2, 127.0.0.3 and 127.0.0.5 (whose interface
 * is not index 2); the other addresses are silent.
 */
public class LocateByIPTest {

	private static SnmpTestAgent first;
	private static SnmpTestAgent second;
	private static SnmpTestAgent third;
	private static final LocateByIPPnl tab = LocateByIPPnl.getInstance();

	@BeforeClass
	public static void start() throws Exception {
		// The last argument is the interface index; the third agent uses 1, so no MAC stands under
		// interface 2 for it.
		first = new SnmpTestAgent("127.0.0.2", new byte[] {0, (byte) 0xc0, (byte) 0xb7, 1, 2, 3}, "Rack PDU", 2);
		second = new SnmpTestAgent("127.0.0.3", new byte[] {0, (byte) 0xc0, (byte) 0xb7, 4, 5, 6}, "Smart-UPS", 2);
		third = new SnmpTestAgent("127.0.0.5", new byte[] {0, (byte) 0xc0, (byte) 0xb7, 7, 8, 9}, "Switched PDU", 1);
		Gui.launch();
	}

	@AfterClass
	public static void stop() throws Exception {
		first.close();
		second.close();
		third.close();
	}

	/**
	 * Takes five octets: four for From and the last for To 4. For c = 7 the index is 4, and for c
	 * = 5 it is 1, so To 2 repeats From 2.
	 */
	private static void range(String... octets) throws Exception {
		JTextField[] fields = {tab.getFromTxtBox1(), tab.getFromTxtBox2(), tab.getFromTxtBox3(), tab.getFromTxtBox4(),
				tab.getToTxtBox1(), tab.getToTxtBox2(), tab.getToTxtBox3(), tab.getToTxtBox4()};
		Gui.onEdt(() -> {
			for (int c = 0; c < 8; c++) {
				fields[c].setText(octets[c < 4 ? c : c == 7 ? 4 : c - 4]);
			}
		});
	}

	private static void scan() throws Exception {
		// The click starts the scan threads and returns, so the end of the scan is polled for, for
		// up to 30 seconds.
		Gui.onEdt(() -> tab.getStartBtn().doClick());
		Gui.waitFor(() -> tab.getStartBtn().getActionCommand().equals("Start Search"), 30000);
	}

	@Test
	public void scanListsTheCardsThatAnswer() throws Exception {
		range("127", "0", "0", "2", "5");
		scan();
		// The agent's six MAC bytes show as uppercase dash-separated hex, and "aos_v1.0.bin" shows
		// as aos_v1.0.
		assertEquals(Arrays.asList("00-C0-B7-01-02-03", "127.0.0.2", "Rack PDU", "aos_v1.0", "app_v1.0"), row(0));
		assertEquals(Arrays.asList("00-C0-B7-04-05-06", "127.0.0.3", "Smart-UPS", "aos_v1.0", "app_v1.0"), row(1));
		// No interface 2: the MAC comes from the card's entry for its own address.
		assertEquals(Arrays.asList("00-C0-B7-07-08-09", "127.0.0.5", "Switched PDU", "aos_v1.0", "app_v1.0"), row(2));
		// Row 3 is still one of the 19 placeholder rows, which hold null.
		assertNull(tab.getTable().getValueAt(3, 0));
		assertEquals("3/4", tab.getResultsLbl().getText());
		assertEquals(Gui.text("Results"), tab.getResultsHeaderLbl().getText());
		assertTrue(tab.getClearTblBtn().isEnabled() && tab.getPrintTblBtn().isEnabled());
		assertTrue(MenuBar.getInstance().getSettingsMenu().isEnabled() && MenuBar.getInstance().getPreferenceMenu().isEnabled());
	}

	private static java.util.List<Object> row(int r) {
		Object[] cells = new Object[5];
		for (int c = 0; c < 5; c++) {
			cells[c] = tab.getTable().getValueAt(r, c);
		}
		return Arrays.asList(cells);
	}

	@Test
	public void clearTableBlanksTheResults() throws Exception {
		range("127", "0", "0", "3", "3");
		scan();
		assertEquals("127.0.0.3", tab.getTable().getValueAt(0, 1));
		Gui.onEdt(() -> tab.getClearTblBtn().doClick());
		// Clear writes "" into the cells, not null.
		assertEquals(Arrays.asList("", "", "", "", ""), row(0));
		assertEquals("0", tab.getResultsLbl().getText());
		assertFalse(tab.getClearTblBtn().isEnabled() || tab.getPrintTblBtn().isEnabled());
	}

	@Test
	public void printTableReachesThePrintStepAtEveryClick() throws Exception {
		range("127", "0", "0", "2", "2");
		scan();
		// Drains older dialogs so only those from the two clicks are counted.
		Dialogs.take();
		// No printer here: each click that reaches the print step ends at the JDK's "No print service found".
		Gui.onEdt(() -> tab.getPrintTblBtn().doClick());
		Gui.onEdt(() -> tab.getPrintTblBtn().doClick());
		assertEquals(2, Dialogs.take().size());
	}

	@Test
	public void stopEndsTheScanAsAFinishedOneEnds() throws Exception {
		// Addresses .10 to .250 are silent, so the scan is still running when Stop is clicked.
		range("127", "0", "0", "10", "250");
		Gui.onEdt(() -> tab.getStartBtn().doClick());
		assertEquals("Stop Search", tab.getStartBtn().getActionCommand());
		assertFalse(MenuBar.getInstance().getSettingsMenu().isEnabled());
		// During a scan the results label shows the address being asked, such as 127.0.0.10.
		Gui.waitFor(() -> tab.getResultsLbl().getText().startsWith("127.0.0.1"), 5000);
		Gui.onEdt(() -> tab.getStartBtn().doClick());
		// stopSearch has already joined the thread for up to a second, so it must be dead here.
		assertFalse(GetSnmpData.getInstance().getGetSnmpDataThread().isAlive());
		assertEquals(Gui.text("Start Search"), tab.getStartBtn().getText());
		assertEquals("Start Search", tab.getStartBtn().getActionCommand());
		// None of .10 to .250 answers, so the count is 0/n.
		assertTrue(tab.getResultsLbl().getText(), tab.getResultsLbl().getText().matches("0/[0-9]+"));
		assertFalse(tab.getClearTblBtn().isEnabled());
		assertTrue(MenuBar.getInstance().getSettingsMenu().isEnabled() && MenuBar.getInstance().getPreferenceMenu().isEnabled());
		assertTrue(MenuBar.getInstance().getScanByIPMenuItem().isEnabled());
	}

	@Test
	public void startRefusesABadRange() throws Exception {
		Dialogs.take();
		// 9 > 8 is out of range, an empty From 4 is an empty field, and a first octet of 0 is an
		// invalid IP; the dialogs are expected in that order.
		range("127", "0", "0", "9", "8");
		Gui.onEdt(() -> tab.getStartBtn().doClick());
		range("127", "0", "0", "", "8");
		Gui.onEdt(() -> tab.getStartBtn().doClick());
		range("0", "0", "0", "1", "2");
		Gui.onEdt(() -> tab.getStartBtn().doClick());
		assertEquals(Arrays.asList(Gui.text("IP is out of range"),
				Gui.text("You have an empty field(s) or a non-numeric character entered"),
				Gui.text("You entered an invalid IP")), Dialogs.take());
		assertEquals("Start Search", tab.getStartBtn().getActionCommand());
	}

	/**
	 * Sets the text, then sends only KEY_RELEASED, the one event the field listeners act on.
	 */
	private static void type(JTextField field, String text, int keyCode) throws Exception {
		Gui.onEdt(() -> {
			field.setText(text);
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, keyCode,
					KeyEvent.CHAR_UNDEFINED));
		});
	}

	@Test
	public void octetFieldsTakeDigitsUpTo255() throws Exception {
		Dialogs.take();
		type(tab.getFromTxtBox1(), "19", KeyEvent.VK_9);
		assertEquals("19", tab.getToTxtBox1().getText());
		// A letter clears the field without a dialog, while 300 clears it with one.
		type(tab.getFromTxtBox2(), "1a", KeyEvent.VK_A);
		assertEquals("", tab.getFromTxtBox2().getText());
		assertEquals(Collections.emptyList(), Dialogs.take());
		type(tab.getFromTxtBox3(), "300", KeyEvent.VK_0);
		assertEquals("", tab.getFromTxtBox3().getText());
		assertEquals(Collections.singletonList(Gui.text("Enter a number between 0 - 255 only")), Dialogs.take());
		// The period is dropped and 25 is kept.
		type(tab.getToTxtBox4(), "25.", KeyEvent.VK_PERIOD);
		assertEquals("25", tab.getToTxtBox4().getText());
		assertFalse(tab.getToTxtBox3().isEnabled());
	}
}
