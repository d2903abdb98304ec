package com.obmenix.ipconfig.util;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.dhcp4java.DHCPConstants;
import org.dhcp4java.DHCPPacket;

/**
 * LocateUnconCardFunctions class handles all the unconfigured cards page functions.
 *
 */
public class LocateUnconCardFunctions implements Runnable {

    private int timeSearch_UnconCards = 1;                                        //How many seconds to quickly scan for all unconfigured cards
    private int uniqueUnconCards = 0;
    private DatagramSocket socket = null;
    private String[] macAddrArray = new String[2];
    /**
     * Hold the chaddr and xid of each new card, 500 slots each. Every call of
     * locateByTime_UnconCards writes from slot 0 again, since its row counter is local.
     */
    private String[] chAddrArray = new String[500];
    private String[] xidArray = new String[500];
    private boolean stopProg_UnconCards = false;
    private Thread locateByTime_UnconCards = null;
    private String socketIP = null;
    /**
     * Index into localNicAddr that picks the address the DHCP listener binds to.
     */
    private int nicNum = 0;                   //Used to indicate network connection or interface number.  Start at 0 with first network connection.
    /**
     * Filled by getLocalIpAddress with one non-loopback IPv4 address per slot, across all
     * interfaces.
     */
    private String[] localNicAddr = new String[5]; //store ip addresses from each network interface.
    private int numConnections = 0;    //Keep track of how many network connections found from stored NIC's

    public void setNumConnections(int numConnections) {
        this.numConnections = numConnections;
    }

    public int getNumConnections() {
        return numConnections;
    }

    public String[] getLocalNicAddr() {
        return localNicAddr;
    }

    public void setLocalNicAddr(String[] localNicAddr) {
        this.localNicAddr = localNicAddr;
    }

    public int getNicNum() {
        return nicNum;
    }

    public void setNicNum(int nicNum) {
        this.nicNum = nicNum;
    }

    public int getUniqueUnconCards() {
        return uniqueUnconCards;
    }

    public DatagramSocket getSocket() {
        return socket;
    }

    public String[] getChAddrArray() {
        return chAddrArray;
    }

    public String[] getXidArray() {
        return xidArray;
    }

    public void setUniqueUnconCards(int uniqueUnconCards) {
        this.uniqueUnconCards = uniqueUnconCards;
    }

    public void setSocket(DatagramSocket socket) {
        this.socket = socket;
    }

    public void setChAddrArray(String[] chAddrA) {
        this.chAddrArray = chAddrA;
    }

    public void setXidArray(String[] xidA) {
        this.xidArray = xidA;
    }

    public void setLocateByTime_UnconCards(Thread locateByTime_UnconCards) {
        this.locateByTime_UnconCards = locateByTime_UnconCards;
    }

    public Thread getLocateByTime_UnconCards() {
        return locateByTime_UnconCards;
    }

    public void setStopProg_UnconCards(boolean stopProg_UnconCards) {
        this.stopProg_UnconCards = stopProg_UnconCards;
    }

    public boolean isStopProg_UnconCards() {
        return stopProg_UnconCards;
    }

    public void setTimeSearch_UnconCards(int timeSearch_UnconCards) {
        this.timeSearch_UnconCards = timeSearch_UnconCards;
    }

    public int getTimeSearch_UnconCards() {
        return timeSearch_UnconCards;
    }

    public void setMacAddrArray(String[] macAddrArray) {
        this.macAddrArray = macAddrArray;
    }

    public String[] getMacAddrArray() {
        return macAddrArray;
    }

    public String getSocketIP() {
        return socketIP;
    }

    public void setSocketIP(String sockIP) {
        this.socketIP = sockIP;
    }
    
    public void run() {
        locateByTime_UnconCards();

    }

