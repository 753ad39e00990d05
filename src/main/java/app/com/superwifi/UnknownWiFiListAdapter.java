/*
 * Shows a list of scanned Wi-Fi networks, each row giving the name, a security label taken from
 * the scan capabilities and a signal percentage, and connects to the network a user taps. Touching
 * a row highlights it. On release, an open network is added and enabled at once, stored in the
 * DbHandler and posted through AddHotSpot. A secured network instead opens a password dialog that
 * builds a WPA or WEP configuration. The row position is stored as the row layout's id so that
 * both paths can find the scan result again. After a connect, refreshListAdapter asks the hosting
 * context, which must implement WiFiPriority, to reload its data and then redraws the rows.
 */
package app.com.superwifi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mig.DbHandler.DbHandler;
import mig.opennet.AddHotSpot;

public class UnknownWiFiListAdapter extends BaseAdapter
{
	/**
	 * Scan results behind the rows; the touch handler and the dialog look entries up again by
	 * position when the user releases a row, not when the row was drawn.
	 */
	ArrayList<ScanResult> list ;

	private DbHandler sqLiteDB;
	/**
	 * Snapshot of the connection taken once in the constructor; the dialog compares its SSID with
	 * the chosen network but never refreshes it.
	 */
	WifiInfo wifiInfo = null;

	WiFiPriority wiFiPriority;
	private WifiManager wifiManager;
	private Resources resources;

	Context context;
	LayoutInflater layoutInflater;

