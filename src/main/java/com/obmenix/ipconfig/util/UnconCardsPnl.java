/*
 * Builds and holds, as one shared instance, the Swing panel used to search for cards, list their
 * MAC addresses and send an IP address, subnet mask and gateway to the card the user picks. Every
 * component is created once, when the instance is constructed. initialize() must then run before
 * the panel is shown: it lays the components out with absolute bounds, creates the table and
 * scroll pane, and attaches all listeners. The Start button switches between startSearch(), which
 * launches a search thread and a progress-bar thread, and stopSearch(), which stops both, releases
 * the timer and socket, and re-enables controls according to how many cards were found. Card
 * handling, input validation and the menu bar are delegated to other singletons reached through
 * getInstance().
 */
package com.obmenix.ipconfig.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PrinterException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

public class UnconCardsPnl {	

	/**
	 * Set to true on every Start press and read after the multi-connection dialog's setVisible
	 * call returns. Other code can clear it through the setter to keep startSearch() from running.
	 * It starts true, so a start with a single connection proceeds.
	 */
	private boolean windowNotClosedByUser = true;

	public boolean isWindowNotClosedByUser() {
		return windowNotClosedByUser;
	}

	public void setWindowNotClosedByUser(boolean windowNotClosedByUser) {
		this.windowNotClosedByUser = windowNotClosedByUser;
	}

	/**
	 * The button's action command, not its caption, decides whether a press starts or stops a
	 * search, so the localized caption can change freely.
	 */
	private JButton startBtn =  new JButton(SetUtilityLanguage.getInstance().getMessages().getString("Start Search"));


	/**
	 * Setters only replace the stored reference. initialize() attaches listeners, bounds and panel
	 * membership to whatever the fields hold when it runs. A component swapped in afterwards is
	 * neither added to the panel nor given listeners, and the old one stays on screen.
	 */
	public void setIpAddrTxtBox1(JTextField ipAddrTxtBox1) {
		this.ipAddrTxtBox1 = ipAddrTxtBox1;
	}

	public void setIpAddrTxtBox2(JTextField ipAddrTxtBox2) {
		this.ipAddrTxtBox2 = ipAddrTxtBox2;
	}

	public JLabel getInfoLbl() {
		return infoLbl;
	}

	public void setInfoLbl(JLabel infoLbl) {
		this.infoLbl = infoLbl;
	}



	/**
	 * Returns the panel even before initialize() runs, but it has no children until then.
	 */
	public JPanel getPnl() {
		return pnl;
	}

	public void setPnl(JPanel pnl) {
		this.pnl = pnl;
	}

