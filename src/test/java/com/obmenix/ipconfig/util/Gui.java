package com.obmenix.ipconfig.util;

import java.awt.EventQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.jdesktop.application.Application;

/**
 * Starts the program's window as Main does, once per test JVM, and runs test steps on the event
 * thread.
 */
public final class Gui {

	public static synchronized void launch() throws Exception {
		Dialogs.start();
		if (DeviceIPGUI.tabbPane == null) {
			Application.launch(Main.class, new String[0]);
		}
		waitFor(() -> DeviceIPGUI.frame != null && DeviceIPGUI.frame.isShowing(), 20000);
	}

	public static String text(String key) {
		return SetUtilityLanguage.getInstance().getMessages().getString(key);
	}

	public static <T> T onEdt(Callable<T> step) throws Exception {
		FutureTask<T> task = new FutureTask<T>(step);
		EventQueue.invokeLater(task);
		return task.get();
	}

	public static void onEdt(Runnable step) throws Exception {
		onEdt(() -> {
			step.run();
			return null;
		});
	}

	/** Waits until the condition holds, and fails past the time limit. */
	public static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in " + millis + " ms");
			}
			Thread.sleep(50);
		}
	}

	private Gui() {
	}
}