	@SuppressWarnings("static-access")
	public UnknownWiFiListAdapter(Context context,ArrayList<ScanResult> list,DbHandler sqLiteDB)
	{
		this.context		=	context;
		this.list			=	list;
		this.sqLiteDB		=	sqLiteDB;
		resources           =   context.getResources();
		// The context must implement WiFiPriority or this cast throws ClassCastException;
		// refreshListAdapter relies on it.
		wiFiPriority		=	(WiFiPriority)context;
		wifiManager			=	(WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifiInfo			=	wifiManager.getConnectionInfo();

		layoutInflater   	=   (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() { return list.size();	}

	@Override
	public Object getItem(int position)	{ return list.get(position);	}

	@Override
	public long getItemId(int position)	{	return position;	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder              =   null;

		// A row is inflated only when no recycled view is passed in; otherwise the cached holder
		// is reused and every field below is overwritten.
		if(convertView==null)
		{
			convertView	=   layoutInflater.inflate(R.layout.unknown_wifi, null);

			viewHolder				   =   new ViewHolder();
			viewHolder.linearLayout	   =   (RelativeLayout)convertView.findViewById(R.id.linearLayout1);
			viewHolder.txtViewForUnknownWiFiSSID	=	(TextView)convertView.findViewById(R.id.txtViewForUnknownWiFiSSID);
			viewHolder.txtViewForUnknownWiFiSecurityType	=	(TextView)convertView.findViewById(R.id.txtViewForUnknownWiFiSecurityType);
			viewHolder.txtViewForUnknownWiFiSignalStrength	=	(TextView)convertView.findViewById(R.id.txtViewForUnknownWiFiSignalStrength);
			viewHolder.imgViewForUnknownWiFi				=	(ImageView)convertView.findViewById(R.id.imageViewForUnknownWiFi);

			// The holder is set as the tag of the inner layout too, because the touch listener
			// receives that layout as v and reads its tag, not the tag of convertView.
			viewHolder.linearLayout.setTag(viewHolder);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder= (ViewHolder)convertView.getTag();
		}
		// The empty-string concatenation turns a null SSID into the text "null" rather than
		// failing.
		viewHolder.txtViewForUnknownWiFiSSID.setText(""+list.get(position).SSID);
		String strCapabilities						=	list.get(position).capabilities;
		// WPA is matched by "WPA-", because any string that contains "WPA2" also contains
		// "WPA".
		if(strCapabilities.contains("WPA-") && strCapabilities.contains("WPA2"))
			viewHolder.txtViewForUnknownWiFiSecurityType.setText(LanguageDB.strWPAWPA2PSK);
		else if(strCapabilities.contains("WPA-"))
			viewHolder.txtViewForUnknownWiFiSecurityType.setText(LanguageDB.strWPAPSK);
		else if(strCapabilities.contains("WPA2"))
			viewHolder.txtViewForUnknownWiFiSecurityType.setText(LanguageDB.strWPA2PSK);
		else if(strCapabilities.contains("WEP"))
			viewHolder.txtViewForUnknownWiFiSecurityType.setText(LanguageDB.strWEP);
		else
			viewHolder.txtViewForUnknownWiFiSecurityType.setText(LanguageDB.strOpen);

		// Example: a level of -65 dBm becomes 35, shown as "35%".
		viewHolder.txtViewForUnknownWiFiSignalStrength.setText(getSignalStrength(list.get(position).level)+ "%");


		// The position is stored as the view id so the listener can recover it with v.getId(); on
		// a recycled row it replaces the previous position.
		viewHolder.linearLayout.setId(position);

		// A new listener is attached on every bind; it handles the whole gesture itself, so the
		// row uses no click listener.
		viewHolder.linearLayout.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				final int action						=	event.getAction();
				final ViewHolder viewHolder		= (ViewHolder)v.getTag();
				switch(action)
				{
				case MotionEvent.ACTION_DOWN:
					viewHolder.txtViewForUnknownWiFiSSID.			setTextColor(resources.getColor(R.color.green));
					viewHolder.txtViewForUnknownWiFiSecurityType.	setTextColor(resources.getColor(R.color.green));
					viewHolder.txtViewForUnknownWiFiSignalStrength.	setTextColor(resources.getColor(R.color.green));
					viewHolder.imgViewForUnknownWiFi.setBackgroundResource(R.drawable.selected_wifi_icon);
					viewHolder.linearLayout.									setBackgroundColor(resources.getColor(R.color.deep_grey));
					break;
				case MotionEvent.ACTION_UP:
					viewHolder.txtViewForUnknownWiFiSSID.			setTextColor(resources.getColor(R.color.light_black));
					viewHolder.txtViewForUnknownWiFiSecurityType.	setTextColor(resources.getColor(R.color.light_black));
					viewHolder.txtViewForUnknownWiFiSignalStrength.	setTextColor(resources.getColor(R.color.light_black));
					viewHolder.imgViewForUnknownWiFi.setBackgroundResource(R.drawable.unselected_wifi_icon);
					viewHolder.linearLayout.									setBackgroundColor(Color.TRANSPARENT);
					
					// The action is chosen from the label shown in the row, so the label strings
					// and this check must stay in step with the capability mapping above.
					if(viewHolder.txtViewForUnknownWiFiSecurityType.getText().equals(LanguageDB.strWPAWPA2PSK)||
							viewHolder.txtViewForUnknownWiFiSecurityType.getText().equals(LanguageDB.strWPAPSK)||
							viewHolder.txtViewForUnknownWiFiSecurityType.getText().equals(LanguageDB.strWPA2PSK)||
							viewHolder.txtViewForUnknownWiFiSecurityType.getText().equals(LanguageDB.strWEP))
					{
						configureWiFiDialog(v.getId());
					}
					else if(viewHolder.txtViewForUnknownWiFiSecurityType.getText().equals(LanguageDB.strOpen))
					{
						
						WifiConfiguration wifiConfig = new WifiConfiguration();
						// The SSID is wrapped in double quotes because WifiConfiguration reads a
						// quoted value as a plain text name.
						wifiConfig.SSID = "\"" + list.get(v.getId()).SSID + "\"";
						
						wifiConfig.status = WifiConfiguration.Status.ENABLED;
						wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
						wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
						// KeyMgmt.NONE with no key makes this an unsecured network configuration.
						wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
						wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
						wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
						wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN); 
						
						int netId = wifiManager.addNetwork(wifiConfig);
						// addNetwork returns -1 on failure; breaking here skips enabling, the
						// database record, the upload and the refresh.
						if(netId == -1)
							break;
						// Passing true to enableNetwork also disables the other configured
						// networks so the device joins this one.
						wifiManager.enableNetwork(netId, true);
						wifiManager.setWifiEnabled(true);
						
						// Stores the SSID with the current time in milliseconds.
						sqLiteDB.insertOpenNetData(list.get(v.getId()).SSID,System.currentTimeMillis());

						AddHotSpot addHotSpot			=	new AddHotSpot(context);
						addHotSpot.postHotSoptToMigital(list.get(v.getId()).SSID,getIMEINO(),"open");

						refreshListAdapter();
					}
					break;
				// A cancelled gesture only resets the highlight; no connection is attempted.
				case MotionEvent.ACTION_CANCEL:
					viewHolder.txtViewForUnknownWiFiSSID.			setTextColor(resources.getColor(R.color.light_black));
					viewHolder.txtViewForUnknownWiFiSecurityType.	setTextColor(resources.getColor(R.color.light_black));
					viewHolder.txtViewForUnknownWiFiSignalStrength.	setTextColor(resources.getColor(R.color.light_black));
					viewHolder.imgViewForUnknownWiFi.setBackgroundResource(R.drawable.unselected_wifi_icon);
					viewHolder.linearLayout.									setBackgroundColor(Color.TRANSPARENT);
					break;
				}
				// Returning true for every action keeps this view as the touch target, so
				// ACTION_UP and ACTION_CANCEL are delivered here.
				return true;
			}
		});
		return convertView;
	}
	/**
	 * The host reloads its data first, so notifyDataSetChanged redraws from the updated list.
	 */
	private void refreshListAdapter()
	{
		wiFiPriority.refreshList();

		notifyDataSetChanged();
	}
	/**
	 * Converts dBm to a rough percentage by adding 100, with -100 or lower giving 0. For example,
	 * -40 gives 60. There is no upper clamp, so a level above 0 would give more than 100.
	 */
	public int getSignalStrength(int signalStrength)
	{
		return signalStrength<=-100?0:signalStrength+100;
	}
	/**
	 * Returns a fixed fallback string unless a TelephonyManager is found. If the platform call
	 * throws, for example because a permission is missing, the error is printed and the fallback
	 * is kept. A null from getDeviceId is returned as it is.
	 */
	protected String getIMEINO() {
		String device_id	=	"12345678910";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(
					context.TELEPHONY_SERVICE);

			if (tm != null)
				device_id = tm.getDeviceId();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return device_id;
	}

	/**
	 * position indexes list. The dialog is shown before its views are looked up; the listeners
	 * below capture these locals and the dialog.
	 */
	private void configureWiFiDialog(final int position)
	{
		/*
		 * Dialog asking for the password of a secured network
		 */
		final Dialog dialog	=	new Dialog(context,R.style.Transparent);
		// The window feature has to be requested before setContentView or the platform rejects it.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.configure_wifi);
		dialog.show();

		TextView txtViewForPromptSSID,txtViewForPromptSignalStrength,txtViewForPromptSecurity;
		Button btnConnect,btnCancel;
		final EditText editTextForPassword;
		final CheckBox checkBox;

		txtViewForPromptSSID			=	(TextView)	dialog.findViewById(R.id.txtViewForPromptSSID);
		txtViewForPromptSignalStrength	=	(TextView)	dialog.findViewById(R.id.txtViewForPromptSignalStrength);
		txtViewForPromptSecurity		=	(TextView)	dialog.findViewById(R.id.txtViewForPromptSecurity);
		editTextForPassword				=	(EditText)	dialog.findViewById(R.id.editTextForPassword);
		checkBox						=	(CheckBox)	dialog.findViewById(R.id.checkBoxForShowPassword);
		btnConnect						=	(Button)	dialog.findViewById(R.id.btnConnect);
		btnCancel						=	(Button)	dialog.findViewById(R.id.btnCancel);

		txtViewForPromptSSID.setText(list.get(position).SSID);

		// Thresholds are 25, 50 and 75 percent. For example, a level of -60 gives 40, which is
		// shown as average.
		int signalStrength	=	getSignalStrength(list.get(position).level);
		if( signalStrength <= 25)
			txtViewForPromptSignalStrength	.	setText(LanguageDB.strPoor);
		else if(signalStrength > 25 && signalStrength <= 50)
			txtViewForPromptSignalStrength	.	setText(LanguageDB.strAverage);
		else if( signalStrength > 50 && signalStrength <= 75)
			txtViewForPromptSignalStrength	.	setText(LanguageDB.strGood);
		else if( signalStrength > 75)
			txtViewForPromptSignalStrength	.	setText(LanguageDB.strExcellent);

		String strSecurity											=	list.get(position).capabilities;

		ConnectivityManager cm 				= (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi_connectivity		= cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// If this network is the stored connection and Wi-Fi is not connected, "authenticating" is
		// shown instead of the security type. The Connect handler then takes the key type from the
		// scanned capabilities.
		if(wifiInfo != null && wifiInfo.getSSID() != null && wifiInfo.getSSID().equals(list.get(position).SSID)
				&& !wifi_connectivity.isConnected())
		{
			txtViewForPromptSecurity.setText(LanguageDB.strAuthenticating);
		}
		else
		{
			// No open case is needed here because the dialog is opened only for rows labelled WPA
			// or WEP.
			if(strSecurity.contains("WPA-") && strSecurity.contains("WPA2"))
				txtViewForPromptSecurity.setText(LanguageDB.strWPAWPA2PSK);
			else if(strSecurity.contains("WPA-"))
				txtViewForPromptSecurity.setText(LanguageDB.strWPAPSK);
			else if(strSecurity.contains("WPA2"))
				txtViewForPromptSecurity.setText(LanguageDB.strWPA2PSK);
			else if(strSecurity.contains("WEP"))
				txtViewForPromptSecurity.setText(LanguageDB.strWEP);
		}


		// Toggles between showing and masking the password; the cursor is moved back to the end
		// after each change of input type.
		checkBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(checkBox.isChecked())
				{
						editTextForPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					Selection.setSelection(editTextForPassword.getText(), editTextForPassword.getText().length());
				}
				else
				{
						editTextForPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
					Selection.setSelection(editTextForPassword.getText(), editTextForPassword.getText().length());
				}
			}
		});

		btnConnect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The key type is chosen when Connect is pressed, from the security label in the
				// dialog.
				WifiConfiguration wificConfiguration		=   new WifiConfiguration();
				wificConfiguration.SSID					=	"\"" + list.get(position).SSID+ "\"";;
				
				if(txtViewForPromptSecurity.getText().equals(LanguageDB.strWPAWPA2PSK)||
						txtViewForPromptSecurity.getText().equals(LanguageDB.strWPAPSK)||
						txtViewForPromptSecurity.getText().equals(LanguageDB.strWPA2PSK)||
						(txtViewForPromptSecurity.getText().equals(LanguageDB.strAuthenticating) && strSecurity.contains("WPA")))
				{
					// The passphrase is quoted so it is read as text rather than as a hex key.
					wificConfiguration.preSharedKey					=	"\"" + editTextForPassword.getText().toString()+ "\"";;
					wificConfiguration.status = WifiConfiguration.Status.ENABLED;
					wificConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
					wificConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
					wificConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
					wificConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
					wificConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
					wificConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
					wificConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
				}
				else if(txtViewForPromptSecurity.getText().equals(LanguageDB.strWEP)||
						(txtViewForPromptSecurity.getText().equals(LanguageDB.strAuthenticating) && strSecurity.contains("WEP")))
				{
					// The WEP key goes into slot 0 in quotes, and slot 0 is set as the transmit
					// key.
					wificConfiguration.wepKeys[0]					=	"\"" + editTextForPassword.getText().toString()+"\"";
					wificConfiguration.wepTxKeyIndex = 0;
					wificConfiguration.status = WifiConfiguration.Status.ENABLED;
					wificConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
					wificConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
					wificConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
					wificConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
					wificConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
					wificConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
					wificConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
					wificConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
					wificConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
				}

				// The network is added and the dialog closed only for a non-empty WEP key or a
				// password of at least 8 characters. Otherwise it stays open.
				String strPassword = editTextForPassword.getText().toString();
				// Only the WEP branch fills wepKeys[0], so this tells the key types apart. For
				// example, a 5-character key is accepted for WEP but rejected for WPA.
				boolean isWEP = wificConfiguration.wepKeys[0] != null;
				if(!strPassword.equalsIgnoreCase("")&&
						(isWEP || strPassword.length() >= 8))
				{
					int netId = wifiManager.addNetwork(wificConfiguration);
					wifiManager.enableNetwork(netId, true);
					wifiManager.setWifiEnabled(true);

					dialog.dismiss();
					// The list is refreshed only after the dialog is closed, so Cancel and a
					// rejected password leave the list as it was.
					refreshListAdapter();
				}
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * Caches the views of one row so a recycled row skips findViewById; it is stored as the tag of
	 * both the row and its inner layout.
	 */
	public class ViewHolder
	{
		public	RelativeLayout linearLayout;
		public	ImageView imgViewForUnknownWiFi;
		public	TextView txtViewForUnknownWiFiSSID,txtViewForUnknownWiFiSecurityType,txtViewForUnknownWiFiSignalStrength;
		
	}
}
