package mig.password.recovery;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs shell commands, as root through su for the root tools (Password Recovery, Data Firewall).
 */
public class ExecTerminal {

	// The command that gives a root shell; a setting so that runs can put another shell in its
	// place.
	public static String suCommand = "su";

	private int lastExitCode = -1;

	/**
	 * True when su gives a root shell, i.e. "id" run through it reports uid 0. False on a device
	 * without su or when root is refused.
	 */
	public boolean checkSu() {
		String out = execSu("id");
		return lastExitCode == 0 && out != null && out.contains("uid=0");
	}

	/**
	 * Writes the commands to a root shell and returns what it printed, or null when su cannot be
	 * started. The exit code is kept for getLastExitCode.
	 */
	public String execSu(String commands) {
		return exec(new String[] { suCommand }, commands);
	}

	/**
	 * Same as execSu with a plain shell.
	 */
	public String execShell(String commands) {
		return exec(new String[] { "sh" }, commands);
	}

	public int getLastExitCode() {
		return lastExitCode;
	}

	private String exec(String[] shell, String commands) {
		lastExitCode = -1;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(shell);
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			final InputStream stdout = process.getInputStream();
			final InputStream stderr = process.getErrorStream();
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Both streams are drained while the shell runs, so a long output cannot block it.
			Thread outReader = drain(stdout, out);
			Thread errReader = drain(stderr, new ByteArrayOutputStream());
			os.writeBytes(commands);
			if (!commands.endsWith("\n")) {
				os.writeBytes("\n");
			}
			os.writeBytes("exit\n");
			os.flush();
			os.close();
			lastExitCode = process.waitFor();
			outReader.join();
			errReader.join();
			return out.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}

	private static Thread drain(final InputStream in, final ByteArrayOutputStream sink) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				byte[] buffer = new byte[4096];
				int n;
				try {
					while ((n = in.read(buffer)) != -1) {
						synchronized (sink) {
							sink.write(buffer, 0, n);
						}
					}
				} catch (IOException e) {
					// the shell has gone away; what was read is kept
				}
			}
		});
		t.start();
		return t;
	}
}
