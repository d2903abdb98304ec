/*
 * Assigns a network address to a card found by the unconfigured-card search by answering it with a
 * hand-built DHCP offer. setIP drives the whole flow. It reads the address, mask, gateway and MAC
 * typed into UnconCardsPnl through assignIsUserInputValid, checks them with isUserInputValid, and
 * adds a static ARP entry with addToArp. It then sends the offer over the socket held by
 * LocateUnconCardFunctions and pings the new address. On success the ARP entry is removed, and
 * deleteMacFromTableAndArray drops the card from the search arrays and the results table. The one
 * instance keeps the last values it read in fields shared between these steps.
 */
package com.obmenix.ipconfig.util;

import java.awt.HeadlessException;
import java.io.IOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import javax.swing.JOptionPane;

import org.dhcp4java.DHCPConstants;
import org.dhcp4java.DHCPPacket;

public final class SetUnconCardIPAddr {


	/**
	 * localIP is placed in the offer as the server address.
	 */
	private String localIP;
	private String localGateway;
	private String localMask;
	/**
	 * Target address, mask, gateway and MAC as read from the panel by assignIsUserInputValid.
	 * chAddrHex is the MAC as returned by stripMACToHex and is what gets matched against the
	 * search arrays and the table.
	 */
	private String ip;
	private String subnetmask;
	private String gateway;
	private String mac;
	private String chAddrHex;
	/**
	 * Transaction id copied from the card's captured request so the offer carries the same xid. It
	 * keeps its previous value, 0 at first, when no slot matches.
	 */
	private int xidNum = 0;