    public void locateByTime_UnconCards() {
        DHCPPacket dhcp = new DHCPPacket();
        try {
            int row = 0;

            //Disable the table while searching.
            UnconCardsPnl.getInstance().getTable().setEnabled(false);

            //Clear any selection in the table.
            UnconCardsPnl.getInstance().getTable().clearSelection();

            UnconCardsPnl.getInstance().getClearTblBtn().setEnabled(false);     //disable clear table button until something is added to table
            UnconCardsPnl.getInstance().getPrintTblBtn().setEnabled(false);     //disable print button until something is added to table.

            // The address at index nicNum is used both for binding and, below, to look up mask and
            // gateway.
            InetAddress address = InetAddress.getByName(getLocalIpAddress());
            System.out.println(address);
            

            // There is no exit condition. The loop ends only when an IOException or
            // SocketException is thrown, for example when the socket is closed during receive.
            // After that the UI below is restored.
            while (true) {
                // The DHCP server port, where client requests arrive.
                socket = new DatagramSocket(DHCPConstants.BOOTP_REQUEST_PORT, address);
                System.out.println("Open socket to listen to DHCP requests on port 67");

                // 1500 bytes fits a standard Ethernet payload; a longer datagram would be
                // truncated.
                DatagramPacket pac = new DatagramPacket(new byte[1500], 1500);
                pac.setAddress(address);


                //Wait for an incoming DHCP request.
                socket.receive(pac);

                //put packet into dhcp object
                dhcp = DHCPPacket.getPacket(pac);
                dhcp.setDhcp(false);

                System.out.println(dhcp.toString());

                //begin parsing out dhcp packet to ensure it is from a supported card and reduce the amount of data being compared
                //against the data stored for the table
                boolean isNotDuplicateMAC = true;

                System.out.println(dhcp.getChaddrAsHex());
                // This comparison is case-sensitive, unlike the equalsIgnoreCase checks below.
                if (dhcp.getChaddrAsHex().startsWith("00C0B7")) {                    //MAC prefix of the supported cards.
                    isNotDuplicateMAC = true;                                               //keep value of true to display card.
                } else {
                    isNotDuplicateMAC = false;                                              //change to false, don't display.
                }

                //first compare the incoming response to see if it matches any array in variable, chAddrArray.
                for (int t = 0; t < 500; t++) {                                           //if the mac matches any array - don't mess with data anymore.
                    // Unused slots hold null, or "" after clearTblArray; neither matches a
                    // non-empty chaddr.
                    if (dhcp.getChaddrAsHex().equalsIgnoreCase(chAddrArray[t])) { //if the mac is in the array variable then the mac is already being displayed
                        isNotDuplicateMAC = false;                                         //reset the boolean value to avoid displaying it.
                        break;
                    }
                }//end for loop to search macAddress in stored array if macAddress has already been recorded.

                //check the displayed table to make sure mac doesn't already exist there
                for (int s = 0; s < UnconCardsPnl.getInstance().getTable().getRowCount(); s++) {
                    // Cells hold the hyphenated form written below, so they are stripped back to
                    // hex before comparing with the raw chaddr.
                    if (dhcp.getChaddrAsHex().equalsIgnoreCase(FormatMACAddr.getInstance().stripMACToHex("" + UnconCardsPnl.getInstance().getTable().getValueAt(s, 0)))) {
                        isNotDuplicateMAC = false;
                        break;
                    }
                }

                //if this is a mac address not recorded add it to recorded list.
                if (isNotDuplicateMAC) {
                    // Only cards with the matching prefix and not yet listed reach this point. A
                    // repeat request from a recorded card is skipped.
                    chAddrArray[row] = "" + dhcp.getChaddrAsHex();
                    xidArray[row] = "" + dhcp.getXid();
                    row++;

                    // check if there is anymore room in the displayed table.
                    if (uniqueUnconCards >= 15) {
                        // Relies on the table starting with at least 15 rows. Cards 1-15 fill rows
                        // 0-14; from the 16th card on, a row is appended first.
                        String newRow[] = {""};
                        UnconCardsPnl.getInstance().getModel().addRow(newRow);            //add row
                    }

                    //write column to table to view
                    UnconCardsPnl.getInstance().getTable().setValueAt(FormatMACAddr.getInstance().formatMACHyphenated(dhcp.getChaddrAsHex()), uniqueUnconCards, 0);
                    uniqueUnconCards++;

                    socket.connect(address, DHCPConstants.BOOTP_REPLY_PORT);
                    socketIP = socket.getInetAddress().toString().substring(1);                         //get ip from socket connection


                    //Get subnet mask of the card located
                    String mask = GetLocalHostName.getInstance().getSubnetMask(socketIP);

                    //*DEBUGGING*//
                    System.out.println(mask);

                    // Mask and gateway are looked up from socketIP, the local NIC address.
                    String gateway = GetLocalHostName.getInstance().getGateway(socketIP);

                    //*DEBUGGING*//
                    System.out.println(gateway);

                    //Pass over network information for the selected ip.
                    ValidateIPRange.getInstance().setNetworkInfo(socketIP, mask, gateway);

                    //update the number displayed in the uniqe results label.
                    UnconCardsPnl.getInstance().getResultsLbl().setText("" + uniqueUnconCards);

                }//end if isNotDuplicateMac
                // Closing each pass frees port 67 for the bind at the top of the next pass;
                // without it that bind fails.
                socket.disconnect();
                socket.close();

            }//end while true loop
        } catch (SocketException socketException) {
        } catch (IOException uhe) {
        }

        // Reached only after the receive loop throws. With cards listed, the table, buttons and
        // settings are enabled; otherwise they return to their defaults.
        if (uniqueUnconCards > 0) {
            UnconCardsPnl.getInstance().getClearTblBtn().setEnabled(true);
            UnconCardsPnl.getInstance().getPrintTblBtn().setEnabled(true);
            UnconCardsPnl.getInstance().getTable().setEnabled(true);

            UnconCardsPnl.getInstance().getStartBtn().setEnabled(true);
            MenuBar.getInstance().getUnconfigMenuItem().setEnabled(true);
            MenuBar.getInstance().getSettingsMenu().setEnabled(true);

            UnconCardsPnl.getInstance().getTable().setCellSelectionEnabled(true);
            MenuPopUps.getInstance().getUnconSettingsChoice().setEnabled(true);
            UnconCardsPnl.getInstance().getClearTblBtn().setEnabled(true);
        } else if (uniqueUnconCards <= 0) {                             //modify screen to be set to default.
            UnconCardsPnl.getInstance().getClearTblBtn().setEnabled(false);
            UnconCardsPnl.getInstance().getPrintTblBtn().setEnabled(false);
            UnconCardsPnl.getInstance().getInfoLbl().setVisible(false);

            UnconCardsPnl.getInstance().getStartBtn().setEnabled(true);
            UnconCardsPnl.getInstance().getTable().setEnabled(false);
            MenuBar.getInstance().getUnconfigMenuItem().setEnabled(true);
            MenuBar.getInstance().getSettingsMenu().setEnabled(true);

            UnconCardsPnl.getInstance().getTable().setCellSelectionEnabled(false);
            UnconCardsPnl.getInstance().getClearTblBtn().setEnabled(false);
        }
    } // End locateByTime method

