/*
 * Builds the application's single Swing menu bar, with File, Settings, Preferences and Help menus
 * whose labels come from the shared SetUtilityLanguage bundle. One instance exists, made when the
 * class loads; callers run initialize and then take the bar from getMenuBar. initialize creates
 * every menu and item, gives each menu a mnemonic and each item a mnemonic plus a Ctrl
 * accelerator, and wires listeners that exit the program or show dialogs held by MenuPopUps. Only
 * at the end does it attach the menus to the bar. The menu and item getters return null until
 * initialize has run.
 */
package com.obmenix.ipconfig.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MenuBar {
	/**
	 * Created with the instance and never replaced by initialize, so each call of initialize adds
	 * its menus to this same bar; a second call appends a second set.
	 */
	private JMenuBar menuBar = new JMenuBar();
	
	private JMenu fileMenu;
	/**
	 * Replacing the bar after initialize leaves the built menus on the old bar, because initialize
	 * adds to whatever bar this field holds at that moment.
	 */
	public void setMenuBar(JMenuBar menuBar) {
		this.menuBar = menuBar;
	}

	public JMenuBar getMenuBar() {
		return menuBar;
	}

	private JMenuItem exitMenuItem;	
	public void setFileMenu(JMenu fileMenu) {
		this.fileMenu = fileMenu;
	}

	public JMenu getFileMenu() {
		return fileMenu;
	}
	public void setExitMenuItem(JMenuItem exitMenuItem) {
		this.exitMenuItem = exitMenuItem;
	}

	public JMenuItem getExitMenuItem() {
		return exitMenuItem;
	}
	private JMenu settingsMenu;

	public void setSettingsMenu(JMenu settingsMenu) {
		this.settingsMenu = settingsMenu;
	}

	public JMenu getSettingsMenu() {
		return settingsMenu;
	}

	private JMenuItem unconfigMenuItem;
	private JMenuItem scanByIPMenuItem;

	private JMenu helpMenu;
	public void setHelpMenu(JMenu helpMenu) {
		this.helpMenu = helpMenu;
	}

	public JMenu getHelpMenu() {
		return helpMenu;
	}

	private JMenuItem aboutMenuItem;
	public void setAboutMenuItem(JMenuItem aboutMenuItem) {
		this.aboutMenuItem = aboutMenuItem;
	}

	public JMenuItem getAboutMenuItem() {
		return aboutMenuItem;
	}

	private JMenuItem readmeMenuItem;

	public void setReadmeMenuItem(JMenuItem readmeMenuItem) {
		this.readmeMenuItem = readmeMenuItem;
	}

	public JMenuItem getReadmeMenuItem() {
		return readmeMenuItem;
	}

	private JMenu preferenceMenu;

	public void setPreferenceMenu(JMenu preferenceMenu) {
		this.preferenceMenu = preferenceMenu;
	}

	public JMenu getPreferenceMenu() {
		return preferenceMenu;
	}
	private JMenuItem languageMenuItem;

	public void setLanguageMenuItem(JMenuItem languageMenuItem) {
		this.languageMenuItem = languageMenuItem;
	}

	public JMenuItem getLanguageMenuItem() {
		return languageMenuItem;
	}
	public void setScanByIPMenuItem(JMenuItem scanByIPMenuItem) {
		this.scanByIPMenuItem = scanByIPMenuItem;
	}

	public JMenuItem getScanByIPMenuItem() {
		return scanByIPMenuItem;
	}

	public void setUnconfigMenuItem(JMenuItem unconfigMenuItem) {
		this.unconfigMenuItem = unconfigMenuItem;
	}

	public JMenuItem getUnconfigMenuItem() {
		return unconfigMenuItem;
	}

	/**
	 * Labels are read from the bundle at call time, so they follow the language set before this
	 * runs; getString throws MissingResourceException for an absent key.
	 */
	public void initialize(){
		
		
						
		//file menu
		this.setFileMenu(new JMenu(
				SetUtilityLanguage.getInstance().
				getMessages().getString("File")));									
		// Alt+F opens the File menu.
		getFileMenu().setMnemonic(KeyEvent.VK_F);
		// The second argument is the item's mnemonic, which is set again below, together with
		// Ctrl+E as a shortcut that works without opening the menu.
		this.setExitMenuItem(new JMenuItem(
				SetUtilityLanguage.getInstance().
				getMessages().getString("Exit"),
				KeyEvent.VK_E)); 
					
		getExitMenuItem().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));
		getExitMenuItem().setMnemonic(KeyEvent.VK_E);
		getExitMenuItem().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// Ends the JVM with status 0; this listener does no other shutdown step.
				System.exit(0);				
			}			
		});					
										
		this.setSettingsMenu(new JMenu(SetUtilityLanguage.getInstance().getMessages().getString("Settings")));							
		getSettingsMenu().setMnemonic(KeyEvent.VK_S);	
		this.setUnconfigMenuItem(new JMenuItem(SetUtilityLanguage.getInstance().getMessages().getString("Locate Unconfigured Cards"),
				KeyEvent.VK_U));
		getUnconfigMenuItem().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK));
		getUnconfigMenuItem().setMnemonic(KeyEvent.VK_U);			
		getUnconfigMenuItem().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {			

				// Preselects the choice entry equal to the current unconfigured-card search time,
				// so the dialog opens showing the value in use. Items are parsed as ints, so a
				// non-numeric item throws NumberFormatException. The loop does not stop on a
				// match: with items 5, 10, 20 and a time of 10, index 1 is selected.
				for(int c=0; c<
				MenuPopUps.getInstance().getUnconSettingsChoice().getItemCount(); c++){

					if(Integer.parseInt(MenuPopUps.getInstance().getUnconSettingsChoice().getItem(c)) ==
							LocateUnconCardFunctions.getInstance().getTimeSearch_UnconCards()){

						MenuPopUps.getInstance().getUnconSettingsChoice().select(c);								
					}

				}//end for get current selection

				MenuPopUps.getInstance().getUnconSettingsDialog().setVisible(true);

			}//end actionPerformed						
		});
		
		this.setScanByIPMenuItem(new JMenuItem(SetUtilityLanguage.getInstance().
				getMessages().getString("Locate Cards By IP Address"),
				KeyEvent.VK_I));
		getScanByIPMenuItem().setMnemonic(KeyEvent.VK_I);
		getScanByIPMenuItem().setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_I, InputEvent.CTRL_MASK));
		getScanByIPMenuItem().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Starts at index 1, so the entry at index 0 is never compared or selected here.
				// It stops at the first item equal to the time from GetSnmpData.
				for(int c=1; c<
				MenuPopUps.getInstance().getLocateByIPSettingsChoice().getItemCount(); c++){
					if(Integer.parseInt( MenuPopUps.getInstance().
							getLocateByIPSettingsChoice().getItem(c)) ==
							GetSnmpData.getInstance().getTime()){
						MenuPopUps.getInstance().
						getLocateByIPSettingsChoice().select(c);	
						break;
					}					
				}//end for get current selection
				MenuPopUps.getInstance().getLocateByIPSettingsDialog().setVisible(true);				
			}
		});
		
		this.setHelpMenu(new JMenu(SetUtilityLanguage.getInstance().
				getMessages().getString("Help")));
		getHelpMenu().setMnemonic(KeyEvent.VK_H);
		// B serves as both the mnemonic and the accelerator (Ctrl+B) for About.
		this.setAboutMenuItem(new JMenuItem(SetUtilityLanguage.getInstance().getMessages().getString("About"),			
				KeyEvent.VK_B));   			
		getAboutMenuItem().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_MASK));
		getAboutMenuItem().setMnemonic(KeyEvent.VK_B);
		getAboutMenuItem().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				MenuPopUps.getInstance().getAboutDialog().setVisible(true);
			}
		});
										
		this.setReadmeMenuItem(new JMenuItem(SetUtilityLanguage.
				getInstance().getMessages().getString("Readme"),
				KeyEvent.VK_R));
		
	
		getReadmeMenuItem().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
		getReadmeMenuItem().setMnemonic(KeyEvent.VK_R);
		getReadmeMenuItem().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				MenuPopUps.getInstance().getReadmeDialog().setVisible(true);
			}
		});		

		this.setPreferenceMenu(new JMenu(SetUtilityLanguage.
				getInstance().getMessages().getString("Preferences")));						
		getPreferenceMenu().setMnemonic(KeyEvent.VK_P);
		this.setLanguageMenuItem(new JMenuItem(SetUtilityLanguage.
				getInstance().getMessages().getString("Language"),
				KeyEvent.VK_L));
		getLanguageMenuItem().setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK));		
		getLanguageMenuItem().setMnemonic(KeyEvent.VK_L);
		getLanguageMenuItem().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {			
				MenuPopUps.getInstance().getLangDialog().setVisible(true);								
			}
		});	
		//add all
		menuBar.add(getFileMenu());
		getFileMenu().add(getExitMenuItem());						
		// Menus appear left to right in the order they are added: File, Settings, Preferences, Help.
		menuBar.add(getSettingsMenu());
		// The order of the add calls sets the item order within the menu: Locate Unconfigured
		// Cards sits above Locate Cards By IP Address.
		getSettingsMenu().add(getUnconfigMenuItem());	
		getSettingsMenu().add(getScanByIPMenuItem());	
		menuBar.add(getPreferenceMenu());
		getPreferenceMenu().add(getLanguageMenuItem());
		//help
		menuBar.add(getHelpMenu());		
		getHelpMenu().add(getAboutMenuItem());
		getHelpMenu().add(getReadmeMenuItem());

		

	}//end initialize
		
	/**
	 * Created eagerly at class load; the private constructor leaves all menu fields null until
	 * initialize runs.
	 */
	private static final MenuBar INSTANCE = new MenuBar();
	private MenuBar (){		
	}
	
	public static MenuBar getInstance(){
		return INSTANCE;
	}
	
}//end class MenuBar
