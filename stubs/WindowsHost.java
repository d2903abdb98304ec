/*
 * Stand-in for the Windows host: the start of the program under stubs/run.sh. The code branches on
 * os.name and runs Windows commands, which stubs/bin carries out on this machine. The JDK reads
 * os.name once for its process launcher, its fonts and its socket options, so these are settled
 * for this OS first (one exec, the font list, one socket); then os.name is set to a Windows name
 * and Main starts.
 */
import java.awt.GraphicsEnvironment;
import java.net.DatagramSocket;

public class WindowsHost {

	public static void main(String[] args) throws Exception {
		Runtime.getRuntime().exec("true").waitFor();
		GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		new DatagramSocket().close();
		System.setProperty("os.name", "Windows 10");
		com.obmenix.ipconfig.util.Main.main(args);
	}
}