	/**
	 * Returns true only when the offer was sent and the new address answered a ping within 5
	 * seconds. Each path that returns hides the status label and closes the socket held by
	 * LocateUnconCardFunctions. Each failure after the ARP entry was added removes that entry
	 * again. The argument is the local address whose gateway and mask are looked up and which the
	 * offer names as server.
	 */
	public boolean setIP(String localIP) {
		// Must run first, because the validation and all later steps read the fields it fills.
		assignIsUserInputValid();

		if (!isUserInputValid()) {			
			UnconCardsPnl.getInstance().getIpSetStatus().setText("");
			UnconCardsPnl.getInstance().getIpSetStatus().setVisible(false);
			LocateUnconCardFunctions.getInstance().getSocket().close();
			return false;
		} // end if

		setLocalIP(localIP);
		setLocalGateway(GetLocalHostName.getInstance().getGateway(localIP));
		setLocalMask(GetLocalHostName.getInstance().getSubnetMask(localIP));

		// The static ARP entry maps the new address to the card's MAC, so the datagram addressed
		// to that IP can reach the card. If it fails, setIP returns before anything is sent.
		if (!addToArp()) {
			
			UnconCardsPnl.getInstance().getIpSetStatus().setVisible(false);
			LocateUnconCardFunctions.getInstance().getSocket().close();
			JOptionPane.showMessageDialog(null, 
					"The network settings could not be applied. This \n"+
					"Network Management Card is already associated with \n"+
					"an IP address. Please reboot your system to clear this\n"+
					"association and run this utility again to apply network\n"+
				"settings." ,"IP Address already associated", JOptionPane.WARNING_MESSAGE);			
			return false;
		} // end if

		
		try{
			// If binding the DHCP server port fails, only a stack trace is printed and the socket
			// already held by LocateUnconCardFunctions is used for sending.
			LocateUnconCardFunctions.getInstance().
			setSocket(new DatagramSocket(DHCPConstants.BOOTP_REQUEST_PORT));			
		} catch (SocketException e) {

			e.printStackTrace();
		}

		try{	
			// Scans the first 500 slots of the captured hardware-address array for this card,
			// comparing case-insensitively, and takes the xid stored in the same slot of the xid
			// array.
			for (int c = 0; c < 500; c++) {

				if (LocateUnconCardFunctions.getInstance().
						getChAddrArray()[c].equalsIgnoreCase(getChAddrHex())) {
				setXidNum(Integer.parseInt(
						LocateUnconCardFunctions.getInstance().getXidArray()[c]));
					break;

				}

			}// get xid

			DHCPPacket dhcpOffer = new DHCPPacket();
			dhcpOffer.setXid(xidNum);
			dhcpOffer.setHlen((byte) 6);
			dhcpOffer.setChaddrHex(getChAddrHex());
			dhcpOffer.setFlags((short) 0);
			dhcpOffer.setCiaddr("0.0.0.0");
			dhcpOffer.setYiaddr(getIp()); // your address
			dhcpOffer.setSiaddr(getLocalIP()); //server's address
			dhcpOffer.setGiaddr(getGateway());
			dhcpOffer.setFile("DBPWIZ.JLH");
			
			// getByName on a dotted literal parses it without a lookup. A malformed string throws
			// UnknownHostException, which the IOException handler below catches.
			InetAddress subAddr = InetAddress.getByName(getSubnetmask());
			InetAddress router = InetAddress.getByName(getGateway());
			dhcpOffer.setOptionAsInetAddress(DHCPConstants.DHO_SUBNET_MASK, subAddr);
			dhcpOffer.setOptionAsInetAddress(DHCPConstants.DHO_ROUTERS, router);

			byte[] discoverBytes = dhcpOffer.serialize();
			
			// Sent to the DHCP client port at the address being assigned.
			DatagramPacket offerpac = new DatagramPacket(discoverBytes, 
					discoverBytes.length, InetAddress.getByName(getIp()), DHCPConstants.BOOTP_REPLY_PORT);
								

			try{
				LocateUnconCardFunctions.getInstance().getSocket().
				send(offerpac);
			}
			
			catch(BindException ex){
				JOptionPane.showMessageDialog(null,
						SetUtilityLanguage.getInstance().
						getMessages().getString("There was a problem binding your IP address.")
						+SetUtilityLanguage.getInstance().
						getMessages().getString("Please try a different IP.")
						,SetUtilityLanguage.getInstance().
						getMessages().getString("Binding error"), 
						JOptionPane.WARNING_MESSAGE);				
				
				UnconCardsPnl.getInstance().getIpSetStatus().setVisible(false);
				LocateUnconCardFunctions.getInstance().getSocket().close();	
						
				try {

					AddArpEntry.getInstance().deleteIpFromArpTable(GetLocalHostName.getInstance().
							getConnectionName(LocateUnconCardFunctions.getInstance().
									getLocalIpAddress()), getIp(), getMac());
				} catch (InterruptedException e) {					
					e.printStackTrace();
				}						
				return false;
			}

			// Waits up to 5000 ms. An answer from the new address is what this method counts as
			// success.
			boolean isIpReachable = InetAddress.getByName(getIp()).isReachable(5000);
								
			if(!isIpReachable){
				JOptionPane.showMessageDialog(null,
						SetUtilityLanguage.getInstance().
						getMessages().getString("IPSetError") , 
						SetUtilityLanguage.getInstance().
						getMessages().getString("Binding error"), JOptionPane.WARNING_MESSAGE);				
								
				UnconCardsPnl.getInstance().getIpSetStatus().setVisible(false);
				LocateUnconCardFunctions.getInstance().getSocket().close();	
				
				try {

					AddArpEntry.getInstance().deleteIpFromArpTable(GetLocalHostName.getInstance().
							getConnectionName(LocateUnconCardFunctions.getInstance().
									getLocalIpAddress()), getIp(), getMac());
				} catch (InterruptedException e) {				
					e.printStackTrace();
				}						
				return false;
			}

			// On success the temporary ARP entry is removed before the card is dropped from the
			// lists.
			try {

				AddArpEntry.getInstance().deleteIpFromArpTable(GetLocalHostName.getInstance().
						getConnectionName(LocateUnconCardFunctions.getInstance().
								getLocalIpAddress()), getIp(), getMac());
			} catch (InterruptedException e) {
				
				e.printStackTrace();
			}
			// launch default browser
			if(UnconCardsPnl.getInstance().getOpenInWinChkBox().isSelected()){
				BrowserControl.getInstance().
				displayURL("http://"+getIp());
			}
						
			// Removes the card from the search arrays, the card count and the results table.
			deleteMacFromTableAndArray();
			
			// With no cards left, the info label is hidden.
			if(LocateUnconCardFunctions.getInstance().getUniqueUnconCards()<1){
				UnconCardsPnl.getInstance().getInfoLbl().setVisible(false);			
			}

		    // set focus to start button		  
		   UnconCardsPnl.getInstance().getStartBtn().requestFocus();   

		} // end try
		catch (IOException ex) {
			ex.printStackTrace();
			UnconCardsPnl.getInstance().getIpSetStatus().setVisible(false);
			LocateUnconCardFunctions.getInstance().getSocket().close();
			try {
				AddArpEntry.getInstance().deleteIpFromArpTable(GetLocalHostName.getInstance().
						getConnectionName(LocateUnconCardFunctions.getInstance().
								getLocalIpAddress()), getIp(), getMac());
			} catch (InterruptedException | SocketException e) {
				e.printStackTrace();
			}
			return false;
		}

		// Reached only after the try block finishes without an early return.
		UnconCardsPnl.getInstance().getIpSetStatus().setVisible(false);
		// reset table
		LocateUnconCardFunctions.getInstance().resetTblDefault();
		LocateUnconCardFunctions.getInstance().getSocket().close();
		return true;		
	}//end setIP
	
	
	/**
	 * Only reads and stores the values; isUserInputValid does the checking. Each dotted string
	 * joins the four boxes of a field with dots, so 192, 168, 0 and 10 give 192.168.0.10.
	 */
	public void assignIsUserInputValid(){
		
		setIp(UnconCardsPnl.getInstance().
				getIpAddrTxtBox1().getText()
				.concat(".")
				.concat(UnconCardsPnl.getInstance().
						getIpAddrTxtBox2().getText())
						.concat(".")
						.concat(UnconCardsPnl.getInstance().
								getIpAddrTxtBox3().getText())
								.concat(".")
								.concat(UnconCardsPnl.getInstance().
										getIpAddrTxtBox4().getText()));

		setSubnetmask(UnconCardsPnl.getInstance().
				getSubnetAddrTxtBox1().getText()
				.concat(".")
				.concat(UnconCardsPnl.getInstance().
						getSubnetAddrTxtBox2().getText())
						.concat(".")
						.concat(UnconCardsPnl.getInstance().
								getSubnetAddrTxtBox3().getText())
								.concat(".")
								.concat(UnconCardsPnl.getInstance().
										getSubnetAddrTxtBox4().getText()));

		setGateway(UnconCardsPnl.getInstance().
				getGatewayAddrTxtBox1().getText().
				concat(".")
				.concat(UnconCardsPnl.getInstance().
						getGatewayAddrTxtBox2().getText()).
						concat(".")
						.concat(UnconCardsPnl.getInstance().
								getGatewayAddrTxtBox3().getText())
								.concat(".")
								.concat(UnconCardsPnl.getInstance().
										getGatewayAddrTxtBox4().getText()));

		//mac address label value
		setMac(UnconCardsPnl.getInstance().
				getMacAddrLbl2().getText());
		
		// The stripped form is what the xid lookup, the offer's chaddr and the table cleanup
		// compare against.
		setChAddrHex(FormatMACAddr.getInstance().
				stripMACToHex(getMac()));
		
		
	}//end assignIsUserInputValid
	
	
	/**
	 * Tries addIpToArpTableWithArp first and, only if it returns false, addIpToArpTableWithNetsh
	 * for the connection owning the local address. A dialog appears only when both return false;
	 * an interrupted or I/O-failed attempt returns false with no dialog.
	 */
	public boolean addToArp(){
		try {
			
			boolean isArpAdded = AddArpEntry.getInstance().
			addIpToArpTableWithArp(getIp(), getMac());
			
			if(isArpAdded){
				return true;
			}
			
			//if arp failed first time try again
			isArpAdded = AddArpEntry.getInstance().
			addIpToArpTableWithNetsh(GetLocalHostName.getInstance().
					getConnectionName(LocateUnconCardFunctions.getInstance().
							getLocalIpAddress()), getIp(), getMac());					
				
			if(isArpAdded){
				return true;
			}
			
			//reaching here arp failed			
			JOptionPane.showMessageDialog(null, 
					SetUtilityLanguage.getInstance().getMessages().getString("Arp Failed"), 
					SetUtilityLanguage.getInstance().
					getMessages().getString("Input Error"),JOptionPane.WARNING_MESSAGE);
			return false;
			
			
		} catch (InterruptedException ex) {
			return false;
		} catch (IOException ex) {
			return false;
		}	
		
		
		
		
	}//end addToArp
	