    public void clearAllTxtbox(JTextField[] textFields) {
        for (int x = 0; x < textFields.length; x++) {
            textFields[x].setText("");
            textFields[x].setFocusable(false);
        }
        UnconCardsPnl.getInstance().getMacAddrLbl().setFocusable(false);
        UnconCardsPnl.getInstance().getApplyChgBtn().setFocusable(false);
        UnconCardsPnl.getInstance().getOpenInWinChkBox().setFocusable(false);
        UnconCardsPnl.getInstance().getTable().clearSelection();

    } // Clear All Textboxes

    public void enableTxtbox(JTextField[] textFields) {

        for (int x = 0; x < textFields.length; x++) {
            textFields[x].setEnabled(true);
            textFields[x].setEditable(true);
            textFields[x].setFocusable(true);
            textFields[x].setBackground(Color.WHITE);
            // Names each field by its position, "0", "1", ..., so its index can be read back with
            // getName.
            textFields[x].setName("" + x);
            textFields[x].setText("0");
        }
        UnconCardsPnl.getInstance().getOpenInWinChkBox().setEnabled(true);
        UnconCardsPnl.getInstance().getApplyChgBtn().setEnabled(true);
    } // Enable All Textboxes

    public void disableTxtbox(JTextField[] textFields) {
        for (int x = 0; x < textFields.length; x++) {
            textFields[x].setFocusable(false);
            textFields[x].setEditable(false);
            textFields[x].setBackground(new Color(238, 238, 238));
            textFields[x].setEnabled(false);
        }
        UnconCardsPnl.getInstance().getMacAddrLbl2().setText("");
        UnconCardsPnl.getInstance().getOpenInWinChkBox().setEnabled(false);

        //Disable Apply Button and action
        UnconCardsPnl.getInstance().getApplyChgBtn().setEnabled(false);

    } // Disable All Textboxes

    //This method is used to test if the table is empty so the text and fields can be reset appropriately.
    public void resetTblDefault() {
        // "" + null gives "null", four characters, so both an empty string and a null cell count
        // as empty, while a hyphenated MAC is longer. Needs at least one row.
        String teststr = "" + UnconCardsPnl.getInstance().getTable().getValueAt(0, 0);

        if ((teststr.length()) <= 4) //If the data value is not greater than 4 characters long - then no data in the array and the program needs to be reset,
        {
            clearTblArray();
            disableTxtbox(ValidateInput.getInstance().getTextFields(UnconCardsPnl.getInstance().getPnl()));

            UnconCardsPnl.getInstance().getPrintTblBtn().setEnabled(false);
            UnconCardsPnl.getInstance().getClearTblBtn().setEnabled(false);
            UnconCardsPnl.getInstance().getTable().setEnabled(false);


            UnconCardsPnl.getInstance().getTable().clearSelection();
            //Remove info MAC address label
            UnconCardsPnl.getInstance().getInfoLbl().setVisible(false);
            UnconCardsPnl.getInstance().getTable().setCellSelectionEnabled(false);

            MenuBar.getInstance().getUnconfigMenuItem().setEnabled(true);
            MenuBar.getInstance().getScanByIPMenuItem().setEnabled(true);
            MenuBar.getInstance().getSettingsMenu().setEnabled(true);

        }
    }

