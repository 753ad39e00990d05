/*
 * Shows scanned Wi-Fi networks as list rows with the SSID, a security label, a signal percentage
 * and the raw level, and turns a tap on a row into a connection attempt. getView fills a new or
 * recycled row through a ViewHolder and attaches a touch listener that reads the row's position
 * back from the view id. A tap on an open row builds an open WifiConfiguration, adds and enables
 * it, stores the SSID in the DbHandler, posts it through AddHotSpot and refreshes the list. A tap
 * on a WEP or WPA row opens configureWiFiDialog to ask for a password. The label text that getView
 * sets is what later picks the tap path, so both places must use the same LanguageDB strings.
 */
package app.com.superwifi;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.analytics.RippleView;

import java.util.ArrayList;

import mig.DbHandler.DbHandler;
import mig.opennet.AddHotSpot;

public class UnknownWiFiListAdapter_New extends BaseAdapter
{
   /**
    * The constructor replaces this with the caller's list, keeping the same reference, so changes
    * the caller makes show up after notifyDataSetChanged.
    */
   public ArrayList<ScanResult> list = new ArrayList<ScanResult>();
	
    /**
     * Snapshot of the current connection taken in the constructor and re-read only on the
     * open-network tap path. The dialog compares its SSID with the tapped row to choose the
     * Authenticating label.
     */
    WifiInfo wifiInfo = null;
	/**
	 * The host context, cast to RefreshList. refreshListAdapter calls it so the host rebuilds its
	 * data before this adapter redraws.
	 */
	RefreshList wiFiPriority;
	 private Resources resources;
	 private WifiManager wifiManager;
	 /**
	  * Gets one insertOpenNetData row for each open network that addNetwork accepts.
	  */
	 private DbHandler sqLiteDB;
	 
	LayoutInflater layoutInflater;
	Context context;
	
	AddHotSpot addHotSpot;