	public boolean isUserInputValid() {
			
		// use validation class to check all txtboxes
		if (!ValidateInput.getInstance().
				isValidIP(UnconCardsPnl.getInstance().getPnl())) {
			
			JOptionPane.showMessageDialog(null, 
					SetUtilityLanguage.getInstance().
					getMessages().getString("You may only enter digits"), 
					SetUtilityLanguage.getInstance().
					getMessages().getString("Input Error"),JOptionPane.WARNING_MESSAGE);
			return false;
		}

		// check mask
		if (!ValidateSubnetMask.getInstance().
				isValidSubnet(getIp(), getSubnetmask())) {
			
			return false;
		}// end if

		// make sure gateway isn't 0
		if (IPConversions.getInstance().ipToLong(getGateway()) <= 
			IPConversions.getInstance().ipToLong("0.0.0.0")) {
			
					JOptionPane.showMessageDialog(null, 
							SetUtilityLanguage.getInstance().
							getMessages().getString("You must enter a valid gateway address"), 
							SetUtilityLanguage.getInstance().
							getMessages().getString("Input Error"),JOptionPane.WARNING_MESSAGE);
					return false;
				}

		// ping the desired ip
		try {
			
	
			// A reply means some host already holds the address, so it cannot be given to the
			// card.
			if (InetAddress.getByName(getIp()).
					isReachable(5000)) {
				JOptionPane.showMessageDialog(null, 
						SetUtilityLanguage.getInstance().
						getMessages().getString("IP in use"), 
						SetUtilityLanguage.getInstance().
						getMessages().getString("Input Error"),JOptionPane.WARNING_MESSAGE);
				return false;
			}

			if (ValidateIPRange.getInstance().isIPInRange(getIp(),
					ValidateIPRange.getInstance().getIpRange())) {

				return true;
			}

			else{			

				JOptionPane.showMessageDialog(
						null,
						 SetUtilityLanguage.getInstance().
						 getMessages().getString("IPRange error")+"\n"
								+ValidateIPRange.getInstance().getIpRange()[0]+ 
								" - "+
								ValidateIPRange.getInstance().getIpRange()[1] + "\n"
								,
								SetUtilityLanguage.getInstance().
								getMessages().getString("Invalid IP Address"),
								JOptionPane.WARNING_MESSAGE);

				return false;
			}

		} catch (HeadlessException e) {
			
			e.printStackTrace();
			
			return true;
		}
		catch (IOException e) {
			
			e.printStackTrace();
			
			return true;
		}
		
		
		
	}//end isUserInputValid
	
