/*
 * Checks IP octet entry in the text fields of two panels, and validates whole addresses and search
 * ranges before they are used. inputValidate runs once per key event. It collects the panel's
 * fields with getTextFields and clears a field on a disallowed key. Otherwise it moves focus to
 * the next field once an octet is complete or a separator is typed. getTextFields names each field
 * by its position and inputValidate parses that name to find the field that fired, so the names
 * must already be set before any key event arrives; the other checks show a localized warning
 * dialog when they return false.
 */
package com.obmenix.ipconfig.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ValidateInput {

    public void inputValidate(KeyEvent evt, String tab) {

        // The component name is the index getTextFields assigned, so it selects the same field in
        // the array rebuilt below.
        int num = Integer.parseInt(evt.getComponent().getName());

        JTextField[] textFields = null;

        // "1" selects the UnconCardsPnl panel and "2" the inner LocateByIPPnl panel; getTextFields
        // also re-enables, whitens and renames those fields on every key.
        if ("1".equals(tab)) {
            textFields = getTextFields(UnconCardsPnl.getInstance().getPnl());
        }
        if ("2".equals(tab)) {
            textFields = getTextFields(LocateByIPPnl.getInstance().getInnerPnl());
        }

        // Tab stays off until the field is known to hold a digit, which is decided a few lines
        // below.
        textFields[num].setFocusTraversalKeysEnabled(false);

        // Allowed keys are digits on both rows, arrows, Num Lock, period and keypad decimal,
        // Shift, Tab, Enter and Backspace; any other key empties the whole field, not just the
        // typed character.
        if (evt.getKeyCode() != KeyEvent.VK_0 && evt.getKeyCode() != KeyEvent.VK_1 && evt.getKeyCode() != KeyEvent.VK_2
                && evt.getKeyCode() != KeyEvent.VK_3 && evt.getKeyCode() != KeyEvent.VK_4 && evt.getKeyCode() != KeyEvent.VK_5
                && evt.getKeyCode() != KeyEvent.VK_6 && evt.getKeyCode() != KeyEvent.VK_7 && evt.getKeyCode() != KeyEvent.VK_8
                && evt.getKeyCode() != KeyEvent.VK_9 && evt.getKeyCode() != KeyEvent.VK_LEFT && evt.getKeyCode() != KeyEvent.VK_RIGHT
                && evt.getKeyCode() != KeyEvent.VK_UP && evt.getKeyCode() != KeyEvent.VK_DOWN && evt.getKeyCode() != KeyEvent.VK_NUM_LOCK
                && evt.getKeyCode() != KeyEvent.VK_NUMPAD0 && evt.getKeyCode() != KeyEvent.VK_NUMPAD1 && evt.getKeyCode() != KeyEvent.VK_NUMPAD2
                && evt.getKeyCode() != KeyEvent.VK_NUMPAD3 && evt.getKeyCode() != KeyEvent.VK_NUMPAD4 && evt.getKeyCode() != KeyEvent.VK_NUMPAD5
                && evt.getKeyCode() != KeyEvent.VK_NUMPAD6 && evt.getKeyCode() != KeyEvent.VK_NUMPAD7 && evt.getKeyCode() != KeyEvent.VK_NUMPAD8
                && evt.getKeyCode() != KeyEvent.VK_NUMPAD9 && evt.getKeyCode() != KeyEvent.VK_DECIMAL && evt.getKeyCode() != KeyEvent.VK_PERIOD
                && evt.getKeyCode() != KeyEvent.VK_SHIFT && evt.getKeyCode() != KeyEvent.VK_TAB && evt.getKeyCode() != KeyEvent.VK_ENTER
                && evt.getKeyCode() != KeyEvent.VK_BACK_SPACE) {
            textFields[num].setText("");

        } else {
            // Focus traversal keys, Tab among them, work only once the field holds a digit, so Tab
            // cannot leave a field that has no digits.
            if (!textFields[num].getText().contains("1") && !textFields[num].getText().contains("2") && !textFields[num].getText().contains("3")
                    && !textFields[num].getText().contains("4") && !textFields[num].getText().contains("5") && !textFields[num].getText().contains("6")
                    && !textFields[num].getText().contains("7") && !textFields[num].getText().contains("8") && !textFields[num].getText().contains("9")
                    && !textFields[num].getText().contains("0")) {
                textFields[num].setFocusTraversalKeysEnabled(false);
            } else {
                textFields[num].setFocusTraversalKeysEnabled(true);
            }
            // Period, Enter and the keypad's decimal key take the separator branch below; all other
            // allowed keys are checked as octet input.
            if (evt.getKeyCode() != KeyEvent.VK_PERIOD && evt.getKeyCode() != KeyEvent.VK_ENTER && evt.getKeyCode() != KeyEvent.VK_DECIMAL) {
                // Any text parseInt rejects goes to the catch below, which clears the field and
                // warns.
                try {
                    // A full three-digit octet of 0-255 moves focus to the next field
                    // automatically. Shift, Left and Right do not trigger the move.
                    if (textFields[num].getText().length() == 3 && evt.getKeyCode() != KeyEvent.VK_SHIFT
                            && evt.getKeyCode() != KeyEvent.VK_LEFT && evt.getKeyCode() != KeyEvent.VK_RIGHT && Integer.parseInt(textFields[num].getText()) < 256
                            && Integer.parseInt(textFields[num].getText()) >= 0) {
                        textFields[num].transferFocus();
                    } else if (textFields[num].getText().length() > 3 || Integer.parseInt(textFields[num].getText()) > 255
                            || Integer.parseInt(textFields[num].getText()) < 0) {
                        // Text longer than three characters or above 255, such as 300, is cleared,
                        // and focus returns to the same field after the dialog.
                        textFields[num].setText("");
                        JOptionPane.showMessageDialog(null, SetUtilityLanguage.getInstance().getMessages().getString("Enter a number between 0 - 255 only"),
                                SetUtilityLanguage.getInstance().getMessages().getString("Input Error"), JOptionPane.WARNING_MESSAGE);
                        textFields[num].requestFocus();
                    }
                } catch (NumberFormatException ex) {
                    textFields[num].setText("");
                    JOptionPane.showMessageDialog(null, SetUtilityLanguage.getInstance().getMessages().getString("Enter a number between 0 - 255 only"),
                            SetUtilityLanguage.getInstance().getMessages().getString("Input Error"), JOptionPane.WARNING_MESSAGE);
                }
            } else {
                // A separator key moves on only when the field holds something besides dots: "19."
                // becomes "19" and focus advances, while a lone "." is cleared and focus stays.
                String input = textFields[num].getText();
                if (input.length() > 0) {
                    String newInput = "";
                    for (int c = 0; c < input.length(); c++) {
                        if (input.charAt(c) != '.') {
                            newInput += input.charAt(c);
                        }
                    }
                    textFields[num].setText(newInput);
                    if (newInput.length() > 0) {
                        textFields[num].transferFocus();
                    }
                } else {
                    textFields[num].setText("");
                }

            }
        }
    }

     /*
     Common validations on user inputs for IP addresses and non-numerical entries:
     1. isValidSearchRange - checks that the end of a LocateByIP search range is not
     below its start in the third and fourth octets.
     2. isValidInput - checks that a string is non-empty and contains only digits.
     3. isValidIP - checks that every IP field of a panel holds a number between 0 and 255
     and that the fields add up to at least 8.
     4. getTextFields - returns the IP address fields of a panel as an array and assigns
     a name identifier to each field.
     */
    public boolean isValidSearchRange() {
        try {
            // The third and fourth octets must each be at least their start values, compared
            // separately; from x.x.1.10 to x.x.2.20 passes, and non-numeric text shows the same
            // warning through the catch.
            if (Integer.parseInt(LocateByIPPnl.getInstance().getToTxtBox3().getText()) >= Integer.parseInt(LocateByIPPnl.getInstance().getFromTxtBox3().getText())
                    && Integer.parseInt(LocateByIPPnl.getInstance().getToTxtBox4().getText()) >= Integer.parseInt(LocateByIPPnl.getInstance().getFromTxtBox4().getText())) {

                return true;
            } else {
                JOptionPane.showMessageDialog(null, SetUtilityLanguage.getInstance().getMessages().getString("IP is out of range"),
                SetUtilityLanguage.getInstance().getMessages().getString("Input Error"), JOptionPane.QUESTION_MESSAGE);
            }
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(null, SetUtilityLanguage.getInstance().getMessages().getString("IP is out of range"),
                SetUtilityLanguage.getInstance().getMessages().getString("Input Error"), JOptionPane.QUESTION_MESSAGE);
        }
        return false;
    }

    /**
     * Null and empty strings return false with no dialog; the first non-digit shows a warning and
     * ends the scan, and Character.isDigit also accepts non-ASCII digits.
     */
    public boolean isValidInput(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                JOptionPane.showMessageDialog(null, SetUtilityLanguage.getInstance().getMessages().getString("You may only enter numbers"),
                SetUtilityLanguage.getInstance().getMessages().getString("Input Error"), JOptionPane.QUESTION_MESSAGE);

                return false;
            }
        }
        return true;
    }

    public boolean isValidIP(JPanel pnl) {

        boolean validIP = true;

        Component[] component = pnl.getComponents();

        JTextField[] textFields = new JTextField[12];

        int numTxtFld = 0;
        int totalValues = 0;

        // Each text field must parse to 0 through 255; a value outside that returns false with no
        // dialog, while empty or non-numeric text shows one.
        for (int c = 0; c < component.length - 1; c++) {
            if (component[c].getClass().toString().contains("JTextField")) {
                textFields[numTxtFld] = (JTextField) component[c];
                try {

                    if (Integer.parseInt(textFields[numTxtFld].getText()) >= 0 && Integer.parseInt(textFields[numTxtFld].getText()) < 256) {
                        totalValues += Integer.parseInt(textFields[numTxtFld].getText());
                        numTxtFld++;
                    } else {
                        return false;
                    }
                } catch (NumberFormatException ex) {
                    JOptionPane.showMessageDialog(null, SetUtilityLanguage.getInstance().getMessages().getString("You have an empty field(s) or a non-numeric character entered"), SetUtilityLanguage.getInstance().getMessages().getString("Input Error"), JOptionPane.QUESTION_MESSAGE);
                    return false;
                }
            }
        }

        if (totalValues < 8) {
            JOptionPane.showMessageDialog(null, SetUtilityLanguage.getInstance().getMessages().getString("You entered an invalid IP"), SetUtilityLanguage.getInstance().getMessages().getString("Input Error"), JOptionPane.QUESTION_MESSAGE);
            validIP = false;
        }
        return validIP;
    }

    public JTextField[] getTextFields(JPanel pnl) {

        int numTxtFld = 0;
        Component[] component = pnl.getComponents();
        // Room for twelve fields, stored by their order among the panel's text fields; unused
        // slots stay null.
        JTextField[] textField = new JTextField[12];

        for (int c = 0; c < component.length; c++) {
            // The match is on the class name text, so only components whose class name contains
            // JTextField are collected.
            if (component[c].getClass().toString().contains("JTextField")) {
                textField[numTxtFld] = (JTextField) component[c];
                textField[numTxtFld].setEnabled(true);
                textField[numTxtFld].setEditable(true);
                textField[numTxtFld].setFocusable(true);
                textField[numTxtFld].setBackground(Color.WHITE);
                // This name is what inputValidate parses to find the field that fired a key event.
                textField[numTxtFld].setName("" + numTxtFld);
                numTxtFld++;
                // These calls follow the re-enable in each matching iteration, so the first three
                // To boxes of LocateByIPPnl end disabled and gray whenever any field is found,
                // whichever panel pnl is.
                LocateByIPPnl.getInstance().getToTxtBox1().setEnabled(false);
                LocateByIPPnl.getInstance().getToTxtBox1().setBackground(new Color(238, 238, 238));
                LocateByIPPnl.getInstance().getToTxtBox2().setEnabled(false);
                LocateByIPPnl.getInstance().getToTxtBox2().setBackground(new Color(238, 238, 238));
                LocateByIPPnl.getInstance().getToTxtBox3().setEnabled(false);
                LocateByIPPnl.getInstance().getToTxtBox3().setBackground(new Color(238, 238, 238));
            }
        }
        return textField;
    }

    /**
     * Created eagerly at class load; the private constructor makes this the one instance
     * getInstance returns.
     */
    private static ValidateInput INSTANCE = new ValidateInput();

    private ValidateInput() {
    }

    public static final ValidateInput getInstance() {
        return INSTANCE;
    }
}
