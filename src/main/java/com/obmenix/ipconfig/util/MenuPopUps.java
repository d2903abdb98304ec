/*
 * Builds and holds, as one shared instance, the menu dialogs: a network adapter picker, an about
 * box, a readme, two search-time settings dialogs and a language picker. initialize must run
 * before any dialog getter returns a component; it creates each widget with absolute bounds and
 * with localized text read from SetUtilityLanguage at that moment, then wires the buttons. Apply
 * handlers push the chosen values into other singletons (LocateUnconCardFunctions, GetSnmpData)
 * and hide the modal dialog. Choosing a language stores the locale, starts a new Java process for
 * start.jar with matching user.* properties and ends the current JVM.
 */
package com.obmenix.ipconfig.util;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Insets;
import java.awt.List;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;

public class MenuPopUps {

    /**
     * Every component field below is reassigned by initialize, so a component passed to a setter
     * before initialize runs is replaced; only the two numeric fields survive it.
     */
    private JPanel locateUnconMultiCardsPnl;
    private JLabel cards;
    private JLabel question;
    private Choice nicSocketCard;
    private JDialog locateUnconMultiCardsDialog;
    private JButton nicApplyBtn;
    private JDialog aboutDialog;
    private JLabel software;
    private JTextArea version;
    private JTextPane aboutLinkTextPane;
    private JPanel aboutPnl;
    private JDialog readmeDialog;
    private JLabel support;
    private JTextArea introReadmeTextArea;
    private JTextArea locateByIP;
    private JTextArea locateUnconCards;
    private JPanel readmePnl;
    private JDialog unconSettingsDialog;
    private JLabel unconSettingsTitle;
    private JLabel unconSettingsQuestion;
    private Choice unconSettingsChoice;
    private JLabel unconSettingsMinutes;
    private JButton unconSettingsApply;
    /**
     * Minutes last applied in the unconfigured-cards settings dialog; stays 0 until Apply is used.
     */
    private int unconTimeSearch;
    private JButton unconSettingsCancel;
    private JPanel unconSettingsPnl;
    private JDialog locateByIPSettingsDialog;
    private JLabel locateByIPSettingsTitle;
    private JLabel locateByIPSettingsQuestion;
    private Choice locateByIPSettingsChoice;
    private JLabel locateByIPSettingsSeconds;
    private JButton locateByIPSettingsApply;
    /**
     * Declared double but only ever given whole numbers from the choice; it is written only by the
     * Enter-key path of the IP settings Apply button, so it stays 0.0 until that path runs.
     */
    private double locateByIPSearch;
    private JButton locateByIPSettingsCancel;
    private JPanel locateByIPSettingsPnl;
    private JDialog langDialog;
    private JLabel langStatement;
    private List langSettingsChoice;
    private JButton langSettingsApply;
    private JButton langSettingsCancel;
	
	/**
	 * The accessors only swap references; replacing a component after initialize does not move
	 * listeners or panel membership onto the new one.
	 */
	public JPanel getLocateUnconMultiCardsPnl() {
		return locateUnconMultiCardsPnl;
	}

	public void setLocateUnconMultiCardsPnl(JPanel locateUnconMultiCardsPnl) {
		this.locateUnconMultiCardsPnl = locateUnconMultiCardsPnl;
	}

	public JLabel getCards() {
		return cards;
	}

	public void setCards(JLabel cards) {
		this.cards = cards;
	}

	public JLabel getQuestion() {
		return question;
	}

	public void setQuestion(JLabel question) {
		this.question = question;
	}

	public Choice getNicSocketCard() {
		return nicSocketCard;
	}

	public void setNicSocketCard(Choice nicSocketCard) {
		this.nicSocketCard = nicSocketCard;
	}

	public JButton getNicApplyBtn() {
		return nicApplyBtn;
	}

	public void setNicApplyBtn(JButton nicApplyBtn) {
		this.nicApplyBtn = nicApplyBtn;
	}

	public JTextArea getVersion() {
		return version;
	}

	public void setVersion(JTextArea version) {
		this.version = version;
	}

	public JDialog getLocateUnconMultiCardsDialog() {
		return locateUnconMultiCardsDialog;
	}

	public void setLocateUnconMultiCardsDialog(JDialog locateUnconMultiCardsDialog) {
		this.locateUnconMultiCardsDialog = locateUnconMultiCardsDialog;
	}

	public JTextPane getAboutLinkTextPane() {
		return aboutLinkTextPane;
	}

	public void setAboutLinkTextPane(JTextPane aboutLinkTextPane) {
		this.aboutLinkTextPane = aboutLinkTextPane;
	}

	public JPanel getAboutPnl() {
		return aboutPnl;
	}

	public void setAboutPnl(JPanel aboutPnl) {
		this.aboutPnl = aboutPnl;
	}

	public JLabel getSupport() {
		return support;
	}

	public void setSupport(JLabel support) {
		this.support = support;
	}

	public JPanel getReadmePnl() {
		return readmePnl;
	}

	public void setReadmePnl(JPanel readmePnl) {
		this.readmePnl = readmePnl;
	}

