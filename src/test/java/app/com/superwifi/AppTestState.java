package app.com.superwifi;

import com.fenririx.Engine.UpdateApplication;

import mig.DbHandler.DbHandler;
import mig.slider.MainMenuNew;

import org.robolectric.util.ReflectionHelpers;

/** Static state the app keeps for its whole process; each test starts like a fresh process. */
public class AppTestState {

	public static void reset() {
		ReflectionHelpers.setStaticField(DbHandler.class, "mInstance", null);
		ReflectionHelpers.setStaticField(MainMenuNew.class, "back_pressed", 0L);
		MainMenuNew.isPriorityActivated = true;
		UpdateApplication.showingUpdateDialog = false;
	}
}
