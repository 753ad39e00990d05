package app.com.superwifi;

import com.fenririx.Engine.UpdateApplication;

import mig.DbHandler.DbHandler;
import mig.password.recovery.ExecTerminal;
import mig.slider.MainMenuNew;

import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.concurrent.Executor;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** Static state the app keeps for its whole process; each test starts like a fresh process. */
public class AppTestState {

	public static void reset() {
		ReflectionHelpers.setStaticField(DbHandler.class, "mInstance", null);
		ReflectionHelpers.setStaticField(MainMenuNew.class, "back_pressed", 0L);
		MainMenuNew.isPriorityActivated = true;
		UpdateApplication.showingUpdateDialog = false;
		// never this machine's own su: the stand-in (LocalServers.start()) or none at all
		ExecTerminal.suCommand = "no-such-su";
	}

	/** AsyncTasks run on the calling thread; their results come with the main looper. */
	public static void runAsyncTasksInline() {
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
	}

	/** The phone is joined to this network. */
	public static void connectedTo(WifiManager wifiManager, String ssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		Shadows.shadowOf(info).setSSID(ssid);
		Shadows.shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
		Shadows.shadowOf(wifiManager).setConnectionInfo(info);
	}
}
