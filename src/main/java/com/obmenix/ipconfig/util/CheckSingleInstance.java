package com.obmenix.ipconfig.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 * Tells whether another instance of this program runs on this machine. The first instance holds
 * an exclusive lock on a file in java.io.tmpdir until its process ends.
 */
public class CheckSingleInstance {

	private FileLock lock;

	/**
	 * Returns false once this process holds the lock. The language restart starts the new process
	 * as the old one exits, so the lock is tried for a few seconds before another instance is
	 * taken to be running.
	 */
	public boolean isAppActive() {
		try {
			File lockFile = new File(System.getProperty("java.io.tmpdir"), "DeviceIPConfigurationUtility.lock");
			RandomAccessFile file = new RandomAccessFile(lockFile, "rw");
			for (int c = 0; c < 30 && lock == null; c++) {
				lock = file.getChannel().tryLock();
				if (lock == null) {
					Thread.sleep(100);
				}
			}
			if (lock == null) {
				file.close();
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return false;
	}

	private static CheckSingleInstance INSTANCE = new CheckSingleInstance();

	private CheckSingleInstance() {
	}

	public static final CheckSingleInstance getInstance() {
		return INSTANCE;
	}
}