	/**
	 * Clears every array slot holding this card's hardware address to an empty string and lowers
	 * the card count once per cleared slot, refreshing the results label each time. Each table row
	 * whose first column strips to the same hex is then removed and replaced by an empty row at
	 * the end, and the panel's text boxes are cleared and disabled.
	 */
	private void deleteMacFromTableAndArray(){
		
		//remove mac address from array
		for(int c=0; c<LocateUnconCardFunctions.getInstance().getChAddrArray().length; c++){
			
			if(this.getChAddrHex().equalsIgnoreCase(LocateUnconCardFunctions.
					getInstance().getChAddrArray()[c])){
				LocateUnconCardFunctions.getInstance().getChAddrArray()[c] = "";
				LocateUnconCardFunctions.getInstance().getXidArray()[c] = "";
				
				LocateUnconCardFunctions.getInstance().setUniqueUnconCards(
						LocateUnconCardFunctions.getInstance().getUniqueUnconCards()-1);
				
				UnconCardsPnl.getInstance().getResultsLbl().
				setText(""+LocateUnconCardFunctions.
						getInstance().getUniqueUnconCards());								
			}						
		
		}						
			
		//remove mac from table
		for (int c = 0; c < UnconCardsPnl.getInstance().
				getTable().getRowCount(); c++) {
			String hexAddr = ""+UnconCardsPnl.getInstance().getTable().getValueAt(c, 0);
			
			if (FormatMACAddr.getInstance().
					stripMACToHex(hexAddr).
					equalsIgnoreCase(this.getChAddrHex())) {

				UnconCardsPnl.getInstance().getModel().removeRow(c);
				LocateUnconCardFunctions.getInstance().clearAllTxtbox(
						ValidateInput.getInstance().getTextFields(UnconCardsPnl.getInstance().getPnl()));
				LocateUnconCardFunctions.getInstance().disableTxtbox(
						ValidateInput.
						getInstance().getTextFields(UnconCardsPnl.getInstance().getPnl()));
				//append an empty row in place of the removed one
				Object[] empty = { null };
				UnconCardsPnl.getInstance().getModel().addRow(empty);	
			}

		}
		
				
		// While fewer than 15 rows exist, a row holding the raw MAC text is appended.
		if (UnconCardsPnl.getInstance().getTable().getRowCount()<15) {
			UnconCardsPnl.getInstance().getModel().addRow((new Object[] { this.getMac() }));
			
		}
		
		
		
	}//end deleteMacFromTableAndArray
	

	
	public void setLocalIP(String localIPAddr) {

		localIP = localIPAddr;

	}