	public JPanel getUnconSettingsPnl() {
		return unconSettingsPnl;
	}

	public void setUnconSettingsPnl(JPanel unconSettingsPnl) {
		this.unconSettingsPnl = unconSettingsPnl;
	}

	public JLabel getLocateByIPSettingsTitle() {
		return locateByIPSettingsTitle;
	}

	public void setLocateByIPSettingsTitle(JLabel locateByIPSettingsTitle) {
		this.locateByIPSettingsTitle = locateByIPSettingsTitle;
	}

	/**
	 * Returns whatever the Enter-key Apply path last stored, not the value sent to GetSnmpData by
	 * a mouse click.
	 */
	public double getLocateByIPSearch() {
		return locateByIPSearch;
	}

	public void setLocateByIPSearch(double locateByIPSearch) {
		this.locateByIPSearch = locateByIPSearch;
	}

	public JPanel getLocateByIPSettingsPnl() {
		return locateByIPSettingsPnl;
	}

	public void setLocateByIPSettingsPnl(JPanel locateByIPSettingsPnl) {
		this.locateByIPSettingsPnl = locateByIPSettingsPnl;
	}
	
	public List getLangSettingsChoice() {
		return langSettingsChoice;
	}

	public void setLangSettingsChoice(List langSettingsChoice) {
		this.langSettingsChoice = langSettingsChoice;
	}

	public void setLangSettingsCancel(JButton langSettingsCancel) {
		this.langSettingsCancel = langSettingsCancel;
	}

	public JButton getLangSettingsCancel() {
		return langSettingsCancel;
	}

	public void setLangSettingsApply(JButton langSettingsApply) {
		this.langSettingsApply = langSettingsApply;
	}

	public JButton getLangSettingsApply() {
		return langSettingsApply;
	}
	
	public void setLangStatement(JLabel langStatement) {
		this.langStatement = langStatement;
	}

	public JLabel getLangStatement() {
		return langStatement;
	}

	public void setIntroReadmeTextArea(JTextArea introReadmeTextArea) {
		this.introReadmeTextArea = introReadmeTextArea;
	}

	public JTextArea getIntroReadmeTextArea() {
		return introReadmeTextArea;
	}

	public void setLocateByIP(JTextArea locateByIP) {
		this.locateByIP = locateByIP;
	}

	public JTextArea getLocateByIP() {
		return locateByIP;
	}

	public void setLocateUnconCards(JTextArea locateUnconCards) {
		this.locateUnconCards = locateUnconCards;
	}

	public JTextArea getLocateUnconCards() {
		return locateUnconCards;
	}

	public void setLocateByIPSettingsSeconds(JLabel locateByIPSettingsSeconds) {
		this.locateByIPSettingsSeconds = locateByIPSettingsSeconds;
	}

	public JLabel getLocateByIPSettingsSeconds() {
		return locateByIPSettingsSeconds;
	}

	public void setLocateByIPSettingsCancel(JButton locateByIPSettingsCancel) {
		this.locateByIPSettingsCancel = locateByIPSettingsCancel;
	}

	public JButton getLocateByIPSettingsCancel() {
		return locateByIPSettingsCancel;
	}

	public void setLocateByIPSettingsApply(JButton locateByIPSettingsApply) {
		this.locateByIPSettingsApply = locateByIPSettingsApply;
	}

	public JButton getLocateByIPSettingsApply() {
		return locateByIPSettingsApply;
	}

	public void setLocateByIPSettingsQuestion(JLabel locateByIPSettingsQuestion) {
		this.locateByIPSettingsQuestion = locateByIPSettingsQuestion;
	}

	public JLabel getLocateByIPSettingsQuestion() {
		return locateByIPSettingsQuestion;
	}

	public void setSoftware(JLabel software) {
		this.software = software;
	}

	public JLabel getSoftware() {
		return software;
	}

	public void setLangDialog(JDialog langDialog) {
		this.langDialog = langDialog;
	}

	public JDialog getLangDialog() {
		return langDialog;
	}

	public void setReadmeDialog(JDialog readmeDialog) {
		this.readmeDialog = readmeDialog;
	}

	public JDialog getReadmeDialog() {
		return readmeDialog;
	}

	public void setAboutDialog(JDialog aboutDialog) {
		this.aboutDialog = aboutDialog;
	}

	public JDialog getAboutDialog() {
		return aboutDialog;
	}

	public void setLocateByIPSettingsDialog(JDialog locateByIPSettingsDialog) {
		this.locateByIPSettingsDialog = locateByIPSettingsDialog;
	}

	public JDialog getLocateByIPSettingsDialog() {
		return locateByIPSettingsDialog;
	}

	public void setLocateByIPSettingsChoice(Choice locateByIPSettingsChoice) {
		this.locateByIPSettingsChoice = locateByIPSettingsChoice;
	}

	public Choice getLocateByIPSettingsChoice() {
		return locateByIPSettingsChoice;
	}

