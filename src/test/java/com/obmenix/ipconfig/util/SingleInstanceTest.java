package com.obmenix.ipconfig.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * While one instance runs, a second start of the program is refused with a dialog and ends.
 */
public class SingleInstanceTest {

	/** The second start: Main as users start it, with its dialogs closed and printed. */
	public static class SecondStart {
		public static void main(String[] args) {
			Dialogs.start();
			Main.main(args);
		}
	}

	@Test
	public void aSecondStartIsRefusedWhileOneRuns() throws Exception {
		// This test JVM is the instance that runs.
		assertFalse(CheckSingleInstance.getInstance().isAppActive());
		Process second = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), SecondStart.class.getName()).redirectErrorStream(true).start();
		if (!second.waitFor(60, TimeUnit.SECONDS)) {
			second.destroyForcibly();
			fail("the second start did not end");
		}
		String output = new Scanner(second.getInputStream()).useDelimiter("\\A").next();
		assertEquals(output, 0, second.exitValue());
		assertTrue(output, output.contains("dialog: " + Gui.text("Unable to launch") + "\n"
				+ Gui.text("An instance of this program is already running.")));
	}
}