	public String getLocalIP(){
		return localIP;		
	}

	public void setLocalMask(String localMaskAddr) {
		localMask = localMaskAddr;

	}

	public String getLocalMask() {

		return localMask;

	}

	public void setLocalGateway(String localGatewayAddr) {
		localGateway = localGatewayAddr;
	}

	public String getLocalGateway() {

		return localGateway;

	}

	public void setIp(String ipAddress) {
		ip = ipAddress;
	}
	
	public String getIp(){		
		return ip;
	}
	
	public void setSubnetmask(String subnetMaskAddr) {
		subnetmask = subnetMaskAddr;
	}
	
	public String getSubnetmask() {		
		return subnetmask;
		
	}

	public void setGateway(String gatewayAddr) {
		gateway = gatewayAddr;
	}
	
	public String getGateway() {
		return gateway;
	}

	public void setMac(String macAddr) {		
		mac = macAddr;
	}
	
	public String getMac() {
		return mac;
	}

	public void setChAddrHex(String chAddrHexAddr){
		chAddrHex = chAddrHexAddr;		
	}

	public String getChAddrHex(){
		return chAddrHex;		
	}

	public void setXidNum(int xidNumber) {
		xidNum = xidNumber;
	}
	
	public int getXidNum() {		
		return xidNum;
		
	}

	
	/**
	 * Created at class load. The private constructor means all callers share this instance and its
	 * fields, so values from one setIP call remain until the next call overwrites them.
	 */
	private static SetUnconCardIPAddr INSTANCE = new SetUnconCardIPAddr();
	private SetUnconCardIPAddr (){		
	}
	
	public static SetUnconCardIPAddr getInstance(){
		return INSTANCE;
	}
}//end class