	public void setUnconSettingsCancel(JButton unconSettingsCancel) {
		this.unconSettingsCancel = unconSettingsCancel;
	}

	public JButton getUnconSettingsCancel() {
		return unconSettingsCancel;
	}

	public void setUnconTimeSearch(int unconTimeSearch) {
		this.unconTimeSearch = unconTimeSearch;
	}

	public int getUnconTimeSearch() {
		return unconTimeSearch;
	}

	public void setUnconSettingsApply(JButton unconSettingsApply) {
		this.unconSettingsApply = unconSettingsApply;
	}

	public JButton getUnconSettingsApply() {
		return unconSettingsApply;
	}

	public void setUnconSettingsMinutes(JLabel unconSettingsMinutes) {
		this.unconSettingsMinutes = unconSettingsMinutes;
	}

	public JLabel getUnconSettingsMinutes() {
		return unconSettingsMinutes;
	}

	public void setUnconSettingsChoice(Choice unconSettingsChoice) {
		this.unconSettingsChoice = unconSettingsChoice;
	}

	public Choice getUnconSettingsChoice() {
		return unconSettingsChoice;
	}

	public void setUnconSettingsQuestion(JLabel unconSettingsQuestion) {
		this.unconSettingsQuestion = unconSettingsQuestion;
	}

	public JLabel getUnconSettingsQuestion() {
		return unconSettingsQuestion;
	}

	public void setUnconSettingsTitle(JLabel unconSettingsTitle) {
		this.unconSettingsTitle = unconSettingsTitle;
	}

	public JLabel getUnconSettingsTitle() {
		return unconSettingsTitle;
	}

	public void setUnconSettingsDialog(JDialog unconSettingsDialog) {
		this.unconSettingsDialog = unconSettingsDialog;
	}

	public JDialog getUnconSettingsDialog() {
		return unconSettingsDialog;
	}

