/*
 * Builds the main window as a Swing Application Framework FrameView. It sets the Metal look and
 * feel, makes Enter press the focused button, titles and sizes the frame, and places a menu bar
 * above a tabbed pane. The tabs hold the panels from LocateByIPPnl and UnconCardsPnl, with labels
 * taken from SetUtilityLanguage's message bundle. The frame and the tabbed pane are kept in public
 * static fields so that other code can reach them once construction has finished.
 */
package com.obmenix.ipconfig.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.SocketException;

import javax.swing.InputMap;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;

public class DeviceIPGUI extends FrameView {

    /**
     * Assigned in initComponents, so it stays null until a DeviceIPGUI has been constructed.
     */
    public static JTabbedPane tabbPane;
    public static JFrame frame ;
    public DeviceIPGUI(Application app) {
        super(app);
        // A failure to load the look and feel is only printed; the current look and feel stays in
        // place and construction continues.
        try {
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (   InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (UnsupportedLookAndFeelException e) {
            e.printStackTrace();
        }
        //makes the focused button the default one and lets Enter press it
        UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
        InputMap im = (InputMap) UIManager.get("Button.focusInputMap");
        im.put(KeyStroke.getKeyStroke('\n'), "pressed");
        im.put(KeyStroke.getKeyStroke('\n'), "released");
        // The frame from FrameView is stored before initComponents runs, because initComponents
        // adds the main panel to it.
        frame = this.getFrame();
        Dimension size = new Dimension(800, 600);
        frame.setTitle(SetUtilityLanguage.getInstance().getMessages().getString("Device IP Configuration Utility"));
        frame.setMinimumSize(size);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        initComponents();
    }

    /**
     * The tab panels and the menu bar are built through their singletons' initialize methods. The
     * return value of getLocalIpAddress is discarded, and a SocketException from that call is
     * printed and leaves MenuPopUps uninitialized.
     */
    private void initComponents() {
        JPanel main = new JPanel(new BorderLayout());
        tabbPane = new JTabbedPane();
        JPanel LocateByIP = LocateByIPPnl.getInstance().initialize();
        JPanel UnconCards = UnconCardsPnl.getInstance().initialize();
        MenuBar.getInstance().initialize();

        try {
            LocateUnconCardFunctions.getInstance().getLocalIpAddress();
            MenuPopUps.getInstance().initialize();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        main.add(MenuBar.getInstance().getMenuBar(), BorderLayout.NORTH);
        frame.add(main);

        // Both the release and the click on the tab strip call pressTabReleaseKey, and a full
        // click fires released and then clicked, so one click calls it twice.
        tabbPane.addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent e) {
                KeyAction.getInstance().pressTabReleaseKey();
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
                KeyAction.getInstance().pressTabReleaseKey();
            }

        });
        main.add(tabbPane, BorderLayout.CENTER);
        UnconCards.setSize(800, 600);
        // The tab order is fixed: index 0 is Locate By IP Address and index 1 is Locate
        // Unconfigured Cards.
        tabbPane.addTab(SetUtilityLanguage.getInstance().getMessages().getString("Locate By IP Address"), LocateByIP);

        tabbPane.addTab(SetUtilityLanguage.getInstance().getMessages().getString("Locate Unconfigured Cards"), UnconCards);
    }
}
