/*
 * Declares an empty class with no fields or methods.
 */
package com.obmenix.ipconfig.util;

public class DHCPConstants {
}