	/**
	 * 
	 * This method initialize the all of Menu panels/dialogs/pop-ups/windows
	 * @throws SocketException 
	 */
	public void initialize() throws SocketException {
		// Builds the six dialogs in a fixed order: adapter picker, about, readme,
		// unconfigured-cards settings, IP settings, language. Each later block only reads fields
		// set earlier in the same call, and calling initialize again creates fresh components
		// while the old dialogs keep their old listeners.
		locateUnconMultiCardsDialog = new JDialog();
		// Only windowClosing does anything; the other callbacks are required by the WindowListener
		// interface and are left empty.
		locateUnconMultiCardsDialog.addWindowListener(new WindowListener() {
			public void windowActivated(WindowEvent arg0) {				
			}
			public void windowClosed(WindowEvent arg0) {
			}
			public void windowClosing(WindowEvent arg0) {
				// Closing with the title-bar button clears this flag in UnconCardsPnl, telling it
				// the user dismissed the picker instead of choosing an adapter; the dialog itself
				// is just hidden, as JDialog hides on close by default.
				UnconCardsPnl.getInstance().setWindowNotClosedByUser(false);				
			}
			public void windowDeactivated(WindowEvent arg0) {				
			}
			public void windowDeiconified(WindowEvent arg0) {				
			}
			public void windowIconified(WindowEvent arg0) {				
			}
			public void windowOpened(WindowEvent arg0) {				
			}			
		});		
		// APPLICATION_MODAL makes setVisible(true) block the caller and all other windows of the
		// application until the dialog is hidden, which is why every Apply and Cancel path ends
		// with setVisible(false).
		locateUnconMultiCardsDialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		locateUnconMultiCardsDialog.setTitle(SetUtilityLanguage
				.getInstance().getMessages()
				.getString("Multiple Network Adapters Have Been Detected"));
		locateUnconMultiCardsDialog.setResizable(true);
		// Rectangle takes x, y, width, height, so the dialog opens at screen point (280, 220)
		// sized 490 by 160.
		locateUnconMultiCardsDialog.setBounds(new Rectangle(280, 220, 490, 160));
		locateUnconMultiCardsPnl = new JPanel();
		locateUnconMultiCardsDialog.add(locateUnconMultiCardsPnl);
		// With a null layout nothing is sized automatically; each child must get setBounds or it
		// is drawn at zero size.
		locateUnconMultiCardsPnl.setLayout(null);
		locateUnconMultiCardsPnl.setBounds(0, 0, 480, 170);
		question = new JLabel(SetUtilityLanguage.getInstance()
				.getMessages().getString("SelectAdapter"));
		question.setBounds(10, 40, 470, 18);
		question.setFont(new Font("SansSerif", Font.PLAIN, 11));
		nicSocketCard = new Choice();
		nicSocketCard.setFont(new Font("SansSerif", Font.PLAIN, 11));
		// Adds one entry per local NIC address in array order, so the Choice index equals the
		// index into getLocalNicAddr(); the Apply handlers rely on this when they pass
		// getSelectedIndex() straight to setNicNum.
		for (int c = 0; c < LocateUnconCardFunctions.getInstance().getNumConnections(); c++) {
			String connectionName = GetLocalHostName.getInstance()
					.getConnectionName(
							LocateUnconCardFunctions.getInstance().getLocalNicAddr()[c]);
			// Pads the connection name with spaces up to 42 characters, then adds three more and
			// cuts to 45; for "Ethernet" (8 chars) that gives 8 + 34 + 3 = 45 characters, while a
			// 50-character name gets no padding and is cut from 53 back to 45. A null name would
			// throw NullPointerException at length().
			for (int d = 0; d < 42; d++) {
				if (connectionName.length() < 42) {
					connectionName += " ";
				}
			}
			connectionName += "   ";
			connectionName = connectionName.substring(0, 45);
			String nicIP = LocateUnconCardFunctions.getInstance()
					.getLocalNicAddr()[c];
			nicSocketCard.add(nicIP);
		}
		nicSocketCard.setBounds(10, 70, 420, 18);
        // getNicNum() must be a valid index into the address array or this line throws
        // ArrayIndexOutOfBoundsException before the label is built.
        String nicIP = LocateUnconCardFunctions.getInstance().getLocalNicAddr()[LocateUnconCardFunctions.getInstance().getNicNum()];
        cards = new JLabel(SetUtilityLanguage.getInstance().getMessages().getString("ActiveNetworkConnection") + "  " + nicIP);
        cards.setBounds(10, 10, 450, 18);
        cards.setFont(new Font("SansSerif", Font.PLAIN, 11));
        nicApplyBtn = new JButton(SetUtilityLanguage.getInstance().getMessages().getString("Apply"));
        nicApplyBtn.setBounds(312, 100, 120, 20);
        nicApplyBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Stores the selected adapter index, hides the modal dialog so the caller of
                // setVisible(true) resumes, then rewrites the header label with the newly active
                // address.
                LocateUnconCardFunctions.getInstance().setNicNum(nicSocketCard.getSelectedIndex());
                locateUnconMultiCardsDialog.setVisible(false);
                cards.setText(SetUtilityLanguage.getInstance().getMessages().getString("ActiveNetworkConnection") + "     " + LocateUnconCardFunctions.getInstance().getLocalNicAddr()[LocateUnconCardFunctions.getInstance().getNicNum()]);
            }
        });
        // Enter on the focused Apply button repeats the click steps and additionally calls
        // UnconCardsPnl.clearUnconTable().
        nicApplyBtn.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    LocateUnconCardFunctions.getInstance().setNicNum(nicSocketCard.getSelectedIndex());
                    locateUnconMultiCardsDialog.setVisible(false);
                    String nwconn = SetUtilityLanguage.getInstance().getMessages().getString("ActiveNetworkConnection");
                    cards.setText(nwconn + "     " +  LocateUnconCardFunctions.getInstance().getLocalNicAddr()[LocateUnconCardFunctions.getInstance().getNicNum()]);
                    UnconCardsPnl.clearUnconTable();
                }
            }
            public void keyReleased(KeyEvent arg0) {                
            }
            public void keyTyped(KeyEvent arg0) {
            }
        });
        locateUnconMultiCardsPnl.add(cards);
        locateUnconMultiCardsPnl.add(question);
        locateUnconMultiCardsPnl.add(nicSocketCard);
        locateUnconMultiCardsPnl.add(nicApplyBtn);
        aboutPnl = new JPanel();
        aboutPnl.setLayout(null);
        aboutLinkTextPane = new JTextPane();
        aboutLinkTextPane.setEditable(false);
        // The underline and blue foreground are set on the pane's input attributes before the text
        // is inserted.
        MutableAttributeSet attrs = aboutLinkTextPane.getInputAttributes();
        StyleConstants.setUnderline(attrs, true);
        StyleConstants.setForeground(attrs, Color.blue);
        aboutLinkTextPane.setText("http://www.vendor.example");
        // A click anywhere in the pane opens the address through BrowserControl; an IOException is
        // only printed and the about dialog stays open.
        aboutLinkTextPane.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
                try {
                    BrowserControl.getInstance().displayURL("http://www.vendor.example");
                } catch (IOException e1) {
                    e1.printStackTrace();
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
        aboutLinkTextPane.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // The grey 238,238,238 background is also given to the version area below, so both sit
        // flush with the panel.
        aboutLinkTextPane.setBackground(new Color(238, 238, 238));
        aboutPnl.setBounds(0, 0, 480, 100);
        
        // Goes through the setter here, while other blocks assign the field directly; both reach
        // the same field.
        setSoftware(new JLabel(SetUtilityLanguage.getInstance().getMessages().getString("Device IP Configuration Utility")));
        getSoftware().setFont(new Font("SansSerif", Font.BOLD, 13));
        getSoftware().setBounds(20, 10, 380, 22);
        aboutPnl.add(getSoftware());
        setVersion(new JTextArea(SetUtilityLanguage.getInstance().getMessages().getString("Version")));
        version.setBackground(new Color(238, 238, 238));
        version.setFont(new Font("SansSerif", Font.PLAIN, 12));
        version.setBounds(20, 30, 120, 40);
	version.setEditable(false);
        aboutPnl.add(getVersion());
        aboutLinkTextPane.setBounds(20, 70, 140, 22);
        aboutPnl.add(aboutLinkTextPane);
        setAboutDialog(new JDialog());
        aboutDialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        aboutDialog.setTitle(SetUtilityLanguage.getInstance().getMessages().getString("About"));
        aboutDialog.setResizable(false);
        aboutDialog.setBounds(new Rectangle(180, 120, 380, 160));
        aboutDialog.add(aboutPnl);
        readmePnl = new JPanel();
        readmePnl.setLayout(null);
        readmePnl.setBackground(new Color(255, 255, 255));
        setIntroReadmeTextArea(new JTextArea());
        getIntroReadmeTextArea().setBounds(15, 10, 370, 125);
        // Under the null layout setBounds decides the real size; columns and rows only influence
        // the preferred size.
        getIntroReadmeTextArea().setColumns(20);
        getIntroReadmeTextArea().setEditable(false);
        getIntroReadmeTextArea().setFont(new Font("SansSerif", Font.PLAIN, 11));
        getIntroReadmeTextArea().setLineWrap(true);
        getIntroReadmeTextArea().setRows(5);
        getIntroReadmeTextArea().setText(SetUtilityLanguage.getInstance().getMessages().getString("Readme Intro"));
        getIntroReadmeTextArea().setWrapStyleWord(true);
        getIntroReadmeTextArea().setMargin(new Insets(1,1,1,1));
        readmePnl.add(getIntroReadmeTextArea());
                
        setLocateUnconCards(new JTextArea());
        // The three readme areas are stacked vertically at y 10, 140 and 320, with the support
        // label at y 510; the dialog height of 580 is chosen to hold all of them.
        getLocateUnconCards().setBounds(15, 140, 375, 165);
        getLocateUnconCards().setColumns(20);
        getLocateUnconCards().setEditable(false);
        getLocateUnconCards().setFont(new Font("SansSerif", Font.PLAIN, 11));
        getLocateUnconCards().setLineWrap(true);
        getLocateUnconCards().setRows(5);
        getLocateUnconCards().setText(SetUtilityLanguage.getInstance().getMessages().getString("Readme Locate Unconfigured Cards"));
        getLocateUnconCards().setWrapStyleWord(true);
        // The titled border carries the section heading in 11-point SansSerif, black, drawn at the
        // default position and justification.
        getLocateUnconCards().setBorder(BorderFactory.createTitledBorder(null, SetUtilityLanguage.getInstance().getMessages().getString("Locate Unconfigured Cards"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("SansSerif", Font.PLAIN, 11), new java.awt.Color(0, 0, 0)));
        getLocateUnconCards().setMargin(new Insets(2,1,2,1));
        readmePnl.add(getLocateUnconCards());
        
        setLocateByIP(new JTextArea());
        getLocateByIP().setBounds(15, 320, 375, 185);
        getLocateByIP().setColumns(20);
        getLocateByIP().setEditable(false);
        getLocateByIP().setFont(new Font("SansSerif", Font.PLAIN, 11));
        getLocateByIP().setLineWrap(true);
        getLocateByIP().setRows(5);
        getLocateByIP().setText(SetUtilityLanguage.getInstance().getMessages().getString("Readme Locate By IP Address"));
        getLocateByIP().setWrapStyleWord(true);
        getLocateByIP().setBorder(BorderFactory.createTitledBorder(null, SetUtilityLanguage.getInstance().getMessages().getString("Locate By IP Address"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("SansSerif", Font.PLAIN, 11), new java.awt.Color(0, 0, 0)));
        getLocateByIP().setMargin(new Insets(2,1,2,1));
        readmePnl.add(getLocateByIP());
        
        support = new JLabel(SetUtilityLanguage.getInstance().getMessages().getString("This utility supports IPV4 Only"));
        support.setFont(new Font("SansSerif", Font.PLAIN, 12));
        support.setForeground(Color.red);
        support.setHorizontalAlignment(SwingConstants.CENTER);
        // Centered red text across the width of the readme panel.
        support.setBounds(10, 510, 380, 22);
        readmePnl.add(support);
        setReadmeDialog(new JDialog());
        getReadmeDialog().setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        getReadmeDialog().setTitle(SetUtilityLanguage.getInstance().getMessages().getString("Readme"));
        getReadmeDialog().setResizable(false);
        getReadmeDialog().setBounds(new Rectangle(180, 120, 400, 580));
        getReadmeDialog().add(readmePnl);
        unconSettingsPnl = new JPanel();
        unconSettingsPnl.setLayout(null);
        unconSettingsPnl.setBounds(0, 0, 480, 170);
        setUnconSettingsTitle(new JLabel(SetUtilityLanguage.getInstance().getMessages().getString("Locate Unconfigured Cards Settings")));
        getUnconSettingsTitle().setFont(new Font("SansSerif",Font.BOLD, 13));
        getUnconSettingsTitle().setHorizontalAlignment(SwingConstants.CENTER);
        getUnconSettingsTitle().setBounds(0, 20, 460, 22);
        unconSettingsPnl.add(getUnconSettingsTitle());
        setUnconSettingsQuestion(new JLabel(SetUtilityLanguage.getInstance().getMessages().getString("Total Search Time")));
        getUnconSettingsQuestion().setFont(new Font("SansSerif", Font.PLAIN, 12));
        getUnconSettingsQuestion().setBounds(20, 50, 165, 22);
        unconSettingsPnl.add(getUnconSettingsQuestion());
        // Items are minute counts as text; the Apply handlers parse the selected item back to an
        // int, so every entry must stay a plain integer string.
        setUnconSettingsChoice(new Choice());
        getUnconSettingsChoice().setBounds(200, 53, 55, 18);
        getUnconSettingsChoice().add("1");
        getUnconSettingsChoice().add("2");
        getUnconSettingsChoice().add("3");
        getUnconSettingsChoice().add("4");
        getUnconSettingsChoice().add("5");
        getUnconSettingsChoice().add("10");
        getUnconSettingsChoice().add("20");
        getUnconSettingsChoice().add("30");
        getUnconSettingsChoice().add("45");
        getUnconSettingsChoice().add("60");
        unconSettingsPnl.add(getUnconSettingsChoice());
        setUnconSettingsMinutes(new JLabel(SetUtilityLanguage.getInstance().getMessages().getString("Minute(s)")));
        getUnconSettingsMinutes().setFont(new Font("SansSerif", Font.PLAIN, 12));
        getUnconSettingsMinutes().setBounds(260, 50, 310, 22);
        unconSettingsPnl.add(getUnconSettingsMinutes());
        setUnconSettingsApply(new JButton(SetUtilityLanguage.getInstance().getMessages().getString("Apply")));
		getUnconSettingsApply().setBounds(45, 90, 120, 22);
		getUnconSettingsApply().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// For the item "10" this stores 10 in unconTimeSearch and hands 10 to
				// LocateUnconCardFunctions before hiding the dialog.
				setUnconTimeSearch(Integer.parseInt(getUnconSettingsChoice().getSelectedItem()));
				LocateUnconCardFunctions.getInstance().setTimeSearch_UnconCards(getUnconTimeSearch());
				getUnconSettingsDialog().setVisible(false);
			}
		});
		// The Enter key on the Apply button performs exactly the same three steps as a click.
		getUnconSettingsApply().addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
					setUnconTimeSearch(Integer.parseInt(getUnconSettingsChoice().getSelectedItem()));
					LocateUnconCardFunctions.getInstance().setTimeSearch_UnconCards(getUnconTimeSearch());
					getUnconSettingsDialog().setVisible(false);
				}
			}
			public void keyReleased(KeyEvent arg0) {				
			}
			public void keyTyped(KeyEvent arg0) {
			}
		});
		unconSettingsPnl.add(getUnconSettingsApply());
		setUnconSettingsCancel(new JButton(SetUtilityLanguage.getInstance().getMessages().getString("Cancel")));
		getUnconSettingsCancel().setBounds(185, 90, 120, 22);
		// Cancel only hides the dialog, so the previous search time stays in effect and the choice
		// keeps whatever the user last picked.
		getUnconSettingsCancel().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
            	getUnconSettingsDialog().setVisible(false);
			}
		});
		unconSettingsPnl.add(getUnconSettingsCancel());
		setUnconSettingsDialog(new JDialog());
		getUnconSettingsDialog().setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		getUnconSettingsDialog().setTitle(SetUtilityLanguage.getInstance().getMessages().getString("Locate Unconfigured Cards Settings"));
		getUnconSettingsDialog().setResizable(false);
		getUnconSettingsDialog().setBounds(new Rectangle(200, 120, 480, 200));
		getUnconSettingsDialog().add(unconSettingsPnl);
		locateByIPSettingsPnl = new JPanel();
		locateByIPSettingsPnl.setLayout(null);
		locateByIPSettingsPnl.setBounds(0, 0, 420, 170);
		locateByIPSettingsTitle = new JLabel(SetUtilityLanguage.getInstance().getMessages().getString("Locate By IP Address Settings"));
		locateByIPSettingsTitle.setFont(new Font("SansSerif",
				Font.BOLD, 13));
		locateByIPSettingsTitle.setHorizontalAlignment(SwingConstants.CENTER);
		locateByIPSettingsTitle.setBounds(0, 20, 390, 22);
		locateByIPSettingsPnl.add(locateByIPSettingsTitle);
		setLocateByIPSettingsQuestion(new JLabel(SetUtilityLanguage.getInstance().getMessages().getString("Individual Query Timeout")));
		getLocateByIPSettingsQuestion().setFont(new Font("SansSerif", Font.PLAIN, 12));
		getLocateByIPSettingsQuestion().setBounds(10, 50, 220, 22);
		locateByIPSettingsPnl.add(getLocateByIPSettingsQuestion());
		// Items are seconds from 1 to 10 as text and are parsed with Integer.parseInt by both
		// Apply paths.
		setLocateByIPSettingsChoice(new Choice());
		getLocateByIPSettingsChoice().setBounds(230, 53, 55, 18);
		getLocateByIPSettingsChoice().add("1");
		getLocateByIPSettingsChoice().add("2");
		getLocateByIPSettingsChoice().add("3");
		getLocateByIPSettingsChoice().add("4");
		getLocateByIPSettingsChoice().add("5");
		getLocateByIPSettingsChoice().add("6");
		getLocateByIPSettingsChoice().add("7");
		getLocateByIPSettingsChoice().add("8");
		getLocateByIPSettingsChoice().add("9");
		getLocateByIPSettingsChoice().add("10");
		locateByIPSettingsPnl.add(getLocateByIPSettingsChoice());
		setLocateByIPSettingsSeconds(new JLabel(SetUtilityLanguage.getInstance().getMessages().getString("Seconds(s)")));
		getLocateByIPSettingsSeconds().setFont(new Font("SansSerif", Font.PLAIN, 12));
		getLocateByIPSettingsSeconds().setBounds(290, 50, 310, 22);
		locateByIPSettingsPnl.add(getLocateByIPSettingsSeconds());
		setLocateByIPSettingsApply(new JButton(SetUtilityLanguage.getInstance().getMessages().getString("Apply")));
		getLocateByIPSettingsApply().setBounds(45, 90, 120, 22);
		getLocateByIPSettingsApply().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// getInstance() is this same object; the value goes into a local variable, so the
				// field locateByIPSearch is not updated on a mouse click. The time passed on is
				// the choice times 500, e.g. "3" gives 1500.
				int locateByIPSearch = Integer.parseInt(getInstance().getLocateByIPSettingsChoice().getSelectedItem());
				GetSnmpData.getInstance().setTime(locateByIPSearch * 500);
				getLocateByIPSettingsDialog().setVisible(false);
			}
		});
		getLocateByIPSettingsApply().addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
					// Unlike the click handler this writes the field, then casts it back to int
					// before multiplying by 500, so "4" stores 4.0 and sends 2000.
					locateByIPSearch = Integer.parseInt(getInstance().getLocateByIPSettingsChoice().getSelectedItem());
					GetSnmpData.getInstance().setTime((int) locateByIPSearch * 500);
					getLocateByIPSettingsDialog().setVisible(false);
				}
			}
			public void keyReleased(KeyEvent arg0) {				
			}
			public void keyTyped(KeyEvent arg0) {
			}
		});
		locateByIPSettingsPnl.add(getLocateByIPSettingsApply());
		setLocateByIPSettingsCancel(new JButton(SetUtilityLanguage.getInstance().getMessages().getString("Cancel")));
		getLocateByIPSettingsCancel().setBounds(185, 90, 120, 22);
		getLocateByIPSettingsCancel().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getLocateByIPSettingsDialog().setVisible(false);
			}
		});
		locateByIPSettingsPnl.add(getLocateByIPSettingsCancel());
		setLocateByIPSettingsDialog(new JDialog());
		getLocateByIPSettingsDialog().setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		getLocateByIPSettingsDialog().setTitle(SetUtilityLanguage.getInstance().getMessages().getString("Locate By IP Address Settings"));
		getLocateByIPSettingsDialog().setResizable(false);
		getLocateByIPSettingsDialog().setBounds(new Rectangle(180, 120, 390, 170));
		getLocateByIPSettingsDialog().add(locateByIPSettingsPnl);
		
        // The language panel is kept only in this local variable and is reachable afterwards
        // through langDialog alone.
        JPanel langPnl = new JPanel();
        langPnl.setLayout(null);
        langPnl.setBounds(0, 0, 310, 340);
        setLangStatement(new JLabel(SetUtilityLanguage.getInstance().getMessages().getString("Select a language")));
        getLangStatement().setFont(new Font("SansSerif",Font.BOLD, 15));
        getLangStatement().setHorizontalAlignment(SwingConstants.CENTER);
        getLangStatement().setBounds(0, 15, 310, 22);
        langPnl.add(getLangStatement());
        // java.awt.List, not java.util.List; its item order, English 0, Japanese 1, German 2, must
        // match the case numbers in setDefaultLanguage.
        langSettingsChoice = new List();
        langSettingsChoice.setBounds(80, 53, 150, 100);
        langSettingsChoice.add("English");
        langSettingsChoice.add("Japanese");
        langSettingsChoice.add("German");
        langPnl.add(langSettingsChoice);
        setLangSettingsApply(new JButton(SetUtilityLanguage.getInstance().getMessages().getString("Apply")));
        getLangSettingsApply().setBounds(35, 180, 100, 22);
        getLangSettingsApply().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// Passes the raw index; with no item selected getSelectedIndex() returns -1, no
            	// case matches, the current locale is kept and the restart below still runs.
            	setDefaultLanguage(langSettingsChoice.getSelectedIndex() );
            	langDialog.setVisible(false);
            }
        });
        
        getLangSettingsApply().addKeyListener(new KeyListener() {
           public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                  // Enter on the Apply button repeats the click action; if setDefaultLanguage
                  // reaches System.exit, the setVisible(false) after it never runs.
                  setDefaultLanguage(langSettingsChoice.getSelectedIndex() );
                  langDialog.setVisible(false);
                }
        } 
           public void keyReleased(KeyEvent arg0) {
           } 
           public void keyTyped(KeyEvent arg0) {
           } 
        }); 
        langPnl.add(getLangSettingsApply());
        setLangSettingsCancel(new JButton(SetUtilityLanguage.getInstance().getMessages().getString("Cancel")));
        getLangSettingsCancel().setBounds(175, 180, 100, 22);
        
        // Cancel just hides the dialog; the locale and the running process are left as they are.
        getLangSettingsCancel().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	getLangDialog().setVisible(false);
            }
        });
        langPnl.add(getLangSettingsCancel());
        setLangDialog(new JDialog());
        getLangDialog().setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        getLangDialog().setTitle(SetUtilityLanguage.getInstance().getMessages().getString("Language Preference"));
        getLangDialog().setResizable(false);
        getLangDialog().setBounds(new Rectangle(180, 120, 316, 260));
        getLangDialog().add(langPnl);
               
      	  }
	
	/**
	 * Maps a list index to a Locale in SetUtilityLanguage, then restarts the utility with that
	 * locale; indexes outside 0 to 5 leave the locale unchanged but still restart. Because every
	 * text in the dialogs was read once in initialize, the restart is what makes the new language
	 * appear.
	 */
	public static void setDefaultLanguage(int langSelection){
	    switch ( langSelection )
		{
		case 0:		    //English selected
		    Locale english = new Locale("en","US");    
		    SetUtilityLanguage.getInstance().setCurrentLocale(english);
 		    break;
  
		case 1:		    //jpn selected
		    Locale japan = new Locale("jp","JP");    
		    SetUtilityLanguage.getInstance().setCurrentLocale(japan);
 		    break; 
 		    
		case 4:		    //spanish selected
		    Locale spanish = new Locale("es","ES");    
		    SetUtilityLanguage.getInstance().setCurrentLocale(spanish);
 		    break; 	
 		 
		case 3:		    //France selected
		    Locale french = new Locale("fr","FR");    
		    SetUtilityLanguage.getInstance().setCurrentLocale(french);
 		    break; 	
 	 
		case 2:		    //German selected
		    Locale german = new Locale("de","DE");    
		    SetUtilityLanguage.getInstance().setCurrentLocale(german);
 		    break; 	
		    
	       case 5:		    //Chinese selected
		    Locale chinese = new Locale("cn", "CN");    
		    SetUtilityLanguage.getInstance().setCurrentLocale(chinese);
 		    break; 	
		}

		// Finds the current working directory by running a shell command and reading its output.
		try {
                  String path = "";
                  Process output = null;
                  String osname = System.getProperty("os.name");
                  // os.name is matched on the substring "Windows"; every other value takes the
                  // second branch.
                  if(osname.contains("Windows")){
                	  output = Runtime.getRuntime().exec("cmd.exe /c echo %CD%");
                  }else{
                	  output = Runtime.getRuntime().exec("echo $PWD");
                  }
                  
		  BufferedReader br = new BufferedReader(new InputStreamReader(output.getInputStream()));
		  String line = null;
	  
		  // Reads output until end of stream and joins all lines with no separator, so a one-line
		  // reply yields the path unchanged.
		  while ((line = br.readLine()) != null) {		        	
			  path += line;
		  }
		  if(osname.contains("Windows")){
			  // Runs a separate cmd process with a PATH command that appends the jre\bin folder
			  // under the discovered directory.
			  Runtime.getRuntime().exec("cmd.exe /c set PATH = %PATH%;"+path+"\\jre\\bin");
		  }
		  // Restart the utility with the newly selected locale
		  Runtime.getRuntime().exec("java -Djava.net.preferIPv4Stack=true -Duser.country=" + SetUtilityLanguage.getInstance().getCurrentLocale().getCountry()
		                  + " -Duser.language=" + SetUtilityLanguage.getInstance().getCurrentLocale().getLanguage() + " -Duser.variant="
		                  + SetUtilityLanguage.getInstance().getCurrentLocale().getCountry() +" -jar start.jar");    
               // Exits with status 1 right after starting the new process, without waiting for it;
               // if any exec above throws IOException, control jumps to the catch and this process
               // keeps running with the new locale stored but the old texts still shown.
               System.exit(1);
		} catch (IOException e) {
                  e.printStackTrace();
                }
	}

	/**
	 * This class use a singleton pattern
	 */
	private static final MenuPopUps INSTANCE = new MenuPopUps();
	
	/**
	 * Private constructor to prevent instantiation
	 */
	private MenuPopUps() {
	}
	
	/**
	 * Return the singleton instance
	 * @return MenuPopUps
	 */
	public static MenuPopUps getInstance() {
		// The instance is created eagerly when the class loads, so every caller shares the same
		// fields and must still call initialize before using the dialogs.
		return INSTANCE;
	}
}
