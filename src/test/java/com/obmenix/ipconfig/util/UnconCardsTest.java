/*
 * Drives the tab for unconfigured cards end to end, on the one GUI that start launches before
 * either test. The search test clicks Start, sends DHCP discovers from a plain UDP socket through
 * discover, then checks the table, the count label and the buttons after Stop and Clear. The
 * address test fills the twelve octet fields through refusal, runs the input check and returns the
 * warnings that Dialogs collected for that one check.
 */
package com.obmenix.ipconfig.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import javax.swing.JTextField;

import org.dhcp4java.DHCPPacket;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Locate Unconfigured Cards tab: the DHCP listener, and the checks on the address given to a
 * card. Runs inside the test namespace, whose one adapter is 192.0.2.1/24.
 */
public class UnconCardsTest {

	/**
	 * Both tests use this same reference, so rows left in the table or text left in the octet
	 * fields carry from one test to the next.
	 */
	private static final UnconCardsPnl tab = UnconCardsPnl.getInstance();

	@BeforeClass
	public static void start() throws Exception {
		Gui.launch();
	}

	/** Sends a card's DHCP discover to the listener and waits until it listens again. */
	private static void discover(String chaddr, int xid) throws Exception {
		// Taken before sending, so the wait below can tell the listener's next socket from this
		// one.
		DatagramSocket listening = LocateUnconCardFunctions.getInstance().getSocket();
		DHCPPacket request = new DHCPPacket();
		request.setOp(org.dhcp4java.DHCPConstants.BOOTREQUEST);
		request.setChaddrHex(chaddr);
		request.setXid(xid);
		request.setOptionAsByte(org.dhcp4java.DHCPConstants.DHO_DHCP_MESSAGE_TYPE,
				org.dhcp4java.DHCPConstants.DHCPDISCOVER);
		byte[] bytes = request.serialize();
		try (DatagramSocket card = new DatagramSocket()) {
			// Port 67 is the DHCP server port, and the address is the test adapter's own.
			card.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName("192.0.2.1"), 67));
		}
		Gui.waitFor(() -> {
			DatagramSocket now = LocateUnconCardFunctions.getInstance().getSocket();
			// A new object that is bound and open is required, so a socket still closing after
			// this packet does not end the wait.
			return now != listening && now.isBound() && !now.isClosed();
		}, 10000);
	}

	@Test
	public void searchListsNewCardsOfTheSupportedPrefixAndClearEmptiesTheList() throws Exception {
		Gui.onEdt(() -> tab.getStartBtn().doClick());
		assertEquals("Stop Search", tab.getStartBtn().getActionCommand());
		// Waits for a bound socket first, because a UDP packet sent before anything listens is
		// dropped.
		Gui.waitFor(() -> LocateUnconCardFunctions.getInstance().getSocket() != null
				&& LocateUnconCardFunctions.getInstance().getSocket().isBound(), 10000);
		// The first and third discovers share a MAC with the 00C0B7 prefix and the second has
		// another prefix, so one row and a count of "1" show that other prefixes and repeats are
		// both left out.
		discover("00C0B7A1B2C3", 11);
		discover("001122334455", 12);
		discover("00C0B7A1B2C3", 13);
		assertEquals("00-C0-B7-A1-B2-C3", tab.getTable().getValueAt(0, 0));
		// The second row reads "" rather than being absent, so the table keeps blank rows.
		assertEquals("", tab.getTable().getValueAt(1, 0));
		assertEquals("1", tab.getResultsLbl().getText());
		assertTrue(tab.getInfoLbl().isVisible());
		// The range comes from the adapter's own mask, /24, though the adapter lists an IPv6 address first.
		assertEquals(Arrays.asList("192.0.2.1", "192.0.2.254"), Arrays.asList(ValidateIPRange.getInstance().getIpRange()));
		Gui.onEdt(() -> tab.getStartBtn().doClick());
		assertEquals("Start Search", tab.getStartBtn().getActionCommand());
		assertEquals(Gui.text("Start Search"), tab.getStartBtn().getText());
		assertTrue(tab.getClearTblBtn().isEnabled() && tab.getPrintTblBtn().isEnabled() && tab.getTable().isEnabled());
		assertTrue(MenuBar.getInstance().getSettingsMenu().isEnabled() && MenuBar.getInstance().getPreferenceMenu().isEnabled());
		assertTrue(LocateUnconCardFunctions.getInstance().getSocket().isClosed());
		Gui.onEdt(() -> tab.getClearTblBtn().doClick());
		assertEquals("", tab.getTable().getValueAt(0, 0));
		assertEquals("0", tab.getResultsLbl().getText());
		assertFalse(tab.getClearTblBtn().isEnabled() || tab.getPrintTblBtn().isEnabled() || tab.getInfoLbl().isVisible());
	}

	/**
	 * Ip, mask and gateway are joined with dots and split into twelve octets, filled in order into
	 * four address, four mask and four gateway fields; "192.0.2.x50" puts "x50" in the fourth
	 * address field.
	 */
	private static String refusal(String ip, String mask, String gateway) throws Exception {
		JTextField[] fields = {tab.getIpAddrTxtBox1(), tab.getIpAddrTxtBox2(), tab.getIpAddrTxtBox3(), tab.getIpAddrTxtBox4(),
				tab.getSubnetAddrTxtBox1(), tab.getSubnetAddrTxtBox2(), tab.getSubnetAddrTxtBox3(), tab.getSubnetAddrTxtBox4(),
				tab.getGatewayAddrTxtBox1(), tab.getGatewayAddrTxtBox2(), tab.getGatewayAddrTxtBox3(), tab.getGatewayAddrTxtBox4()};
		String[] octets = (ip + "." + mask + "." + gateway).split("\\.");
		for (int c = 0; c < 12; c++) {
			fields[c].setText(octets[c]);
		}
		// Drains warnings left from earlier calls, so the result holds only this check's messages.
		Dialogs.take();
		SetUnconCardIPAddr.getInstance().assignIsUserInputValid();
		assertFalse(SetUnconCardIPAddr.getInstance().isUserInputValid());
		return String.join(" | ", Dialogs.take());
	}

	@Test
	public void addressChecksRefuseBadInputWithAWarning() throws Exception {
		// As the listener sets it when a card asks on the test adapter.
		ValidateIPRange.getInstance().setNetworkInfo("192.0.2.1", "255.255.255.0", "192.0.2.254");
		assertEquals(Gui.text("You have an empty field(s) or a non-numeric character entered") + " | "
				+ Gui.text("You may only enter digits"), refusal("192.0.2.x50", "255.255.255.0", "192.0.2.254"));
		assertEquals(Gui.text("The subnet mask is not valid"), refusal("192.0.2.50", "255.0.255.0", "192.0.2.254"));
		assertEquals(Gui.text("The subnet mask is not valid"), refusal("192.0.2.50", "0.0.0.0", "192.0.2.254"));
		String notAHost = Gui.text("The IP address is the network or broadcast address of this subnet");
		assertEquals(notAHost, refusal("192.0.2.0", "255.255.255.0", "192.0.2.254"));
		assertEquals(notAHost, refusal("192.0.2.255", "255.255.255.0", "192.0.2.254"));
		assertEquals(notAHost, refusal("192.0.2.64", "255.255.255.192", "192.0.2.254"));
		assertEquals(Gui.text("You must enter a valid gateway address"), refusal("192.0.2.50", "255.255.255.0", "0.0.0.0"));
		ValidateIPRange.getInstance().setNetworkInfo("192.0.2.1", "255.255.255.128", "192.0.2.126");
		assertEquals(Gui.text("IPRange error") + "\n192.0.2.1 - 192.0.2.126\n",
				refusal("192.0.2.130", "255.255.255.0", "192.0.2.254"));
	}
}