	public void setProgressBar(JProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public void setResultsHeaderLbl(JLabel resultsHeaderLbl) {
		this.resultsHeaderLbl = resultsHeaderLbl;
	}

	public void setResultsLbl(JLabel resultsLbl) {
		this.resultsLbl = resultsLbl;
	}

	public void setModel(DefaultTableModel model) {
		this.model = model;
	}

	public void setTable(JTable table) {
		this.table = table;
	}

	public void setMacAddrLbl(JLabel macAddrLbl) {
		this.macAddrLbl = macAddrLbl;
	}

	public void setMacAddrLbl2(JLabel macAddrLbl2) {
		this.macAddrLbl2 = macAddrLbl2;
	}



	public void setIpAddrLbl(JLabel ipAddrLbl) {
		this.ipAddrLbl = ipAddrLbl;
	}

	public void setSubnetMaskLbl(JLabel subnetMaskLbl) {
		this.subnetMaskLbl = subnetMaskLbl;
	}

	public void setGatewayLbl(JLabel gatewayLbl) {
		this.gatewayLbl = gatewayLbl;
	}

	public void setTimeRemainLbl(JLabel timeRemainLbl) {
		this.timeRemainLbl = timeRemainLbl;
	}

	public void setTimeLbl(JLabel timeLbl) {
		this.timeLbl = timeLbl;
	}

	public void setOpenInWinChkBox(JCheckBox openInWinChkBox) {
		this.openInWinChkBox = openInWinChkBox;
	}

	public void setApplyChgBtn(JButton applyChgBtn) {
		this.applyChgBtn = applyChgBtn;
	}

	public void setPrintTblBtn(JButton printTblBtn) {
		this.printTblBtn = printTblBtn;
	}

	public void setClearTblBtn(JButton clearTblBtn) {
		this.clearTblBtn = clearTblBtn;
	}

	public void setExitBtn(JButton exitBtn) {
		this.exitBtn = exitBtn;
	}

	public void setIpAddrTxtBox3(JTextField ipAddrTxtBox3) {
		this.ipAddrTxtBox3 = ipAddrTxtBox3;
	}

	public void setIpAddrTxtBox4(JTextField ipAddrTxtBox4) {
		this.ipAddrTxtBox4 = ipAddrTxtBox4;
	}

	public void setSubnetAddrTxtBox1(JTextField subnetAddrTxtBox1) {
		this.subnetAddrTxtBox1 = subnetAddrTxtBox1;
	}

	public void setSubnetAddrTxtBox2(JTextField subnetAddrTxtBox2) {
		this.subnetAddrTxtBox2 = subnetAddrTxtBox2;
	}

	public void setSubnetAddrTxtBox3(JTextField subnetAddrTxtBox3) {
		this.subnetAddrTxtBox3 = subnetAddrTxtBox3;
	}

	public void setSubnetAddrTxtBox4(JTextField subnetAddrTxtBox4) {
		this.subnetAddrTxtBox4 = subnetAddrTxtBox4;
	}

	public void setGatewayAddrTxtBox1(JTextField gatewayAddrTxtBox1) {
		this.gatewayAddrTxtBox1 = gatewayAddrTxtBox1;
	}

	public void setGatewayAddrTxtBox2(JTextField gatewayAddrTxtBox2) {
		this.gatewayAddrTxtBox2 = gatewayAddrTxtBox2;
	}

	public void setGatewayAddrTxtBox3(JTextField gatewayAddrTxtBox3) {
		this.gatewayAddrTxtBox3 = gatewayAddrTxtBox3;
	}

	public void setGatewayAddrTxtBox4(JTextField gatewayAddrTxtBox4) {
		this.gatewayAddrTxtBox4 = gatewayAddrTxtBox4;
	}

	public void setStartBtn(JButton startBtn) {
		this.startBtn = startBtn;
	}

	public JButton getStartBtn() {
		return startBtn;
	}

	public JLabel getProgressBarLbl() {
		return progressBarLbl;
	}

	public void setProgressBarLbl(JLabel progressBarLbl) {
		this.progressBarLbl = progressBarLbl;
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	public void setScrollPane(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

	/**
	 * Placed at the left of the progress bar; nothing in this class changes its text after
	 * construction.
	 */
	private JLabel progressBarLbl = new JLabel();


	public JProgressBar getProgressBar() {
		return progressBar;
	}

	public JLabel getResultsHeaderLbl() {
		return resultsHeaderLbl;
	}

	public JLabel getResultsLbl() {
		return resultsLbl;
	}

	public DefaultTableModel getModel() {
		return model;
	}

	public JTable getTable() {
		return table;
	}

	public JLabel getMacAddrLbl() {
		return macAddrLbl;
	}

	public JLabel getIpAddrLbl() {
		return ipAddrLbl;
	}

	public JLabel getSubnetMaskLbl() {
		return subnetMaskLbl;
	}

	public JLabel getGatewayLbl() {
		return gatewayLbl;
	}

	public JLabel getTimeRemainLbl() {
		return timeRemainLbl;
	}

	public JLabel getTimeLbl() {
		return timeLbl;
	}

	public JLabel getMacAddrLbl2() {
		return macAddrLbl2;
	}

	public void setIpSetStatus(JLabel ipSetStatus) {
		this.ipSetStatus = ipSetStatus;
	}

	public JLabel getIpSetStatus() {
		return ipSetStatus;
	}

	public JTextField getIpAddrTxtBox1() {
		return ipAddrTxtBox1;
	}

	public JTextField getIpAddrTxtBox2() {
		return ipAddrTxtBox2;
	}

	public JTextField getIpAddrTxtBox3() {
		return ipAddrTxtBox3;
	}

	public JTextField getIpAddrTxtBox4() {
		return ipAddrTxtBox4;
	}

	public JTextField getSubnetAddrTxtBox1() {
		return subnetAddrTxtBox1;
	}

	public JTextField getSubnetAddrTxtBox2() {
		return subnetAddrTxtBox2;
	}

	public JTextField getSubnetAddrTxtBox3() {
		return subnetAddrTxtBox3;
	}

	public JTextField getSubnetAddrTxtBox4() {
		return subnetAddrTxtBox4;
	}

	public JTextField getGatewayAddrTxtBox1() {
		return gatewayAddrTxtBox1;
	}

	public JTextField getGatewayAddrTxtBox2() {
		return gatewayAddrTxtBox2;
	}

	public JTextField getGatewayAddrTxtBox3() {
		return gatewayAddrTxtBox3;
	}

	public JTextField getGatewayAddrTxtBox4() {
		return gatewayAddrTxtBox4;
	}

	public JCheckBox getOpenInWinChkBox() {
		return openInWinChkBox;
	}

	public JButton getApplyChgBtn() {
		return applyChgBtn;
	}

	public JButton getPrintTblBtn() {
		return printTblBtn;
	}

	public JButton getClearTblBtn() {
		return clearTblBtn;
	}

	public JButton getExitBtn() {
		return exitBtn;
	}

	/**
	 * The header and count labels are repositioned on every resize so the count stays
	 * right-aligned near the panel's right edge.
	 */
	private JLabel resultsHeaderLbl = new JLabel(SetUtilityLanguage.getInstance().getMessages().getString("Number of cards found"));
	private JLabel resultsLbl = new JLabel("0");
	private JProgressBar progressBar =  new JProgressBar();

	/**
	 * The model is created with the instance. initialize() fills it with sixteen empty rows, and
	 * the JTable created there shares it. getModel() therefore works before initialize() but holds
	 * no rows until then.
	 */
	private DefaultTableModel model = new DefaultTableModel();
	/**
	 * Stays null until initialize() runs. getTable(), clearUnconTable() and stopSearch() all
	 * dereference it, so they must not be called earlier.
	 */
	private JTable table;
	private JScrollPane scrollPane;
	private JLabel macAddrLbl =  new JLabel(SetUtilityLanguage.getInstance().getMessages().getString("MAC Address"));
	/**
	 * Empty text means no card is selected. The Apply button's press and release handlers both
	 * test its length before doing anything.
	 */
	private JLabel macAddrLbl2 = new JLabel("");
	private JLabel infoLbl = new JLabel("?");
	private JLabel ipAddrLbl =  new JLabel(SetUtilityLanguage.getInstance().getMessages().getString("IP Address"));
	private JLabel subnetMaskLbl = new JLabel(SetUtilityLanguage.getInstance().getMessages().getString("Subnet Mask"));
	private JLabel gatewayLbl =  new JLabel(SetUtilityLanguage.getInstance().getMessages().getString("Gateway Address"));
	private JLabel timeRemainLbl = new JLabel(SetUtilityLanguage.getInstance().getMessages().getString("Time Remaining"));
	private JLabel timeLbl = new JLabel("00:00");
	/**
	 * Hidden by initialize() and shown during an Apply press, when its text is replaced with the
	 * wait message.
	 */
	private JLabel ipSetStatus = new JLabel(SetUtilityLanguage.getInstance().getMessages().getString("Please wait"));
	/**
	 * Each address is split across four fields, one per dotted-decimal part, so three groups of
	 * four hold the IP, mask and gateway. All of them are cleared and disabled at the end of
	 * initialize() until other code enables them.
	 */
	private JTextField ipAddrTxtBox1 = new JTextField("0");
	private JTextField ipAddrTxtBox2 = new JTextField("0");
	private JTextField ipAddrTxtBox3 = new JTextField("0");
	private JTextField ipAddrTxtBox4 = new JTextField("0");
	private JTextField subnetAddrTxtBox1 = new JTextField("0");
	private JTextField subnetAddrTxtBox2 = new JTextField("0");
	private JTextField subnetAddrTxtBox3 = new JTextField("0");
	private JTextField subnetAddrTxtBox4 = new JTextField("0");
	private JTextField gatewayAddrTxtBox1 = new JTextField("0");
	private JTextField gatewayAddrTxtBox2 =  new JTextField("0");
	private JTextField gatewayAddrTxtBox3 =  new JTextField("0");
	private JTextField gatewayAddrTxtBox4 =  new JTextField("0");
	private JCheckBox openInWinChkBox = new JCheckBox(SetUtilityLanguage.getInstance().getMessages().getString("Open Web Interface"));
	private JButton applyChgBtn = new JButton(SetUtilityLanguage.getInstance().getMessages().getString("Apply Changes"));
	private JButton printTblBtn =  new JButton(SetUtilityLanguage.getInstance().getMessages().getString("Print Table"));
	private JButton clearTblBtn = new JButton(SetUtilityLanguage.getInstance().getMessages().getString("Clear Table"));
	private JButton exitBtn = new JButton(SetUtilityLanguage.getInstance().getMessages().getString("Exit"));
	private JPanel pnl = new JPanel();


	/**
	 * Private, so the only instance is INSTANCE. All the field initializers above run here, which
	 * means every localized caption is looked up once, when the class is initialized.
	 */
	private UnconCardsPnl(){

	}

	/**
	 * Created eagerly during class initialization and never reassigned here, so getInstance()
	 * never returns null.
	 */
	private static UnconCardsPnl INSTANCE = new UnconCardsPnl();

	public static final UnconCardsPnl getInstance(){
		return INSTANCE;
	}


	/**
	 * Must run once, before the panel is displayed and before any search starts. A second call
	 * would attach another set of listeners to the same components and build a new table and
	 * scroll pane. The first scroll pane would stay in the panel beside the new one.
	 */
	public JPanel initialize() {


		//Initialize ip status label
		ipSetStatus.setVisible(false);
		setStartBtn(startBtn);


		//Initialize Panel for all components
		pnl.setLayout(null);
		// Recomputes positions from the panel's current size, using offsets from a 770-high,
		// 800-wide design. For a 1000-wide, 900-high panel, the bottom buttons land at y
		// 900-770+735 = 865 and the progress bar spans 1000-40 = 960 pixels. Exit moves to x 855,
		// and the count label starts at x 875 with width 100 and right alignment, so its text ends
		// 25 pixels from the right edge.
		pnl.addComponentListener(new ComponentListener () {

			public void componentResized(ComponentEvent e) {
				// Until the first resize event, the fixed bounds set further down in initialize()
				// are the ones in effect.
				printTblBtn.setBounds(30, pnl.getHeight()-770+735, 160, 18);
				clearTblBtn.setBounds(200, pnl.getHeight()-770+735, 160, 18);
				exitBtn.setBounds(pnl.getWidth()-770+625, pnl.getHeight()-770+735, 120, 18);
				progressBar.setBounds(25, 85, pnl.getWidth()-800+760, 15);
				timeRemainLbl.setBounds(120, 105, 150, 15);
				timeLbl.setBounds(237, 105, 150, 15);
				resultsHeaderLbl.setBounds(pnl.getWidth()-800+550, 105, 170, 15);
				resultsLbl.setHorizontalAlignment(SwingConstants.RIGHT);
				resultsLbl.setBounds(pnl.getWidth()-800+675, 105, 100, 15);

			}

			public void componentHidden(ComponentEvent e) {}

			public void componentMoved(ComponentEvent e) {}

			public void componentShown(ComponentEvent e) {}
		});

		Color lightColor = new Color(204, 204, 204);
		pnl.setBackground(lightColor);

		//Set default font and color of countdown timer
		timeLbl.setFont(new Font("SansSerif", Font.PLAIN, 11));
		timeRemainLbl.setFont(new Font("SansSerif", Font.PLAIN, 11));
		timeLbl.setForeground(new Color(0,4,204));
		timeRemainLbl.setForeground(new Color(0,4,204));

		//Initialize Start button
		getStartBtn().setActionCommand("Start Search");
		getStartBtn().setBounds(25, 40, 150, 22);
		getStartBtn().setFocusable(true);
		getStartBtn().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// The command is "Start Search" when idle and "Stop Search" while a search runs,
				// because startSearch() and stopSearch() swap it along with the caption.
				String action  = e.getActionCommand();
				// Starts a search
				if(action.equals("Start Search"))
				{
					// Reset before the dialog, so a false value left by an earlier cancelled start
					// cannot block this one.
					windowNotClosedByUser = true;

					//If more than 1 connection is found, display the following message to the user
					if(LocateUnconCardFunctions.getInstance().getNumConnections()>1){
						// Shown only when more than one connection is reported. With one or none,
						// the flag stays true and the search starts straight away.
						MenuPopUps.getInstance().getLocateUnconMultiCardsDialog().setVisible(true);
					}

					//Only continue to the startSearch() method when the user has not closed the window using the X button
					if(windowNotClosedByUser){
						//Continue a the new search
						startSearch();
					}
				}

				// Stops a running search
				else if(action.equals("Stop Search"))
				{
					// Reached only while a search runs, since only startSearch() sets this
					// command.
					stopSearch();
				}
			}


		});

		//Set up for progressBarLbl
		progressBarLbl.setFont(new Font("SansSerif", Font.PLAIN, 12));
		progressBarLbl.setBounds(25, 80, 150, 22);
		progressBarLbl.setForeground(new Color(0,0,0));

		//set up for progressBar
		progressBar.setBounds(155, 85, 620, 15);
		progressBar.setBackground(new Color(255,255,255));
		progressBar.setForeground(new Color(0,149,48));
		progressBar.setMinimum(0);
		progressBar.setMaximum(100);
		progressBar.setStringPainted(true);
		progressBar.setValue(0);

		openInWinChkBox.setBackground(lightColor);

		// These fixed bounds hold only until the first resize, when the listener places both
		// labels relative to the panel width.
		resultsHeaderLbl.setBounds(600, 105, 190,15);
		resultsHeaderLbl.setFont(new Font("SansSerif", Font.PLAIN, 11));
		resultsLbl.setBounds(768, 105, 15, 15);
		resultsLbl.setFont(new Font("SansSerif", Font.PLAIN, 11));

		//Initialize table for unconfigured cards
		String[] columnNames = {SetUtilityLanguage.getInstance().getMessages().getString("MAC Address")};

		// Sixteen single-cell rows of null give the table a fixed, empty grid before any search.
		// clearUnconTable() later writes empty strings into these same rows rather than removing
		// them.
		Object[][] data = {
				{null},	{null},	{null},	{null},	{null},	{null},	{null},	{null},
				{null},	{null}, {null},	{null},	{null},	{null},	{null},	{null},
		};


		model.setDataVector(data, columnNames);
		// An anonymous subclass so that no cell can be edited in place; the table serves only as a
		// pick list for the selection handlers below.
		table = new JTable() {
			@Override
			public boolean isCellEditable(int rowIndex, int vColIndex) {
				return false;
			}
		};

		table.setModel(model);

		// The panel holds the scroll pane, not the table, so the scroll pane's bounds decide where
		// the list appears.
		table.setBounds(55, 150, 150, 265);

		table.setCellSelectionEnabled(true);
		table.setRowSelectionAllowed(true);
		table.setFocusable(true);
		// Single selection keeps one row, and so one card, chosen at a time.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getColumnModel().getColumn(0).setResizable(false);
		table.getTableHeader().setReorderingAllowed(false);
		table.setDragEnabled(false);
		//Detect when keyboard or mouse clicks on a selected row
		table.addMouseListener(new MouseListener() {

			public void mouseReleased(MouseEvent arg0) {
			}

			// Both press and click call tblRowSelected(), so a single ordinary click runs it
			// twice: once on press and again after release.
			public void mousePressed(MouseEvent arg0) {
				LocateUnconCardFunctions.getInstance().tblRowSelected();
			}

			public void mouseExited(MouseEvent arg0) {
			}

			public void mouseEntered(MouseEvent arg0) {
			}

			public void mouseClicked(MouseEvent arg0) {
				LocateUnconCardFunctions.getInstance().tblRowSelected();
			}
		});
		//Manages key events in the table
		table.addKeyListener(new KeyListener() {

			public void keyTyped(KeyEvent evt) {
			}

			// Handled on release, after the table has already processed the key press.
			// tblTabPressed() runs for every released key, not only Tab.
			public void keyReleased(KeyEvent evt) {
				LocateUnconCardFunctions.getInstance().tblRowSelected();
				LocateUnconCardFunctions.getInstance().tblTabPressed();
			}

			public void keyPressed(KeyEvent evt) {
			}
		});

		//put the table into a  scroll pane		
		scrollPane =  new JScrollPane(table);
		// Keyboard focus goes to the table inside, not to the surrounding scroll pane.
		scrollPane.setFocusable(false);
		// Ten pixels taller than the table's own bounds. This scroll pane is what gets added to
		// the panel.
		scrollPane.setBounds(55, 150, 150, 275);

		macAddrLbl.setBounds(230, 150, 140, 22);

		// Opaque with a grey background and a border, so it reads as a read-only box showing the
		// selected card's MAC address.
		macAddrLbl2.setBorder(BorderFactory.createLineBorder(new Color(214, 214, 214)));
		macAddrLbl2.setOpaque(true);
		macAddrLbl2.setBackground(new Color(222, 222, 222));
		macAddrLbl2.setFont(new Font("SansSerif", Font.PLAIN, 12));
		macAddrLbl2.setBounds(425, 152, 160, 18);

		// A small green "?" badge, hidden until other code shows it. clearUnconTable() hides it
		// again.
		infoLbl.setBounds(595, 182, 10, 12);
		infoLbl.setOpaque(true);
		infoLbl.setBackground(new Color(0,149,48));
		infoLbl.setForeground(Color.white);
		infoLbl.setFont(new Font("SansSerif", Font.BOLD, 12));
		infoLbl.setHorizontalAlignment(SwingConstants.CENTER);
		infoLbl.setVisible(false);
		infoLbl.addMouseListener(new MouseListener () {

			public void mouseReleased(MouseEvent arg0) {

			}


			public void mousePressed(MouseEvent arg0) {

			}

			public void mouseExited(MouseEvent arg0) {

			}

			public void mouseEntered(MouseEvent arg0) {

			}

			// Only a full click opens the ValidateIPRange frame; the other mouse callbacks do
			// nothing.
			public void mouseClicked(MouseEvent arg0) {
				ValidateIPRange.getInstance().getFrame().setVisible(true);
			}
		});

		ipAddrLbl.setBounds(230, 180, 140, 22);

		// The four IP fields sit 40 pixels apart, at x 425, 465, 505 and 545, on the row at y 183.
		ipAddrTxtBox1.setBounds(425, 183, 40, 18);
		ipAddrTxtBox1.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent arg0) {
			}

