package com.app.aidldemo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

/**
 * Binds to the service in REMOTE_SERVICE_PACKAGE and asks it to register or unregister the local
 * service named by LOCAL_SERVICE_PACKAGE and LOCAL_SERVICE_CLASS.
 */
public class RemService {
	private static Intent serviceIntent = null;
	public static String REMOTE_SERVICE_PACKAGE = "mig.remote.service";
	private boolean isbindregister;
	/**
	 * Static, so it is shared by every instance, while isbindregister belongs to each instance.
	 */
	private static boolean isbindunregister;

	String message="You need to install a small plugin to run this application.";
	aidldemo mServices = null;
	private String REMOTE_SERVICE_CLASS = "mig.remote.service.RemoteService";
	private String LOCAL_SERVICE_PACKAGE = "mig.app.sms";
	private String LOCAL_SERVICE_CLASS = "mig.app.sms.Lockservice";
	private int stealth_state = 0;
	Context cx;

	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			mServices = null;
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			mServices = aidldemo.Stub.asInterface(service);
			try {
				// Registration is sent on connect, with true meaning register; dissconnection
				// sends false for the same package and class.
				mServices.registerRemoteService(LOCAL_SERVICE_PACKAGE,
						LOCAL_SERVICE_CLASS, true);
				System.out.println("Remote rem service for reg step2");
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};
	private ServiceConnection dissconnection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			mServices = null;
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			mServices = aidldemo.Stub.asInterface(service);
			try {
				mServices.registerRemoteService(LOCAL_SERVICE_PACKAGE,
						LOCAL_SERVICE_CLASS, false);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * These values replace the defaults and are what both connection callbacks send to the remote
	 * service.
	 */
	public RemService(Context ctx, String package_name, String service_name) {
		LOCAL_SERVICE_PACKAGE = package_name;
		LOCAL_SERVICE_CLASS = service_name;
		cx = ctx;
	}

	private void startApp(Context context) {
		System.out.println("In to launcher ");
		serviceIntent = new Intent();
		serviceIntent.setClassName(REMOTE_SERVICE_PACKAGE,
				REMOTE_SERVICE_CLASS);
		context.startActivity(serviceIntent);
	}

	public void startService() {
		serviceIntent = new Intent();
		serviceIntent.setClassName(REMOTE_SERVICE_PACKAGE,
				REMOTE_SERVICE_CLASS);
		cx.startService(serviceIntent);
	}

	public void startRemortServices(boolean for_registartion) {
		System.out.println("Remote rem service for reg "+for_registartion);
		// Binds only when the remote package is installed. serviceIntent is static and is reused
		// if set earlier; otherwise the service is started first so the bind has an intent.
		if (checkRemoteServiceExists(true, cx)) {
			try {
				if (serviceIntent == null){
					startService();
				}
				if (for_registartion) {
					cx.bindService(serviceIntent, connection,
							Context.BIND_AUTO_CREATE);
					isbindregister = true;
				} else {
					cx.bindService(serviceIntent, dissconnection,
							Context.BIND_AUTO_CREATE);
					 isbindunregister=true;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * With getSysPackages false, packages whose versionName is null are skipped. Returns false
	 * when no installed package matches.
	 */
	public static boolean checkRemoteServiceExists(boolean getSysPackages,
			Context context) {
		boolean liteAppExists = false;
		List<PackageInfo> packs = context.getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			if (!getSysPackages && p.versionName == null) {
				continue;
			}
			String pkgname = p.packageName;
			if (pkgname.equals(REMOTE_SERVICE_PACKAGE)) {
				liteAppExists = true;
			}
		}
		return liteAppExists ? true : false;
	}

	public void callOnDestroy() {
		System.out.println("Remote on des st 3");
		// Unbinds only connections that were bound. Each flag is cleared before unbinding, so a
		// throwing unbind is not retried, and the exception is discarded.
		if (serviceIntent != null) {
			if(isbindregister){
				try {
					isbindregister=false;
					cx.unbindService(connection);
					System.out
					.println("Remote Unresister connect 2222222222222222222");
				} catch (Exception e) {
				}
			}			
			if(isbindunregister){
				try {
					isbindunregister=false;
					System.out.println("Remote Unresister dissconnect");
					cx.unbindService(dissconnection);
					System.out.println("Remote Unresister connect 2222222222222222222");
				} catch (Exception e) {
				}
				
			}
		}
	}
}
