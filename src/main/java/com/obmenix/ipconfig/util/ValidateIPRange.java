/*
 * Computes IPv4 subnet facts from a dotted address and mask, and formats them into a hidden Swing
 * window. GetIPRange turns both strings into 32-character bit strings and masks the address to get
 * the network and broadcast addresses. It returns the usable host range one step inside them and
 * stores the broadcast text in BroadCast as a side effect. setNetworkInfo drives the whole path:
 * it calls GetIPRange before reading BroadCast, adds the host count and prefix length from
 * getSubnetRange and parseBitMask, and writes everything into info and a new frame. A second group
 * of helpers treats dotted strings as unsigned 32-bit values held in a long, and one shared
 * instance from getInstance keeps the results of the latest call in its fields.
 */
package com.obmenix.ipconfig.util;

import java.awt.Color;
import java.awt.Font;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.BitSet;

public class ValidateIPRange {

    /**
     * Multi-line text built by setNetworkInfo; each call rebuilds it from an empty string.
     */
    private String info = "";
    /**
     * Dotted broadcast address written by GetIPRange and read by setNetworkInfo afterwards, so it
     * always reflects the most recent GetIPRange call.
     */
    private String BroadCast = "";
    /**
     * Window created anew by each setNetworkInfo call and left hidden; callers reach it through
     * getFrame.
     */
    private javax.swing.JFrame frame;

    /**
     * First and last usable host addresses, set by setNetworkInfo from GetIPRange; index 0 is the
     * low end.
     */
    private String[] ipRange;
    /**
     * Grows by 32 on every convertBinaryToString call, one per bit read; nothing in this class
     * resets it.
     */
    private int arrayCount = 0;
    /**
     * Place values of an octet's bits, most significant first; convertBinaryToString adds entry c
     * for each '1' at position c of an 8-bit group.
     */
    private int[] convertBinaryToIP = {128, 64, 32, 16, 8, 4, 2, 1};

    /**
     * @return the info
     */
    public String getInfo() {
        return info;
    }

    /**
     * @param info the info to set
     */
    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * @return the BroadCast
     */
    public String getBroadCast() {
        return BroadCast;
    }

    /**
     * @param BroadCast the BroadCast to set
     */
    public void setBroadCast(String BroadCast) {
        this.BroadCast = BroadCast;
    }

    /**
     * @return the frame
     */
    public javax.swing.JFrame getFrame() {
        return frame;
    }

    /**
     * @param frame the frame to set
     */
    public void setFrame(javax.swing.JFrame frame) {
        this.frame = frame;
    }

    /**
     * @return the ipRange
     */
    public String[] getIpRange() {
        return ipRange;
    }

    /**
     * @param ipRange the ipRange to set
     */
    public void setIpRange(String[] ipRange) {
        this.ipRange = ipRange;
    }

    /**
     * @return the arrayCount
     */
    public int getArrayCount() {
        return arrayCount;
    }

    /**
     * @param arrayCount the arrayCount to set
     */
    public void setArrayCount(int arrayCount) {
        this.arrayCount = arrayCount;
    }

    /**
     * @return the convertBinaryToIP
     */
    public int[] getConvertBinaryToIP() {
        return convertBinaryToIP;
    }

    /**
     * @param convertBinaryToIP the convertBinaryToIP to set
     */
    public void setConvertBinaryToIP(int[] convertBinaryToIP) {
        // convertBinaryToString reads indexes 0 through 7 of whatever array is set here, so a
        // replacement needs at least eight weights.
        this.convertBinaryToIP = convertBinaryToIP;
    }

    /**
     * Maps bit i of the byte to BitSet index i, so index 0 is the least significant bit; for 192
     * (binary 11000000) only indexes 6 and 7 are set.
     */
    public BitSet byteToBitSet(byte b) {
        BitSet bits = new BitSet(8);
        for (int i = 0; i < 8; i++) {
            bits.set(i, (b & (1 << i)) != 0);
        }
        return bits;
    }

    /**
     * Inverse of byteToBitSet: index i adds 2^i and the cast keeps the low eight bits, so indexes
     * 0 to 7 all set give (byte) 255, which is -1.
     */
    public byte bitSetToByte(BitSet bits) {
        int value = 0;
        for (int i = 0; i < 8; i++) {
            if (bits.get(i)) {
                value |= 1 << i;
            }
        }
        return (byte) value;
    }

    /**
     * Same mapping as bitSetToByte for a boolean array, with bits[0] as the least significant bit;
     * the array must hold at least eight entries.
     */
    public byte bitsToByte(boolean[] bits) {
        int value = 0;
        for (int i = 0; i < 8; i++) {
            value |= bits[i] ? (1 << i) : 0;
        }
        return (byte) value;
    }