			public void keyPressed(KeyEvent evt) {
			}

			public void keyReleased(KeyEvent evt) {
				// Each of the twelve address fields passes the key event and the same "1" argument
				// to inputValidate(), where the checks themselves live.
				ValidateInput.getInstance().inputValidate(evt, "1");
			}
		});
		ipAddrTxtBox1.addFocusListener(new FocusListener () {
			public void focusLost(FocusEvent arg0) {

			}
			// Selects the whole text of every field returned by getTextFields() for this panel,
			// not only the field gaining focus. Typing into the focused field then replaces its
			// old value instead of appending to it.
			public void focusGained(FocusEvent evt) {
				JTextField textField[] = ValidateInput.getInstance().getTextFields(UnconCardsPnl.getInstance().getPnl());
				for(int c = 0; c<textField.length; c++){
					textField[c].selectAll();
				}
			}
		});


		ipAddrTxtBox2.setBounds(465, 183, 40, 18);
		ipAddrTxtBox2.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent arg0) {
			}

			public void keyPressed(KeyEvent evt) {

			}

			public void keyReleased(KeyEvent evt) {
				ValidateInput.getInstance().inputValidate(evt, "1");
			}
		});
		ipAddrTxtBox2.addFocusListener(new FocusListener () {
			public void focusLost(FocusEvent arg0) {

			}
			public void focusGained(FocusEvent evt) {
				JTextField textField[] = ValidateInput.getInstance().getTextFields(UnconCardsPnl.getInstance().getPnl());
				for(int c = 0; c<textField.length; c++){
					textField[c].selectAll();
				}
			}
		});

		ipAddrTxtBox3.setBounds(505, 183, 40, 18);
		ipAddrTxtBox3.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent arg0) {
			}

			public void keyPressed(KeyEvent evt) {

			}

			public void keyReleased(KeyEvent evt) {
				ValidateInput.getInstance().inputValidate(evt, "1");
			}
		});
		ipAddrTxtBox3.addFocusListener(new FocusListener () {
			public void focusLost(FocusEvent arg0) {

			}
			public void focusGained(FocusEvent evt) {
				JTextField textField[] = ValidateInput.getInstance().getTextFields(UnconCardsPnl.getInstance().getPnl());
				for(int c = 0; c<textField.length; c++){
					textField[c].selectAll();
				}
			}
		});

		ipAddrTxtBox4.setBounds(545, 183, 40, 18);
		ipAddrTxtBox4.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent arg0) {
			}

			public void keyPressed(KeyEvent evt) {
			}

			public void keyReleased(KeyEvent evt) {
				ValidateInput.getInstance().inputValidate(evt, "1");
			}
		});
		ipAddrTxtBox4.addFocusListener(new FocusListener () {
			public void focusLost(FocusEvent arg0) {
			}
			public void focusGained(FocusEvent evt) {
				JTextField textField[] = ValidateInput.getInstance().getTextFields(UnconCardsPnl.getInstance().getPnl());
				for(int c = 0; c<textField.length; c++){
					textField[c].selectAll();
				}
			}
		});

		subnetMaskLbl.setBounds(230, 210, 140, 22);

		// The mask row uses y 213 and the gateway row y 243, with the same four x positions and
		// the same key and focus handlers as the IP row.
		subnetAddrTxtBox1.setBounds(425, 213, 40, 18);
		subnetAddrTxtBox1.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent arg0) {
			}

			public void keyPressed(KeyEvent evt) {

			}

			public void keyReleased(KeyEvent evt) {
				ValidateInput.getInstance().inputValidate(evt, "1");
			}
		});
		subnetAddrTxtBox1.addFocusListener(new FocusListener () {
			public void focusLost(FocusEvent arg0) {
			}
			public void focusGained(FocusEvent evt) {
				JTextField textField[] = ValidateInput.getInstance().getTextFields(UnconCardsPnl.getInstance().getPnl());
				for(int c = 0; c<textField.length; c++){
					textField[c].selectAll();
				}
			}
		});

		subnetAddrTxtBox2.setBounds(465, 213, 40, 18);
		subnetAddrTxtBox2.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent arg0) {
			}

			public void keyPressed(KeyEvent evt) {

			}

			public void keyReleased(KeyEvent evt) {
				ValidateInput.getInstance().inputValidate(evt, "1");
			}
		});
		subnetAddrTxtBox2.addFocusListener(new FocusListener () {
			public void focusLost(FocusEvent arg0) {
			}
			public void focusGained(FocusEvent evt) {
				JTextField textField[] = ValidateInput.getInstance().getTextFields(UnconCardsPnl.getInstance().getPnl());
				for(int c = 0; c<textField.length; c++){
					textField[c].selectAll();
				}
			}
		});

		subnetAddrTxtBox3.setBounds(505, 213, 40, 18);
		subnetAddrTxtBox3.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent arg0) {
			}

			public void keyPressed(KeyEvent evt) {

			}

			public void keyReleased(KeyEvent evt) {
				ValidateInput.getInstance().inputValidate(evt, "1");
			}
		});
		subnetAddrTxtBox3.addFocusListener(new FocusListener () {
			public void focusLost(FocusEvent arg0) {
			}
			public void focusGained(FocusEvent evt) {
				JTextField textField[] = ValidateInput.getInstance().getTextFields(UnconCardsPnl.getInstance().getPnl());
				for(int c = 0; c<textField.length; c++){
					textField[c].selectAll();
				}
			}
		});

		subnetAddrTxtBox4.setBounds(545, 213, 40, 18);
		subnetAddrTxtBox4.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent arg0) {
			}

			public void keyPressed(KeyEvent evt) {
			}

			public void keyReleased(KeyEvent evt) {
				ValidateInput.getInstance().inputValidate(evt, "1");
			}
		});
		subnetAddrTxtBox4.addFocusListener(new FocusListener () {
			public void focusLost(FocusEvent arg0) {
			}
			public void focusGained(FocusEvent evt) {
				JTextField textField[] = ValidateInput.getInstance().getTextFields(UnconCardsPnl.getInstance().getPnl());
				for(int c = 0; c<textField.length; c++){
					textField[c].selectAll();
				}			}
		});

		gatewayLbl.setBounds(230, 240, 190, 22);

		gatewayAddrTxtBox1.setBounds(425, 243, 40, 18);
		gatewayAddrTxtBox1.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent arg0) {
			}

			public void keyPressed(KeyEvent evt) {

			}

			public void keyReleased(KeyEvent evt) {
				ValidateInput.getInstance().inputValidate(evt, "1");
			}
		});
		gatewayAddrTxtBox1.addFocusListener(new FocusListener () {
			public void focusLost(FocusEvent arg0) {
			}
			public void focusGained(FocusEvent evt) {
				JTextField textField[] = ValidateInput.getInstance().getTextFields(UnconCardsPnl.getInstance().getPnl());
				for(int c = 0; c<textField.length; c++){
					textField[c].selectAll();
				}
			}
		});

		gatewayAddrTxtBox2.setBounds(465, 243, 40, 18);
		gatewayAddrTxtBox2.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent arg0) {
			}

			public void keyPressed(KeyEvent evt) {

			}

			public void keyReleased(KeyEvent evt) {
				ValidateInput.getInstance().inputValidate(evt, "1");
			}
		});
		gatewayAddrTxtBox2.addFocusListener(new FocusListener () {
			public void focusLost(FocusEvent arg0) {
			}
			
			public void focusGained(FocusEvent evt) {
				JTextField textField[] = ValidateInput.getInstance().getTextFields(UnconCardsPnl.getInstance().getPnl());
				for(int c = 0; c<textField.length; c++){
					textField[c].selectAll();
				}
			}
		});

		gatewayAddrTxtBox3.setBounds(505, 243, 40, 18);
		gatewayAddrTxtBox3.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent arg0) {
			}

			public void keyPressed(KeyEvent evt) {

			}

			public void keyReleased(KeyEvent evt) {
				ValidateInput.getInstance().inputValidate(evt, "1");
			}
		});
		gatewayAddrTxtBox3.addFocusListener(new FocusListener () {
			public void focusLost(FocusEvent arg0) {
			}
			
			public void focusGained(FocusEvent evt) {
				JTextField textField[] = ValidateInput.getInstance().getTextFields(UnconCardsPnl.getInstance().getPnl());
				for(int c = 0; c<textField.length; c++){
					textField[c].selectAll();
				}
			}
		});

		gatewayAddrTxtBox4.setBounds(545, 243, 40, 18);
		gatewayAddrTxtBox4.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent arg0) {
			}

			public void keyPressed(KeyEvent evt) {

			}

			public void keyReleased(KeyEvent evt) {
				ValidateInput.getInstance().inputValidate(evt, "1");
			}
		});
		gatewayAddrTxtBox4.addFocusListener(new FocusListener () {
			public void focusLost(FocusEvent arg0) {
			}
			
			public void focusGained(FocusEvent evt) {
				JTextField textField[] = ValidateInput.getInstance().getTextFields(UnconCardsPnl.getInstance().getPnl());
				for(int c = 0; c<textField.length; c++){
					textField[c].selectAll();
				}
			}
		});

		// Checked and then disabled, so its state stays selected and cannot be toggled from this
		// panel.
		openInWinChkBox.setSelected(true);
		openInWinChkBox.setEnabled(false);
		openInWinChkBox.setBounds(385, 290, 210, 18);

		// Red text placed directly under the Apply button, whose 20-pixel height ends at y 350.
		ipSetStatus.setForeground(new Color(235,0,0));
		ipSetStatus.setBounds(425, 350, 200, 18);

		applyChgBtn.setBounds(385, 330, 200, 20);
		// A MouseListener splits the work between two events: the press makes the status label
		// visible, and the release sends the settings.
		applyChgBtn.addMouseListener(new MouseListener(){

			// Acts only when a MAC address is shown. Settings go to the address returned by
			// getSocketIP(). A NumberFormatException on that path is reported as a binding
			// problem, after which the status label is hidden and the search socket is closed.
			public void mouseReleased(MouseEvent arg0) {


				//Only apply when a card is selected
				if (macAddrLbl2.getText().length() > 0) {

					try {

						//Apply the entered settings to the selected card
						SetUnconCardIPAddr.getInstance().setIP(LocateUnconCardFunctions.getInstance().getSocketIP());
					} catch (NumberFormatException e){
						JOptionPane.showMessageDialog(null,
								SetUtilityLanguage.getInstance().getMessages().getString("There was a problem binding your IP address"),
								SetUtilityLanguage.getInstance().getMessages().getString("Binding error"), JOptionPane.WARNING_MESSAGE);
						//Set status tag to not visible
						UnconCardsPnl.getInstance().getIpSetStatus().setVisible(false);
						LocateUnconCardFunctions.getInstance().getSocket().close();
					}

					// Checked whether or not setIP() failed. Once the card count is zero or less,
					// the table and its Clear and Print buttons are disabled, the same as
					// stopSearch() does after a search that found none.
					if(LocateUnconCardFunctions.getInstance().getUniqueUnconCards() <= 0){
						clearTblBtn.setEnabled(false);
						printTblBtn.setEnabled(false);

						table.setEnabled(false);
						table.setCellSelectionEnabled(false);
						clearTblBtn.setEnabled(false);
					}
				}
			}

			public void mouseClicked(MouseEvent arg0) {}

			public void mouseEntered(MouseEvent arg0) {}

			public void mouseExited(MouseEvent arg0) {}

			// Shows the wait message only under the same non-empty MAC test that the release
			// handler applies.
			public void mousePressed(MouseEvent arg0) {
				//Change status tag to "Please Wait"
				if (macAddrLbl2.getText().length() > 0){
					ipSetStatus.setText(SetUtilityLanguage.getInstance().getMessages().getString("Please Wait..."));
					ipSetStatus.setVisible(true);
				}
			}

		});




		// Starts disabled. stopSearch() enables it only when cards were found, and
		// clearUnconTable() disables it again.
		printTblBtn.setBounds(30, 735, 160, 18);
		printTblBtn.setEnabled(false);
		printTblBtn.setFocusable(true);
		printTblBtn.addActionListener(new ActionListener() {

			// The button is disabled while table.print() runs and re-enabled afterwards on both
			// the success and the failure path. A PrinterException is shown as a warning instead
			// of propagating.
			public void actionPerformed(ActionEvent e) {

				try {
					printTblBtn.setEnabled(false);
					table.print(JTable.PrintMode.NORMAL);
				}
				catch (PrinterException e1) {
					JOptionPane.showMessageDialog(null,
							SetUtilityLanguage.getInstance().getMessages().getString("There was a problem printing your table. Please try again."),
							SetUtilityLanguage.getInstance().getMessages().getString("Printing error"), JOptionPane.WARNING_MESSAGE);
					printTblBtn.setEnabled(true);

				}
				printTblBtn.setEnabled(true);
			}
		});

		// Also starts disabled, and follows the same enable rules as the Print button.
		clearTblBtn.setBounds(200, 735, 160, 18);
		clearTblBtn.setEnabled(false);
		clearTblBtn.setFocusable(true);
		clearTblBtn.addActionListener(new ActionListener () {
			public void actionPerformed(ActionEvent e) {
				// Wipes the list and resets the detail fields; it does not touch a running
				// search's threads.
				clearUnconTable();

			}
		});

		exitBtn.setBounds(620, 735, 150, 18);
		exitBtn.setFocusable(true);
		exitBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Ends the JVM at once with status 0. No search thread, timer or socket is stopped
				// here first.
				System.exit(0);
			}
		});
		// With a null layout, children added earlier are painted on top where bounds overlap.
		// progressBarLbl is added before the bar, so it stays above it once the resize listener
		// moves the bar to x 25.
		pnl.add(getStartBtn());
		pnl.add(progressBarLbl);
		pnl.add(progressBar);
		pnl.add(timeRemainLbl);
		pnl.add(timeLbl);
		pnl.add(resultsHeaderLbl);
		pnl.add(resultsLbl);
		pnl.add(scrollPane);
		pnl.add(macAddrLbl);
		pnl.add(ipAddrLbl);
		pnl.add(subnetMaskLbl);
		pnl.add(gatewayLbl);
		pnl.add(macAddrLbl2);
		pnl.add(infoLbl);
		pnl.add(ipAddrTxtBox1);
		pnl.add(ipAddrTxtBox2);
		pnl.add(ipAddrTxtBox3);
		pnl.add(ipAddrTxtBox4);
		pnl.add(subnetAddrTxtBox1);
		pnl.add(subnetAddrTxtBox2);
		pnl.add(subnetAddrTxtBox3);
		pnl.add(subnetAddrTxtBox4);
		pnl.add(gatewayAddrTxtBox1);
		pnl.add(gatewayAddrTxtBox2);
		pnl.add(gatewayAddrTxtBox3);
		pnl.add(gatewayAddrTxtBox4);
		pnl.add(openInWinChkBox);
		pnl.add(applyChgBtn);
		pnl.add(ipSetStatus);
		pnl.add(printTblBtn);
		pnl.add(clearTblBtn);
		pnl.add(exitBtn);

		//Make sure all the boxes are clear and disabled
		LocateUnconCardFunctions.getInstance().clearAllTxtbox(ValidateInput.getInstance().getTextFields(getInstance().getPnl()));
		LocateUnconCardFunctions.getInstance().disableTxtbox(ValidateInput.getInstance().getTextFields(getInstance().getPnl()));

		//Gauge time components not visible until a search is started
		timeLbl.setVisible(false);
		timeRemainLbl.setVisible(false);

		return pnl;
	}

	/**
	 * Static, so it always works on the singleton. For each table row, it writes an empty string
	 * into the single column. The other resets in the loop run once per row: disabling the table,
	 * clearing and disabling the address fields, clearTblArray(), hiding the badge, and disabling
	 * Clear and Print. With 16 rows they run 16 times; with zero rows none of them runs.
	 */
	public static void clearUnconTable(){
		int rows = (getInstance().getTable().getRowCount());
		for(int c = 0; c<rows; c++){
			getInstance().getTable().setValueAt("", c, 0);
			getInstance().getTable().setEnabled(false);
			LocateUnconCardFunctions.getInstance().clearAllTxtbox(ValidateInput.getInstance().getTextFields(getInstance().getPnl()));
			LocateUnconCardFunctions.getInstance().disableTxtbox(ValidateInput.getInstance().getTextFields(getInstance().getPnl()));
			LocateUnconCardFunctions.getInstance().clearTblArray();
			getInstance().getInfoLbl().setVisible(false);
			getInstance().getClearTblBtn().setEnabled(false);
			getInstance().getPrintTblBtn().setEnabled(false);

		}
	}

	/**
	 * Clears the previous results, then starts two threads: the LocateUnconCardFunctions singleton
	 * as the search Runnable, and a new StartTimedProgBar for the progress bar. A new Thread
	 * object is built each time because a Thread can be started only once. The settings and
	 * preference menus stay disabled until stopSearch() re-enables them.
	 */
	public void startSearch(){

		clearUnconTable();
		// Repeats the clear and disable calls made inside clearUnconTable()'s loop, so they take
		// effect even if the table has no rows.
		LocateUnconCardFunctions.getInstance().clearAllTxtbox(ValidateInput.getInstance().getTextFields(getInstance().getPnl()));
		LocateUnconCardFunctions.getInstance().disableTxtbox(ValidateInput.getInstance().getTextFields(getInstance().getPnl()));
		MenuBar.getInstance().getSettingsMenu().setEnabled(false);
		Runnable r1 = LocateUnconCardFunctions.getInstance();
		LocateUnconCardFunctions.getInstance().setLocateByTime_UnconCards(new Thread(r1));
		LocateUnconCardFunctions.getInstance().getLocateByTime_UnconCards().start();

		Runnable r2 = new StartTimedProgBar();
		// Kept in a static field of StartTimedProgBar so stopSearch() can reach it. Each start
		// overwrites the previous reference.
		StartTimedProgBar.progBarThread_UnconCards = new Thread(r2);
		StartTimedProgBar.progBarThread_UnconCards.start();
		MenuBar.getInstance().getPreferenceMenu().setEnabled(false);
		// Switching the command routes the next press of the same button to stopSearch().
		getStartBtn().setActionCommand("Stop Search");
		getStartBtn().setText(SetUtilityLanguage.getInstance().getMessages().getString("Stop Search"));

	}

	/**
	 * Requires an earlier startSearch(), because it dereferences both thread references, the
	 * countdown timer and the socket. It resets the progress and countdown and raises the stop
	 * flag before stopping both threads. It then hides the countdown labels, cancels the timer and
	 * closes the socket. Finally, it sets the table and its buttons by getUniqueUnconCards() and
	 * restores the Start caption and command.
	 */
	public void stopSearch(){
		// Clear Progress Bar
		progressBar.setValue(0);

		//Clear Countdown timer
		TimerCountdown.getInstance().time = 0;

		//Flag the search as stopped
		LocateUnconCardFunctions.getInstance().setStopProg_UnconCards(true);

		// Stop searching by time
		LocateUnconCardFunctions.getInstance().getLocateByTime_UnconCards().stop();

		//Stop searching by progress bar completion
		StartTimedProgBar.progBarThread_UnconCards.stop();

		//Stop the timer countdown and hide its labels
		getInstance().getTimeLbl().setVisible(false);
		getInstance().getTimeRemainLbl().setVisible(false);

		TimerCountdown.getInstance().timer.cancel();
		//Close the search socket
		LocateUnconCardFunctions.getInstance().getSocket().close();

		//If unconfigured cards were found generate the following if statement
		if(LocateUnconCardFunctions.getInstance().getUniqueUnconCards() > 0){
			// With at least one card counted, the list is enabled and takes focus, so it responds
			// to the keyboard at once.
			clearTblBtn.setEnabled(true);
			printTblBtn.setEnabled(true);
			table.setEnabled(true);
			table.setCellSelectionEnabled(true);
			table.requestFocus();
			clearTblBtn.setEnabled(true);
		}

		//If there weren't any unconfigured cards generate the following else statement
		else{
			// With none counted, the same controls are disabled; a negative count also takes this
			// branch.
			clearTblBtn.setEnabled(false);
			printTblBtn.setEnabled(false);
			table.setEnabled(false);
			table.setCellSelectionEnabled(false);
			clearTblBtn.setEnabled(false);
		}

		//Reset the table state
		LocateUnconCardFunctions.getInstance().resetTblDefault();
		// Restoring the command makes the next press start a new search rather than call
		// stopSearch() again.
		getStartBtn().setActionCommand("Start Search");
		getStartBtn().setText(SetUtilityLanguage.getInstance().getMessages().getString("Start Search"));
		// Written to standard output only.
		System.out.println("Enabling Settings button");
		// Re-enables the two menus that startSearch() disabled.
		MenuBar.getInstance().getSettingsMenu().setEnabled(true);
		MenuBar.getInstance().getPreferenceMenu().setEnabled(true);
	}
}
