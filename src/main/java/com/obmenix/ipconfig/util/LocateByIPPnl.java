/*
 * Builds the Locate By IP panel and wires its controls to the SNMP scan. initialize lays out every
 * control with fixed bounds and adds key and focus listeners to the eight octet fields. It also
 * routes the single Start button, by its action command, to startSearch or stopSearch. startSearch
 * resets the shared SnmpFunctions state, locks the menus and starts the GetSnmpData threads, and
 * stopSearch ends the scan and hands the panel back through GetSnmpData.showScanEnd. Other classes
 * read and change these same components through the getters, and getTable returns null until
 * initialize has run.
 */
package com.obmenix.ipconfig.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Singleton that builds and holds the panel for finding cards by SNMP over an address range: the
 * From and To octet fields, the search controls and a table of the cards found. Getters hand out
 * the live components.
 */
public class LocateByIPPnl {

	/**
	 * Outer panel returned by initialize; it has no layout manager, so each child is placed by its
	 * setBounds call.
	 */
	private JPanel pnl = new JPanel();
	/**
	 * Holds the eight octet fields, From 1-4 then To 1-4, which ValidateInput names "0" to "7".
	 * Its last component is a label, since ValidateInput.isValidIP skips a panel's last component.
	 */
	private JPanel innerPnl = new JPanel();
	/**
	 * Captions are read from the language bundle once, when the singleton is built, so they follow
	 * the locale in force at that moment.
	 */
	private JLabel fromLbl = new JLabel(SetUtilityLanguage.getInstance().getMessages().getString("From"));
	private JLabel toLbl = new JLabel(SetUtilityLanguage.getInstance().getMessages().getString("To"));
	private JTextField fromTxtBox1 = new JTextField();
	private JTextField fromTxtBox2 = new JTextField();
	private JTextField fromTxtBox3 = new JTextField();
	private JTextField fromTxtBox4 = new JTextField();
	private JTextField toTxtBox1 = new JTextField();
	private JTextField toTxtBox2 = new JTextField();
	private JTextField toTxtBox3 = new JTextField();
	private JTextField toTxtBox4 = new JTextField();
	/**
	 * One button serves as both Start and Stop; startSearch changes its action command to Stop
	 * Search, and the listener branches on that command.
	 */
	private JButton startBtn = new JButton(SetUtilityLanguage.getInstance().getMessages().getString("Start Search"));
	private JProgressBar progressBar = new JProgressBar();
	private JLabel resultsHeaderLbl = new JLabel(SetUtilityLanguage.getInstance().getMessages().getString("Results"));
	/**
	 * Starts at "0"; the tests show it holding the address being asked during a scan and
	 * found/asked counts afterwards, such as "3/4" when three of .2 to .5 answer.
	 */
	private JLabel resultsLbl = new JLabel("0");
	/**
	 * Handed out by getModel so the scan code can write rows into it; the table is only a view of
	 * this model.
	 */
	private DefaultTableModel model = new DefaultTableModel();
	private JTable table;
	private JScrollPane scrollPane;
	private JLabel doubleClickLbl = new JLabel(SetUtilityLanguage.getInstance().getMessages().getString("Double click a card to open its web interface"));
	private JButton printTblBtn = new JButton(SetUtilityLanguage.getInstance().getMessages().getString("Print Table"));
	private JButton clearTblBtn = new JButton(SetUtilityLanguage.getInstance().getMessages().getString("Clear Table"));

	public JPanel getInnerPnl() {
		return innerPnl;
	}

	public JTextField getFromTxtBox1() {
		return fromTxtBox1;
	}

	public JTextField getFromTxtBox2() {
		return fromTxtBox2;
	}

	public JTextField getFromTxtBox3() {
		return fromTxtBox3;
	}

	public JTextField getFromTxtBox4() {
		return fromTxtBox4;
	}

	public JTextField getToTxtBox1() {
		return toTxtBox1;
	}

	public JTextField getToTxtBox2() {
		return toTxtBox2;
	}

	public JTextField getToTxtBox3() {
		return toTxtBox3;
	}

	public JTextField getToTxtBox4() {
		return toTxtBox4;
	}

	public JButton getStartBtn() {
		return startBtn;
	}

	public JButton getClearTblBtn() {
		return clearTblBtn;
	}

	public JButton getPrintTblBtn() {
		return printTblBtn;
	}

	public JProgressBar getProgressBar() {
		return progressBar;
	}

	public JLabel getResultsHeaderLbl() {
		return resultsHeaderLbl;
	}

	public JLabel getResultsLbl() {
		return resultsLbl;
	}

	public JLabel getDoubleClickLbl() {
		return doubleClickLbl;
	}

	public JTable getTable() {
		return table;
	}

	public DefaultTableModel getModel() {
		return model;
	}