    /**
     * Boolean counterpart of byteToBitSet: bits[i] is true when bit i of b is set, least
     * significant first.
     */
    public boolean[] byteToBits(byte b) {
        boolean[] bits = new boolean[8];
        for (int i = 0; i < bits.length; i++) {
            bits[i] = ((b & (1 << i)) != 0);
        }
        return bits;
    }

    /**
     * Writes indexes 0 to 7 in that order, so the least significant bit comes first: 192 yields
     * "00000011", not "11000000".
     */
    public String toString(BitSet bits) {
        String out = "";
        for (int i = 0; i < 8; i++) {
            out += (bits.get(i)) ? "1" : "0";
        }
        return out;
    }

    public String convertToBinary(String source) {
        String bits = "";
        InetAddress ip = null;

        try {
            ip = InetAddress.getByName(source);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        byte[] binaryIP = ip.getAddress();

        BitSet[] bitsets = new BitSet[binaryIP.length];
        int k = 0;
        for (byte b : binaryIP) {
            bitsets[k] = byteToBitSet(b);
            bits += toString(bitsets[k]);
            k += 1;
        }
        return bits;
    }

    public int[] getSubnetArray(String subnet) {
        int[] octectsArray = new int[4];

        String octectString = "";
        int octectCount = 0;
        subnet = subnet + ".";

        for (int c = 0; c < subnet.length(); c++) {
            if (subnet.charAt(c) != '.') {
                octectString += subnet.charAt(c);
            } else {
                octectsArray[octectCount] = Integer.parseInt(octectString);

                octectString = "";
                octectCount++;
            }
        }
        return octectsArray;
    }

    /**
     * Reads the 32-character string as four most-significant-first groups of eight and sums the
     * matching weights, so a leading "11000000" gives 128 + 64 = 192 for the first octet.
     */
    public String convertBinaryToString(String NetworkAddr) {
        int ip1 = 0;
        int ip2 = 0;
        int ip3 = 0;
        int ip4 = 0;

        for (int c = 0; c < 8; c++) {
            if (NetworkAddr.charAt(c) == '1') {
                ip1 = ip1 + convertBinaryToIP[c];
            }

            arrayCount++;
        }

        for (int c = 0; c < 8; c++) {
            if (NetworkAddr.charAt(c + 8) == '1') {
                ip2 = ip2 + convertBinaryToIP[c];
            }

            arrayCount++;
        }

        for (int c = 0; c < 8; c++) {
            if (NetworkAddr.charAt(c + 16) == '1') {
                ip3 = ip3 + convertBinaryToIP[c];
            }

            arrayCount++;
        }

        for (int c = 0; c < 8; c++) {
            if (NetworkAddr.charAt(c + 24) == '1') {
                ip4 = ip4 + convertBinaryToIP[c];
            }

            arrayCount++;
        }

        String convIP = ip1 + "." + ip2 + "." + ip3 + "." + ip4;
        return convIP;
    }

    public String[] GetIPRange(String ip, String mask) {
        // Both strings come back with each octet's bits least significant first.
        String ipAddr = convertToBinary(ip);
        String subnet = convertToBinary(mask);
        String newIPAddr = "";
        // Reversing each 8-character group puts the address into most-significant-first order,
        // which convertBinaryToString expects; for 192, "00000011" becomes "11000000".
        for (int c = 7; c >= 0; c--) {
            newIPAddr = newIPAddr + ipAddr.charAt(c);
        }

        for (int c = 15; c >= 8; c--) {
            newIPAddr = newIPAddr + ipAddr.charAt(c);
        }

        for (int c = 23; c >= 16; c--) {
            newIPAddr = newIPAddr + ipAddr.charAt(c);
        }

        for (int c = 31; c >= 24; c--) {
            newIPAddr = newIPAddr + ipAddr.charAt(c);
        }

        // Only the number of ones in the mask is used, so its bit order is never reversed.
        int oneCount = 0;
        for (int c = 0; c < subnet.length(); c++) {
            if (Integer.parseInt("" + subnet.charAt(c)) == 1) {
                oneCount++;
            }
        }

        String newSubnet = "";
        for (int c = 0; c < oneCount; c++) {
            newSubnet += "1";
        }

        for (int c = 0; c < 32 - oneCount; c++) {
            newSubnet += "0";
        }

        String NetworkAddr = "";
        String BroadCastAddr = "";
//Gets the Network Address
        for (int c = 0; c < 32; c++) {
            if ((newIPAddr.charAt(c) == '0') && (newSubnet.charAt(c) == '1')) {
                NetworkAddr += "0";
            } else if ((newIPAddr.charAt(c) == '1') && (newSubnet.charAt(c) == '1')) {
                NetworkAddr += "1";
            } else {
                NetworkAddr += "0";
            }
        }

        //Gets the Broadcast address to be used to set the End IP Address
        for (int c = 0; c < 32; c++) {
            if ((newIPAddr.charAt(c) == '0') && (newSubnet.charAt(c) == '1')) {
                BroadCastAddr += "0";
            } else if ((newIPAddr.charAt(c) == '1') && (newSubnet.charAt(c) == '1')) {
                BroadCastAddr += "1";
            } else {
                //Host bits are all set to 1 in the Broadcast address
                BroadCastAddr += "1";
            }
        }
        // Stored before the range is built because setNetworkInfo reads it afterwards; the example
        // above gives 192.168.1.255.
        BroadCast = convertBinaryToString(BroadCastAddr);
        // This local array shadows the ipRange field and holds the network and broadcast
        // addresses, not the usable range that is returned.
        String[] ipRange = {convertBinaryToString(NetworkAddr), convertBinaryToString(BroadCastAddr)};

        int ipFrom = IPConversions.getInstance().ipToInteger(ipRange[0]);
        int ipTo = IPConversions.getInstance().ipToInteger(ipRange[1]);

        // Pre-increment and pre-decrement step the network value up and the broadcast value down
        // by one before IPConversions renders them as dotted text.
        String FirstValidIP = IPConversions.getInstance().intToIp(++ipFrom);
        String LastValidIP = IPConversions.getInstance().intToIp(--ipTo);

        String[] ipNewRange = new String[2];
        ipNewRange[0] = FirstValidIP;
        ipNewRange[1] = LastValidIP;

        return ipNewRange;
    }
 
	/**
	 * Checks only shape: exactly four dot-separated parts, each one to three digit characters; no
	 * numeric bound is applied, so parts up to 999 pass.
	 */
	public boolean isValidIpAddress(String ipAddress) {
	     
	    if (ipAddress == null)
	        return false;
	     
	    String[] str = ipAddress.split("\\.");
	 
	    if (str == null || str.length != 4)
	        return false;
	 
	    int l = str.length;
	    for (int i=0; i < l; i++){
	        if (str[i] == null || str[i].length() < 1 || str[i].length() > 3)
	            return false;
	        int ll = str[i].length();
	        for (int j = 0; j < ll; j++){
	            char c = str[i].charAt(j);
	            if (!Character.isDigit(c))
	                return false;
	        }
	    }
	     
	    return true;
	}
	
	public long parseLong(String ipAddress)
	{
	    if (ipAddress == null || !this.isValidIpAddress(ipAddress))
	        return -1;
	 
	    long[] b = new long[4];
	    StringBuffer sb = new StringBuffer();
	    int l = ipAddress.length();
	    int x = 0;
	 
	    for (int i=0; i < l; i++){
	 
	        char c = ipAddress.charAt(i);
	        if (c == '.'){
	            b[x++] = Long.parseLong(sb.toString());
	            sb.delete(0, sb.length());
	        }else if (Character.isDigit(c))
	            sb.append(c);
	    }
	 
	    // The final octet has no trailing dot, so it is parsed after the loop.
	    b[x] = Long.parseLong(sb.toString());
	    return (b[0]<<24) + (b[1]<<16) + (b[2]<<8) + b[3];
	}
	
	public String getNextIpAddress(String ipAddress)
	{
	    if (ipAddress== null || !this.isValidIpAddress(ipAddress))
	        return null;
	 
	    long lv = this.parseLong(ipAddress);
	 
	    if (lv == -1L)
	        return null;
	 
	    lv++;
	    int[] b = getBytes(lv);
	    StringBuffer sb = new StringBuffer();
	    int l = b.length;
	 
	    for (int i=0; i < l; i++){
	        sb.append(b[i]);
	        if (i < l-1)
	            sb.append(".");
	    }
	 
	    return sb.toString();
	}
	
	public int parseBitMask(String mask)
	{
	    if (mask == null || !this.isValidIpAddress(mask))
	        return -1;
	 
	    StringBuffer sb = new StringBuffer();
	    int sum = 0;
	    int l = mask.length();
	 
	    for (int i=0; i < l; i++){
	 
	        char c = mask.charAt(i);
	        if (Character.isDigit(c))
	            sb.append(mask.charAt(i));
	        else {
	            sum += bitCount(Integer.parseInt(sb.toString()));
	            sb.delete(0, sb.length());
	        }
	    }
	 
	    // The last octet has no following separator and is counted here.
	    sum += bitCount(Integer.parseInt(sb.toString()));
	    return sum;
	}
	
	public double getSubnetRange(String mask)
	{
	    if (mask == null || !this.isValidIpAddress(mask))
	        return -1;
	 
	    double noOfBits = 32d;
	    int shortForm = this.parseBitMask(mask);
	 
	    if (shortForm == -1)
	        return -1;
	 
	    return Math.pow(2d,(noOfBits-shortForm));
	}
	
	/**
	 * Tests all 32 positions with an unsigned shift, so negative inputs are counted too.
	 */
	private static int bitCount(int x){
	    int result = 0;
	 
	    for (int i=0; i < 32; i++){
	        result += (x & 1);
	        x>>>=1;
	    }
	 
	    return result;
	}
	
	/**
	 * Extracts the four octets of the low 32 bits, most significant first; 3232235786 gives {192,
	 * 168, 1, 10}.
	 */
	private static int[] getBytes(long l){
	    int[] b = new int[4];
	    b[0]|=(l>>24)&0xFF;
	    b[1]|=(l>>16)&0xFF;
	    b[2]|=(l>>8)&0xFF;
	    b[3]|=l&0xFF;
	    return b;
	}
    
    public void setNetworkInfo(String ipAddr, String mask, String gateway) {
        // Must run before BroadCast is read below, since GetIPRange is what sets it.
        setIpRange(GetIPRange(ipAddr, mask));

        String ConnectionName = GetLocalHostName.getInstance().getConnectionName(ipAddr);

        // Host count minus the network and broadcast addresses: 256 - 2 = 254 for a 24-bit mask.
        int validIPs = (int) (getSubnetRange(mask) - 2);
        int bitMask = parseBitMask(mask);

        UnconCardsPnl.getInstance().getInfoLbl().setVisible(true);

        // Each label is fetched by its English key from the message bundle that SetUtilityLanguage
        // supplies.
        String connectionNameLbl = SetUtilityLanguage.getInstance().getMessages().getString("Connection Name");
        String ipAddrLbl = SetUtilityLanguage.getInstance().getMessages().getString("IP Address");
        String subnetLbl = SetUtilityLanguage.getInstance().getMessages().getString("Subnet Mask");
        String gatewayLbl = SetUtilityLanguage.getInstance().getMessages().getString("Gateway Address");
        String broadcastLbl = SetUtilityLanguage.getInstance().getMessages().getString("Broadcast");
        String availableIPsLbl = SetUtilityLanguage.getInstance().getMessages().getString("Available IPs");
        String bitmaskLbl = SetUtilityLanguage.getInstance().getMessages().getString("Bitmask");
        String ipRangeLbl = SetUtilityLanguage.getInstance().getMessages().getString("IP Range");

        //format the output
        info = "";

        info = info + "\n" + connectionNameLbl + ":  " + ConnectionName;
        info = info + "\n" + ipAddrLbl + ":  " + ipAddr;
        info = info + "\n" + subnetLbl + ":  " + mask;
        info = info + "\n" + gatewayLbl + ":  " + gateway;
        info = info + "\n" + broadcastLbl + ":  " + BroadCast;
        info = info + "\n" + availableIPsLbl + ":  " + validIPs;
        info = info + "\n" + bitmaskLbl + ":  " + bitMask;
        info = info + "\n" + ipRangeLbl + ":  " + this.getIpRange()[0] + " - " + this.getIpRange()[1];

        try {
            String boundCardLbl = SetUtilityLanguage.getInstance().getMessages().getString("Network Adapter Information");
            // A new frame replaces any earlier one on each call; it uses absolute positioning, and
            // the text area matches its 600 by 225 size.
            setFrame(new javax.swing.JFrame(boundCardLbl));
            getFrame().setLayout(null);
            getFrame().setResizable(true);

            javax.swing.JTextArea l = new javax.swing.JTextArea();

            l.setFont(new Font("Courier", Font.BOLD, 12));
            l.setBounds(15, 0, 600, 225);
            l.setBackground(new Color(238, 238, 238));
            l.setText(info);
            l.setEditable(false);
            l.setFocusable(false);
            getFrame().setFocusable(false);

            getFrame().setBounds(45, 50, 600, 225);

            getFrame().add(l);
            // The frame is built hidden, so showing it is left to callers of getFrame.
            getFrame().setVisible(false);
        } catch (NullPointerException ex) {
        }

    }

    /**
     * Inclusive on both ends, comparing the long values IPConversions produces for the address and
     * for ipRange[0] and ipRange[1].
     */
    public boolean isIPInRange(String ip, String[] ipRange) {
        if (IPConversions.getInstance().ipToLong(ip) >= IPConversions.getInstance().ipToLong(ipRange[0])
                && IPConversions.getInstance().ipToLong(ip) <= IPConversions.getInstance().ipToLong(ipRange[1])) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Created eagerly when the class loads; with the private constructor this is the only
     * instance, and every caller shares its fields.
     */
    private static ValidateIPRange INSTANCE = new ValidateIPRange();

    private ValidateIPRange() {
    }

    public static final ValidateIPRange getInstance() {
        return INSTANCE;
    }
}
