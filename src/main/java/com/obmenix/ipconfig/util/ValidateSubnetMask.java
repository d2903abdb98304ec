package com.obmenix.ipconfig.util;

import javax.swing.JOptionPane;

/**
 * Checks the subnet mask given to an unconfigured card against the address it is given.
 */
public class ValidateSubnetMask {

	/**
	 * True when mask is a real subnet mask (ones, then zeros, and not 0.0.0.0) and ip is a host of
	 * that subnet, neither its network nor its broadcast address. Otherwise a warning tells which of
	 * the two is wrong, and false is returned.
	 */
	public boolean isValidSubnet(String ip, String mask) {
		int ones = ValidateIPRange.getInstance().parseBitMask(mask);
		long leadingOnes = (0xFFFFFFFFL << (32 - ones)) & 0xFFFFFFFFL;
		if (ones <= 0 || IPConversions.getInstance().ipToLong(mask) != leadingOnes) {
			JOptionPane.showMessageDialog(null,
					SetUtilityLanguage.getInstance().getMessages().getString("The subnet mask is not valid"),
					SetUtilityLanguage.getInstance().getMessages().getString("Input Error"), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// GetIPRange leaves out the network and broadcast addresses of the subnet.
		if (!ValidateIPRange.getInstance().isIPInRange(ip, ValidateIPRange.getInstance().GetIPRange(ip, mask))) {
			JOptionPane.showMessageDialog(null,
					SetUtilityLanguage.getInstance().getMessages().getString("The IP address is the network or broadcast address of this subnet"),
					SetUtilityLanguage.getInstance().getMessages().getString("Input Error"), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	private static ValidateSubnetMask INSTANCE = new ValidateSubnetMask();

	private ValidateSubnetMask() {
	}

	public static final ValidateSubnetMask getInstance() {
		return INSTANCE;
	}
}