	/**
	 * Meant to run once: each call would add every listener and component again.
	 */
	public JPanel initialize() {

		// With a null layout, every bounds value below is an absolute pixel position in this
		// panel.
		pnl.setLayout(null);
		Color lightColor = new Color(204, 204, 204);
		pnl.setBackground(lightColor);

		innerPnl.setLayout(null);
		innerPnl.setBackground(lightColor);
		innerPnl.setBounds(200, 35, 560, 30);
		fromLbl.setBounds(0, 6, 50, 18);
		toLbl.setBounds(270, 6, 50, 18);
		innerPnl.add(fromLbl);

		// The arrays let the loop pick a field by index, and the listeners use them to copy From
		// octet n into To octet n.
		final JTextField[] fromFields = {fromTxtBox1, fromTxtBox2, fromTxtBox3, fromTxtBox4};
		final JTextField[] toFields = {toTxtBox1, toTxtBox2, toTxtBox3, toTxtBox4};
		for (int c = 0; c < 8; c++) {
			// Runs 0-3 over the From fields and 0-3 again over the To fields; c = 6 gives octet 2,
			// so the field is To 3.
			final int octet = c % 4;
			JTextField field = c < 4 ? fromFields[octet] : toFields[octet];
			// x is 60 + 40 × octet for From and 330 + 40 × octet for To, so c = 5 puts To 2 at x
			// 370, inside the 560-wide inner panel.
			field.setBounds((c < 4 ? 60 : 330) + 40 * octet, 6, 40, 18);
			field.addKeyListener(new KeyListener() {
				public void keyTyped(KeyEvent arg0) {
				}

				public void keyPressed(KeyEvent evt) {
				}

				public void keyReleased(KeyEvent evt) {
					// The check runs before the copy below, so a value it clears, such as "300" in
					// the test, is copied as empty.
					ValidateInput.getInstance().inputValidate(evt, "2");
					// To 1-3 are disabled and show From 1-3, so the range spans the last octet.
					if (octet < 3) {
						// The same listener sits on the To fields too, where the copy just
						// rewrites the field. Octet 3 is never copied, so From 4 and To 4 stay
						// independent; typing 19 in From 1 shows 19 in To 1.
						toFields[octet].setText(fromFields[octet].getText());
					}
				}
			});
			field.addFocusListener(new FocusListener() {
				public void focusLost(FocusEvent arg0) {
				}

				// Selects every octet field, so a typed digit replaces an octet.
				public void focusGained(FocusEvent evt) {
					// The loop reads indexes 0 to 7, so the returned array must start with the
					// eight octet fields.
					JTextField textField[] = ValidateInput.getInstance().getTextFields(innerPnl);
					for (int t = 0; t < 8; t++) {
						textField[t].selectAll();
					}
				}
			});
			innerPnl.add(field);
		}
		// Added after the loop so that the label, not a field, ends up as the inner panel's last
		// component.
		innerPnl.add(toLbl);

		startBtn.setActionCommand("Start Search");
		startBtn.setBounds(25, 40, 150, 22);
		startBtn.setFocusable(true);
		startBtn.addActionListener(new ActionListener() {
			// The action command, not the localized caption, picks the branch.
			public void actionPerformed(ActionEvent e) {
				if (e.getActionCommand().equals("Start Search")) {
					// The && keeps the range check from running on a malformed address. Each check
					// shows its own warning, and the button only turns into Stop when both pass.
					if (ValidateInput.getInstance().isValidIP(innerPnl) && ValidateInput.getInstance().isValidSearchRange()) {
						startSearch();
					}
				} else if (e.getActionCommand().equals("Stop Search")) {
					stopSearch();
				}
			}
		});

		progressBar.setBounds(25, 85, 750, 15);
		progressBar.setBackground(new Color(255, 255, 255));
		progressBar.setForeground(new Color(0, 149, 48));
		progressBar.setMinimum(0);
		progressBar.setStringPainted(true);
		progressBar.setValue(0);

		resultsHeaderLbl.setBounds(550, 105, 170, 15);
		resultsHeaderLbl.setFont(new Font("SansSerif", Font.PLAIN, 11));
		resultsLbl.setHorizontalAlignment(SwingConstants.RIGHT);
		resultsLbl.setBounds(675, 105, 100, 15);
		resultsLbl.setFont(new Font("SansSerif", Font.PLAIN, 11));

		String[] columnNames = {
			SetUtilityLanguage.getInstance().getMessages().getString("MAC Address"),
			SetUtilityLanguage.getInstance().getMessages().getString("IP Address"),
			SetUtilityLanguage.getInstance().getMessages().getString("Device Description"),
			SetUtilityLanguage.getInstance().getMessages().getString("aos f/w rev"),
			SetUtilityLanguage.getInstance().getMessages().getString("app f/w rev")
		};
		// GetSnmpData fills these 19 rows in place before it appends any.
		model.setDataVector(new Object[19][5], columnNames);
		// Every cell is read-only, so a double click selects a row instead of starting an edit.
		table = new JTable() {
			@Override
			public boolean isCellEditable(int rowIndex, int vColIndex) {
				return false;
			}
		};
		table.setModel(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The click handler reads view column 1 as the address, so columns must stay in their
		// model order.
		table.getTableHeader().setReorderingAllowed(false);
		table.addMouseListener(new MouseListener() {
			// A double click on a row that holds a card opens the card's web interface.
			public void mouseClicked(MouseEvent evt) {
				int row = table.getSelectedRow();
				if (evt.getClickCount() == 2 && row > -1 && table.getValueAt(row, 1) != null
						&& table.getValueAt(row, 1).toString().length() > 0) {
					try {
						BrowserControl.getInstance().displayURL("http://" + table.getValueAt(row, 1));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			public void mouseEntered(MouseEvent arg0) {
			}

			public void mouseExited(MouseEvent arg0) {
			}

			public void mousePressed(MouseEvent arg0) {
			}

			public void mouseReleased(MouseEvent arg0) {
			}
		});
		scrollPane = new JScrollPane(table);
		scrollPane.setBounds(25, 125, 750, 290);

		doubleClickLbl.setBounds(25, 420, 750, 18);
		doubleClickLbl.setFont(new Font("SansSerif", Font.PLAIN, 12));

		printTblBtn.setBounds(30, 450, 160, 18);
		// Both buttons start disabled; the tests show them enabled after a scan finds cards and
		// disabled again after Clear or a scan that finds none.
		printTblBtn.setEnabled(false);
		printTblBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The print frame is disposed as soon as formatTblPrint returns, so none stays
				// open between clicks.
				FormatPrintTable.getInstance().formatTblPrint();
				FormatPrintTable.getInstance().getPrintFrame().dispose();
			}
		});
		clearTblBtn.setBounds(200, 450, 160, 18);
		clearTblBtn.setEnabled(false);
		clearTblBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SnmpFunctions.getInstance().clearTable();
			}
		});

		pnl.add(startBtn);
		pnl.add(innerPnl);
		pnl.add(progressBar);
		pnl.add(resultsHeaderLbl);
		pnl.add(resultsLbl);
		pnl.add(scrollPane);
		pnl.add(doubleClickLbl);
		pnl.add(printTblBtn);
		pnl.add(clearTblBtn);
		// Names the octet fields and disables To 1-3.
		ValidateInput.getInstance().getTextFields(innerPnl);
		return pnl;
	}

	/**
	 * Blanks the last results, locks the menus, turns the button into Stop Search and starts the
	 * scan and the blinking hint on threads of their own.
	 */
	public void startSearch() {
		// The three resets run before any thread starts, so the new scan starts from blank rows
		// and reset counters.
		SnmpFunctions.getInstance().clearTable();
		SnmpFunctions.getInstance().resetVariables();
		SnmpFunctions.getInstance().resetTblDefaults();
		// The menus stay locked for the whole scan; the stop test shows them enabled again after
		// GetSnmpData.showScanEnd.
		MenuBar.getInstance().getSettingsMenu().setEnabled(false);
		MenuBar.getInstance().getPreferenceMenu().setEnabled(false);
		MenuBar.getInstance().getScanByIPMenuItem().setEnabled(false);
		// Changes only the command; the caption is set from the bundle on the next line, so the
		// branch works in any language.
		startBtn.setActionCommand("Stop Search");
		startBtn.setText(SetUtilityLanguage.getInstance().getMessages().getString("Stop Search"));
		// GetSnmpData ends by stopping the blinking thread, so that one is started first.
		GetSnmpData.getInstance().setBlinkingMessageOn(true);
		GetSnmpData.getInstance().setBlinkingMessageThread(new Thread(new BlinkLabelMessageOpt()));
		GetSnmpData.getInstance().getBlinkingMessageThread().start();
		// A new Thread is built on each search, since a Java thread can be started only once.
		GetSnmpData.getInstance().setGetSnmpDataThread(new Thread(GetSnmpData.getInstance()));
		GetSnmpData.getInstance().getGetSnmpDataThread().start();
	}

	/**
	 * Ends the scan thread and closes the SNMP session, then leaves the panel and the menus as a
	 * finished scan leaves them.
	 */
	public void stopSearch() {
		// The join waits up to one second for the scan thread to end before the SNMP session is
		// closed under it. If the wait is interrupted, the close is skipped.
		GetSnmpData.getInstance().getGetSnmpDataThread().stop();
		try {
			GetSnmpData.getInstance().getGetSnmpDataThread().join(1000);
			SnmpFunctions.getInstance().snmpClose();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Runs whatever the join or the close did, so the button, labels and menus always return
		// to their idle state.
		GetSnmpData.getInstance().showScanEnd();
	}

	private static LocateByIPPnl INSTANCE = new LocateByIPPnl();

	private LocateByIPPnl() {
	}

	public static final LocateByIPPnl getInstance() {
		return INSTANCE;
	}
}