	/**
	 * The Context must implement RefreshList, or the cast below throws ClassCastException. A null
	 * list is replaced by an empty one, so getCount returns 0 instead of throwing.
	 */
	public UnknownWiFiListAdapter_New(Context con, ArrayList<ScanResult> list, DbHandler sqLiteDB)
	{
	    this.context=con;
	    
	    if(list==null)
	    {
	    	list = new ArrayList<ScanResult>();
	    }
	    
	    this.list = list;
	    
	    this.sqLiteDB = sqLiteDB;
	    resources = con.getResources();
	    
	    wiFiPriority=(RefreshList)con;
	    
	    wifiManager = (WifiManager) con.getSystemService(Context.WIFI_SERVICE);
	    wifiInfo = wifiManager.getConnectionInfo();	
	    
	    layoutInflater=(LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
	    addHotSpot = new AddHotSpot(con);
	}
	/**
	 * Caches a row's child views. It is stored as the tag of both the row and its inner layout,
	 * because the touch listener receives the inner layout and reads the holder from there.
	 */
	public class ViewHolder
	{
		public RelativeLayout linearLayout;
		public TextView txtViewForUnknownWiFiSSID;
		public TextView txtViewForUnknownWiFiSecurityType;
		public TextView txtViewForUnknownWiFiSignalStrength;
		public TextView  txtViewForStrength_dbm;
		public ImageView imgViewForUnknownWiFi;
	}
	
	@Override
	public int getCount() 
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder viewHolder;
		
		// With no recycled row, the layout is inflated and its views are looked up once. Otherwise
		// the holder saved in the tag is reused, which skips the findViewById calls.
		if(convertView == null)
		{
			convertView = layoutInflater.inflate(R.layout.unknown_wifi, null);
            viewHolder=new ViewHolder();
			
			viewHolder.linearLayout=(RelativeLayout) convertView.findViewById(R.id.linearLayout1);
			viewHolder.txtViewForUnknownWiFiSSID=(TextView) convertView.findViewById(R.id.txtViewForUnknownWiFiSSID);
			viewHolder.txtViewForUnknownWiFiSecurityType=(TextView) convertView.findViewById(R.id.txtViewForUnknownWiFiSecurityType);
			viewHolder.txtViewForUnknownWiFiSignalStrength=(TextView) convertView.findViewById(R.id.txtViewForUnknownWiFiSignalStrength);
			viewHolder.imgViewForUnknownWiFi=(ImageView) convertView.findViewById(R.id.imageViewForUnknownWiFi);
			viewHolder.txtViewForStrength_dbm=(TextView) convertView.findViewById(R.id.txtViewForStrength_dbm);
			
			viewHolder.linearLayout.setTag(viewHolder);
			convertView.setTag(viewHolder);
			
		}
		else
		{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		// Concatenating with the empty string turns a null SSID into the text "null" instead of
		// throwing.
		viewHolder.txtViewForUnknownWiFiSSID.setText(""+ list.get(position).SSID);
		
		// The WPA tests look for "WPA-" because "WPA2" contains "WPA", so a plain "WPA" test
		// would also match every WPA2 string.
		String strCapabilities = list.get(position).capabilities;
		
		// The tests run in order, so a string holding both WPA- and WPA2 gets the combined label.
		// A string with none of the markers falls through to Open.
		if(strCapabilities.contains("WPA-") && strCapabilities.contains("WPA2"))
		{
			viewHolder.txtViewForUnknownWiFiSecurityType.setText(LanguageDB.strWPAWPA2PSK);
		}
		else if(strCapabilities.contains("WPA-"))
		{
			viewHolder.txtViewForUnknownWiFiSecurityType.setText(LanguageDB.strWPAPSK);
		}
		else if(strCapabilities.contains("WPA2"))
		{
			viewHolder.txtViewForUnknownWiFiSecurityType.setText(LanguageDB.strWPA2PSK);
		}
		else if(strCapabilities.contains("WEP"))
		{
			viewHolder.txtViewForUnknownWiFiSecurityType.setText(LanguageDB.strWEP);
		}
		else
		{
			viewHolder.txtViewForUnknownWiFiSecurityType.setText(LanguageDB.strOpen);
		}

		viewHolder.txtViewForStrength_dbm.setText("("+list.get(position).level+" dbm)");
		// The level goes in brackets as dbm, and the same level passed through
		// WiFiList.getSignalStrength is shown with a percent sign.
		viewHolder.txtViewForUnknownWiFiSignalStrength.setText(WiFiList.getSignalStrength(list.get(position).level)+"%");

		// the row's id holds its list position for the touch listener
		viewHolder.linearLayout.setId(position);
		// Each bind attaches a new listener, replacing the one from the row's previous position.
		// Returning true consumes every touch event on the row.
		viewHolder.linearLayout.setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				final int action = event.getAction();
				// The touched view is the inner layout, whose tag is the ViewHolder set when the
				// row was inflated.
				final ViewHolder vi = (ViewHolder) view.getTag();
				
				switch (action)
				{
					case MotionEvent.ACTION_DOWN:
					{
						// Highlights the row while it is pressed. CANCEL and UP restore the normal
						// background.
						vi.linearLayout.setBackgroundColor(resources.getColor(R.color.manager_grid_bg_sel));
						break;
					}
					case MotionEvent.ACTION_MOVE:
					{
						break;
					}
					case MotionEvent.ACTION_CANCEL:
					{
						vi.linearLayout.setBackgroundColor(resources.getColor(R.color.deep_white));
					    break;
					}
					case MotionEvent.ACTION_UP:
					{
						vi.linearLayout.setBackgroundColor(resources.getColor(R.color.deep_white));

						// Any of the four secured labels goes to the password dialog. Among the
						// other rows, only one labelled Open connects straight away.
						if(!(vi.txtViewForUnknownWiFiSecurityType.getText().equals(LanguageDB.strWPAWPA2PSK) ||
								vi.txtViewForUnknownWiFiSecurityType.getText().equals(LanguageDB.strWPAPSK) ||
								vi.txtViewForUnknownWiFiSecurityType.getText().equals(LanguageDB.strWPA2PSK) || vi.txtViewForUnknownWiFiSecurityType.getText().equals(LanguageDB.strWEP)))
						{
							if(vi.txtViewForUnknownWiFiSecurityType.getText().equals(LanguageDB.strOpen))
							{
								// Open networks use key management NONE. The SSID is wrapped in
								// double quotes, the form WifiConfiguration takes for a text SSID.
								WifiConfiguration conf = new WifiConfiguration();
								conf.SSID = "\"" + list.get(view.getId()).SSID + "\"";
								conf.status = WifiConfiguration.Status.ENABLED;
								conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
								conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
								conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
								conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
								conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
								conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
								int res = wifiManager.addNetwork(conf);
								// addNetwork returns -1 on failure. The break then leaves the
								// switch and skips enabling, recording, posting and the refresh.
								if (res == -1)
									break;
								wifiManager.enableNetwork(res, true);
								wifiManager.setWifiEnabled(true);

								// Buckets the percentage for the post. For example, 29 gives Weak,
								// 30 and 60 give Average, and 61 gives Strong.
								int strength = WiFiList.getSignalStrength(list.get(view.getId()).level);

								String securityType = list.get(view.getId()).capabilities;

								String sigStrength = "";

								if (strength < 30) {
									sigStrength = "Weak";
								} else if (strength <= 60) {
									sigStrength = "Average";
								} else if (strength > 60) {
									sigStrength = "Strong";
								}

								// Connection info is re-read after enabling the network. linkSpeed
								// stays empty if it comes back null.
								wifiInfo = wifiManager.getConnectionInfo();
								String linkSpeed = "";
								if (wifiInfo != null) {
									linkSpeed = wifiInfo.getLinkSpeed() + " MBPS";
								}

									String networkname = list.get(view.getId()).SSID;
									if (networkname != null && !networkname.equalsIgnoreCase("")) {
										// Quotes are stripped before storing. A null or empty SSID
										// is recorded and posted as "open" instead.
										networkname = networkname.replaceAll("\"", "");
										sqLiteDB.insertOpenNetData(networkname, System.currentTimeMillis());
										addHotSpot.postHotSoptToMigital(networkname, getIMEINO(), "open", linkSpeed, sigStrength, securityType);
									} else {
										sqLiteDB.insertOpenNetData("open", System.currentTimeMillis());
										addHotSpot.postHotSoptToMigital("open", getIMEINO(), "open", linkSpeed, sigStrength, securityType);
									}


								refreshListAdapter();
							}
						}
						else
						{
							configureWiFiDialog(view.getId());
						}

						break;
					}
				}
				
				return true;
			}
			
		});
		
		return convertView;
	}

	/**
	 * Has the host rebuild its data through RefreshList first, then redraws this adapter's rows.
	 */
	private void refreshListAdapter()
	{
		wiFiPriority.refreshList();
		notifyDataSetChanged();
	}
	/**
	 * Returns the TelephonyManager device id. The fixed fallback string is returned when the
	 * service is missing, when the id is null, or when the call throws, for example
	 * SecurityException without the phone-state permission.
	 */
	protected String getIMEINO()
	{
    	 String device_id="12345678910";
    	
		try {

			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			
			if (tm!=null && tm.getDeviceId()!=null) { 
				device_id = tm.getDeviceId();
			}
    		
    	}
    	catch (Exception e) {
			e.printStackTrace();
		}
    	
    	
    	return device_id;
	}
	
	/**
	 * Shows a password prompt for the secured network at position. On Connect it builds a WPA-PSK
	 * or WEP configuration, chosen from the prompt's security label.
	 */
	private void configureWiFiDialog(int position)
	{
		final Dialog dialog = new Dialog(context);
		// requestWindowFeature has to come before setContentView, or Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.configure_wifi_new);
		dialog.show();
		
		TextView txtViewForPromptSSID=(TextView) dialog.findViewById(R.id.txtViewForPromptSSID);
		TextView txtViewForPromptSignalStrength=(TextView) dialog.findViewById(R.id.txtViewForPromptSignalStrength);
		TextView txtViewForPromptSecurity=(TextView) dialog.findViewById(R.id.txtViewForPromptSecurity);
		
		final EditText editTextForPassword=(EditText) dialog.findViewById(R.id.editTextForPassword);
		
		final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.checkBoxForShowPassword);
		
		RippleView btnConnect=(RippleView) dialog.findViewById(R.id.btnConnect);
		RippleView btnCancel=(RippleView) dialog.findViewById(R.id.btnCancel);
		
		txtViewForPromptSSID.setText(list.get(position).SSID);
		
		int signalStrength=WiFiList.getSignalStrength(list.get(position).level);
		
		// Maps the percentage to a word: 25 gives Poor, 26 and 50 give Average, 51 and 75 give
		// Good, and 76 gives Excellent.
		if(signalStrength<=25)
		{
			txtViewForPromptSignalStrength.setText(LanguageDB.strPoor);
		}
		else if(signalStrength>25 && signalStrength<=50)
		{
			txtViewForPromptSignalStrength.setText(LanguageDB.strAverage);
		}
		else if(signalStrength>50 && signalStrength<=75)
		{
			txtViewForPromptSignalStrength.setText(LanguageDB.strGood);

		}
		else if(signalStrength>75)
		{
			txtViewForPromptSignalStrength.setText(LanguageDB.strExcellent);

		}
		
		String strSecurity = list.get(position).capabilities;

		
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifi_connectivity = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		
		// For the network already in wifiInfo, the label reads Authenticating only while Wi-Fi is
		// not connected. At connect time that label falls back to the scanned capabilities to
		// choose the key type.
		if(wifiInfo!=null && wifiInfo.getSSID()!=null && wifiInfo.getSSID().equals(list.get(position).SSID)
				&& !wifi_connectivity.isConnected())
		{
			txtViewForPromptSecurity.setText(LanguageDB.strAuthenticating);
		}
		
		
		else if(strSecurity.contains("WPA-") && strSecurity.contains("WPA2"))
		{
			txtViewForPromptSecurity.setText(LanguageDB.strWPAWPA2PSK);
		}
		else if(strSecurity.contains("WPA-"))
		{
			txtViewForPromptSecurity.setText(LanguageDB.strWPAPSK);
		}
		else if(strSecurity.contains("WPA2"))
		{
			txtViewForPromptSecurity.setText(LanguageDB.strWPA2PSK);
		}
		else if(strSecurity.contains("WEP"))
		{
			txtViewForPromptSecurity.setText(LanguageDB.strWEP);
		}
		
		checkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (checkBox.isChecked())
			      {
			        // show the password and keep the cursor at the end
					editTextForPassword.setInputType(InputType.TYPE_CLASS_TEXT );
					Selection.setSelection(editTextForPassword.getText(), editTextForPassword.getText().length());
			      } 
				else
			      {
			        // hide the password and keep the cursor at the end
					editTextForPassword.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					Selection.setSelection(editTextForPassword.getText(), editTextForPassword.getText().length());
			      }
			}
		});
		
		// The position travels on the button's tag and is read back with an Integer cast in
		// onComplete.
		btnConnect.setTag(position);
		
		btnConnect.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener()
		{
			
			@Override
			public void onComplete(RippleView v)
			{
				WifiConfiguration conf = new WifiConfiguration();
				conf.SSID = "\"" + list.get((Integer)v.getTag()).SSID + "\"";

				// The key type is chosen from the prompt's label text. For the Authenticating
				// label the raw capabilities decide, and WPA is tested before WEP.
				if (txtViewForPromptSecurity.getText().equals(LanguageDB.strWPAWPA2PSK) ||
						txtViewForPromptSecurity.getText().equals(LanguageDB.strWPAPSK) ||
						txtViewForPromptSecurity.getText().equals(LanguageDB.strWPA2PSK) ||
						(txtViewForPromptSecurity.getText().equals(LanguageDB.strAuthenticating) && strSecurity.contains("WPA")))
				{
					// The passphrase is quoted so the framework reads it as ASCII text rather than
					// a hex key.
					conf.preSharedKey = "\""+ editTextForPassword.getText().toString() +"\"";

					conf.status = WifiConfiguration.Status.ENABLED;
					conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
					conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
					conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
					conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
					conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
					conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
					conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
				} else if (txtViewForPromptSecurity.getText().equals(LanguageDB.strWEP) ||
						(txtViewForPromptSecurity.getText().equals(LanguageDB.strAuthenticating) && strSecurity.contains("WEP")))
				{
					// The WEP key is also quoted as text and put in slot 0, which wepTxKeyIndex
					// selects.
					conf.wepKeys[0] =  "\"" +editTextForPassword.getText().toString() + "\"";
					conf.wepTxKeyIndex = 0;

					conf.status = WifiConfiguration.Status.ENABLED;
					conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
					conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
					conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
					conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
					conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
					conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
					conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
					conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
					conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
				}

				// The network is added and enabled only when the length check below passes.
				// Otherwise the dialog stays open with a toast.
				// Passwords shorter than 8 characters, other than 5- or 13-character WEP keys, keep
				// the dialog open.
				String password = editTextForPassword.getText().toString();
				// For example, an 8-character WPA password passes the first test. A 5- or
				// 13-character WEP key passes the second test, since wepKeys[0] is set only in the
				// WEP branch.
				if ((!password.equalsIgnoreCase("") && password.length() >=8) ||
						(conf.wepKeys[0] != null && (password.length() == 5 || password.length() == 13))) {
					int res = wifiManager.addNetwork(conf);
					wifiManager.enableNetwork(res, true);
					wifiManager.setWifiEnabled(true);
					// The dialog closes and the list refreshes only after the network has been
					// added and enabled.
					dialog.dismiss();
					refreshListAdapter();
				}
				else
				{
					Toast.makeText(context, "Incorrect Password", Toast.LENGTH_SHORT).show();

				}

			}
		});
		
		// Cancel closes the prompt without touching any Wi-Fi setting.
		btnCancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener()
		{
			
			@Override
			public void onComplete(RippleView v)
			{
				dialog.dismiss();
			}
		});
		
	}
	
}