    /**
     * Empties every table cell and both 500-slot lists with "". It then zeroes the count so the
     * next card is written to row 0.
     */
    public void clearTblArray() {
        for (int x = 0; x < UnconCardsPnl.getInstance().getTable().getRowCount(); x++) {
            UnconCardsPnl.getInstance().getTable().setValueAt("", x, 0);



        }
        for (int t = 0; t < 500; t++) {
            getInstance().getChAddrArray()[t] = "";
            getInstance().getXidArray()[t] = "";
        }
        getInstance().setUniqueUnconCards(0);
        UnconCardsPnl.getInstance().getResultsLbl().setText("" + getInstance().getUniqueUnconCards());
    }

    public void tblRowSelected() {

        int selectedRow = UnconCardsPnl.getInstance().getTable().getSelectedRow();

        if (selectedRow >-1) {
            // Same length rule as resetTblDefault: more than four characters means the row holds a
            // MAC.
            String mac = "" + UnconCardsPnl.getInstance().getTable().getValueAt(UnconCardsPnl.getInstance().getTable().getSelectedRow(), 0);

            if (mac.length() > 4) {
                enableTxtbox(ValidateInput.getInstance().getTextFields(UnconCardsPnl.getInstance().getPnl()));

                UnconCardsPnl.getInstance().getMacAddrLbl2().setText(mac);

                JTextField[] textFields = ValidateInput.getInstance().getTextFields(UnconCardsPnl.getInstance().getPnl());

                for (int x = 0; x < textFields.length; x++) {
                    textFields[x].setText("0");
                }
            } else {
                clearAllTxtbox(ValidateInput.getInstance().getTextFields(UnconCardsPnl.getInstance().getPnl()));
                disableTxtbox(ValidateInput.getInstance().getTextFields(UnconCardsPnl.getInstance().getPnl()));
                UnconCardsPnl.getInstance().getTable().clearSelection();
            }
        }
    }

    public void tblTabPressed() {
        //Method to trigger and tab out of table and go to TextBox1.
        AbstractAction handleTAB = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                int row = UnconCardsPnl.getInstance().getTable().getSelectedRow();
                int col = UnconCardsPnl.getInstance().getTable().getSelectedColumn();
                UnconCardsPnl.getInstance().getTable().changeSelection(row, col, false, false);
                UnconCardsPnl.getInstance().getTable().editCellAt(row, col);

                //Make sure text field isn't disabled before trying to focus on it.
                if (UnconCardsPnl.getInstance().getIpAddrTxtBox1().isEnabled()) {
                    UnconCardsPnl.getInstance().getIpAddrTxtBox1().requestFocus();
                }



            }
        };
        // Bound in the table's WHEN_FOCUSED map, which is consulted before JTable's own Tab
        // handling. Tab therefore jumps to the first IP box instead of the next cell.
        UnconCardsPnl.getInstance().getTable().getInputMap().put(KeyStroke.getKeyStroke("TAB"), "handleTAB");
        UnconCardsPnl.getInstance().getTable().getActionMap().put("handleTAB", handleTAB);
    }

    //General method for retrieving the local ip address
    //Need to retrive and store all addresses since, if more than one NIC is 
    //active, then the socket open may listening to the NIC that is not 
    //on the newly discovered card's subnet.
    public String getLocalIpAddress() throws SocketException {
        int i = 0;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();

                    // IPv6 addresses print with colons, so this keeps IPv4 only.
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.toString().contains(":")) {
                        //get local address ipv4
                        localNicAddr[i] = inetAddress.getHostAddress();
                        // A sixth address overflows the five slots. The exception is caught below,
                        // so the count stops at 5.
                        i++;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setNumConnections(i);                                       //update the number of connections.
        // Slots at numConnections and beyond keep values from an earlier call, or null.
        return localNicAddr[getNicNum()];
    }//end getLocalIpAddress

    //SINGLETON INSTANCE OF CLASS
    private static LocateUnconCardFunctions INSTANCE = new LocateUnconCardFunctions();

    private LocateUnconCardFunctions() {
    }

    public static final LocateUnconCardFunctions getInstance() {
        return INSTANCE;
    }
} //LocateUnconCardFunctions
