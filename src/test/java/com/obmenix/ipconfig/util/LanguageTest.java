/*
 * Exercises the language menu through the running window and the bundle files on disk. The bundle
 * test scans src/main/java for literal getString keys and needs each one in the default, _jp_JP
 * and _de_DE properties files. The restart test installs a SecurityManager that turns System.exit
 * into a SecurityException. That lets setDefaultLanguage run for all three choices inside one JVM,
 * and the manager is removed in finally.
 */
package com.obmenix.ipconfig.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JMenuBar;

import org.junit.Test;

/**
 * Preferences > Language: the menu on the bar, the three bundles, and the locale that each choice
 * restarts the program in.
 */
public class LanguageTest {

	@Test
	public void theBarHoldsPreferencesWithLanguage() throws Exception {
		// Gui.launch opens the window only on its first call, so the tests in this JVM share it.
		Gui.launch();
		JMenuBar bar = MenuBar.getInstance().getMenuBar();
		List<String> menus = new ArrayList<String>();
		for (int c = 0; c < bar.getMenuCount(); c++) {
			menus.add(bar.getMenu(c).getText());
		}
		// Menu titles are compared in the current locale, and Preferences must sit at index 2 for
		// the lines below.
		assertEquals(java.util.Arrays.asList(Gui.text("File"), Gui.text("Settings"), Gui.text("Preferences"), Gui.text("Help")), menus);
		assertEquals(Gui.text("Language"), bar.getMenu(2).getItem(0).getText());
		// Posted without waiting; the test then polls until the dialog shows rather than blocking
		// on the click.
		java.awt.EventQueue.invokeLater(() -> bar.getMenu(2).getItem(0).doClick());
		Gui.waitFor(() -> MenuPopUps.getInstance().getLangDialog().isShowing(), 10000);
		Gui.onEdt(() -> MenuPopUps.getInstance().getLangSettingsCancel().doClick());
		assertTrue(!MenuPopUps.getInstance().getLangDialog().isShowing());
	}

	@Test
	public void eachBundleHoldsEveryKeyTheCodeReads() throws Exception {
		TreeSet<String> keys = new TreeSet<String>();
		// Captures only literal arguments, so getString("Start Search") yields Start Search; a key
		// built at run time is not checked.
		Pattern getString = Pattern.compile("getString\\(\\s*\"([^\"]*)\"\\s*\\)");
		try (Stream<Path> sources = Files.walk(Paths.get("src/main/java"))) {
			for (Path source : sources.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList())) {
				Matcher m = getString.matcher(new String(Files.readAllBytes(source), StandardCharsets.UTF_8));
				while (m.find()) {
					keys.add(m.group(1));
				}
			}
		}
		// Stops an empty key set from letting every bundle pass.
		assertTrue(keys.contains("Readme Intro"));
		// "" names the default bundle, MessagesBundle.properties.
		for (String name : new String[] {"", "_jp_JP", "_de_DE"}) {
			String file = "/com/obmenix/ipconfig/util/MessagesBundle" + name + ".properties";
			// Read through a UTF-8 Reader so that non-Latin values load as written.
			try (Reader in = new InputStreamReader(getClass().getResourceAsStream(file), StandardCharsets.UTF_8)) {
				PropertyResourceBundle bundle = new PropertyResourceBundle(in);
				TreeSet<String> missing = new TreeSet<String>(keys);
				missing.removeAll(bundle.keySet());
				// The file name is the failure message, so a missing key points to its bundle.
				assertEquals(file, new TreeSet<String>(), missing);
			}
		}
	}

	@Test
	public void eachChoiceRestartsInItsLanguage() throws Exception {
		String[] expected = {"en_US", "jp_JP", "de_DE"};
		// Grants every permission, so only exit is refused.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// On Apply, a key other than Enter neither switches nor restarts.
			Gui.launch();
			JButton apply = MenuPopUps.getInstance().getLangSettingsApply();
			Locale before = SetUtilityLanguage.getInstance().getCurrentLocale();
			java.awt.EventQueue.invokeLater(() -> MenuBar.getInstance().getLanguageMenuItem().doClick());
			Gui.waitFor(() -> MenuPopUps.getInstance().getLangDialog().isShowing(), 10000);
			Gui.onEdt(() -> {
				// Picks the second entry, then sends Escape rather than Enter to Apply.
				MenuPopUps.getInstance().getLangSettingsChoice().select(1);
				apply.dispatchEvent(new KeyEvent(apply, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
						KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
			});
			assertEquals(before, SetUtilityLanguage.getInstance().getCurrentLocale());
			Gui.onEdt(() -> MenuPopUps.getInstance().getLangSettingsCancel().doClick());
			for (int c = 0; c < 3; c++) {
				try {
					// Each call may end by exiting; the expected status is 1. The locale is then
					// checked whether or not it exited, so c = 2 must give de_DE.
					MenuPopUps.setDefaultLanguage(c);
				} catch (SecurityException restarted) {
					assertEquals("exit 1", restarted.getMessage());
				}
				assertEquals(expected[c], SetUtilityLanguage.getInstance().getCurrentLocale().toString());
			}
		} finally {
			// Removed in finally, so the remaining tests in this JVM can exit normally.
			System.setSecurityManager(null);
		}
		// The last choice leaves the program in German.
		assertEquals(Locale.GERMANY, SetUtilityLanguage.getInstance().getCurrentLocale());
	}
}
