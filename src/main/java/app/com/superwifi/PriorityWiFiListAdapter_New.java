/*
 * Backs a list view of Wi-Fi scan results whose rows can be reordered by drag-and-drop and
 * removed, each row showing the SSID, a status or security label, and the signal in dBm and as a
 * percentage. The constructor takes one snapshot of the saved network configurations from
 * WifiManager, while getView reads the live connection for every row to mark the network in use.
 * Releasing a touch on a row opens a dialog whose connect and forget buttons find the saved
 * configuration with the same SSID, act on it through WifiManager, then call refreshList on the
 * hosting context and redraw. onDrop and onRemove change the very list object handed to the
 * constructor, so the caller's list follows every reorder.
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
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.analytics.RippleView;

import java.util.ArrayList;
import java.util.List;

public class PriorityWiFiListAdapter_New extends BaseAdapter implements
		RemoveListener, DropListener {
	
	Context context;
	ArrayList<ScanResult> list;
	LayoutInflater layoutInflater;
	
	private WifiManager wifiManager;
	/**
	 * Snapshot of saved configurations taken once in the constructor; connect and forget both
	 * search this snapshot, and it is not re-read after removeNetwork.
	 */
	private List<WifiConfiguration> knownWiFiListForConnectForget;
	RefreshList wiFiPriority;
	WifiInfo wifiInfo = null;
	private Resources resources;

	public PriorityWiFiListAdapter_New(Context context,
			ArrayList<ScanResult> list) {
		this.context = context;
		this.list = list;
		resources = context.getResources();
		// The context must implement RefreshList, or this cast throws ClassCastException while the
		// adapter is being built.
		wiFiPriority = (RefreshList) context;
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		wifiInfo = wifiManager.getConnectionInfo();
		knownWiFiListForConnectForget = wifiManager.getConfiguredNetworks();
		layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById; getView sets it as the tag of
	 * both the row root and the inner RelativeLayout, because the touch listener receives the
	 * inner layout and reads the holder from it.
	 */
	public class ViewHolder {
		private LinearLayout back;
		public RelativeLayout linearLayout;
		public ImageView imgViewForDragDropList;
		public TextView txtViewForPriorityWiFiSSID;
		public TextView txtViewForPriorityWiFiSecurityType;
		public TextView txtViewForPriorityWiFiSignalStrength;
		public ImageView imgViewForPriorityWiFi;
		public ImageView imgViewForPriorityWiFiActive;
		public TextView txtViewForStrength_dbm;
	}

	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever onDrop or onRemove shifts the rows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.priority_wifi, null);

			viewHolder = new ViewHolder();
			viewHolder.back = (LinearLayout) convertView.findViewById(R.id.mybaseid);
			viewHolder.linearLayout = (RelativeLayout) convertView
					.findViewById(R.id.linearLayout1);
			viewHolder.imgViewForDragDropList = (ImageView) convertView
					.findViewById(R.id.imgViewForDragDropList);

			viewHolder.txtViewForPriorityWiFiSSID = (TextView) convertView
					.findViewById(R.id.txtViewForPriorityWiFiSSID);
			viewHolder.txtViewForPriorityWiFiSecurityType = (TextView) convertView
					.findViewById(R.id.txtViewForPriorityWiFiSecurityType);
			viewHolder.txtViewForPriorityWiFiSignalStrength = (TextView) convertView
					.findViewById(R.id.txtViewForPriorityWiFiSignalStrength);
			viewHolder.imgViewForPriorityWiFi = (ImageView) convertView
					.findViewById(R.id.imgViewForPriorityWiFi);

			viewHolder.imgViewForPriorityWiFiActive = (ImageView) convertView
					.findViewById(R.id.imgViewForPriorityWiFiActive);

			viewHolder.txtViewForStrength_dbm = (TextView) convertView
					.findViewById(R.id.txtViewForStrength_dbm);

			// set the view holder as a tag to the view so it can retrieved
			// later...
			viewHolder.linearLayout.setTag(viewHolder);

			// The root's tag is what the else branch reads back when a recycled view comes in.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.txtViewForPriorityWiFiSSID.setText("" + list.get(position).SSID);

		String strCapabilities = list.get(position).capabilities;
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi_connectivity = conMgr.getNetworkInfo (ConnectivityManager.TYPE_WIFI);
		// Re-read for every row so the label follows the live connection; this also replaces any
		// value given through setConnectedWiFiSSID.
		wifiInfo = wifiManager.getConnectionInfo();
		try {
			// A row counts as connected only when the quote-stripped SSID and the BSSID both
			// match, so of two access points with the same SSID only the one actually joined gets
			// the connected label and icon.
			if (wifiInfo != null && wifiInfo.getSSID() != null
					&& filterSSID(wifiInfo.getSSID()).equals(filterSSID(list.get(position).SSID))
					&& wifiInfo.getBSSID().equals(list.get(position).BSSID)) {
				// isConnected separates a finished connection (connected label, and the static
				// refresh flag on PrefferedWifiActivity is set) from one still in progress
				// (authenticating label).
				if(wifi_connectivity.isConnected()){
					viewHolder.txtViewForPriorityWiFiSecurityType.setText(LanguageDB.strConnected);
					PrefferedWifiActivity.isRefresh=true;
				}else {
					viewHolder.txtViewForPriorityWiFiSecurityType.setText(LanguageDB.strAuthenticating);
				}
				viewHolder.imgViewForPriorityWiFiActive.setVisibility(View.VISIBLE);
			} else if(wifiInfo != null && wifiInfo.getSSID()!=null && filterSSID(wifiInfo.getSSID()).equals(filterSSID(list.get(position).SSID))
					&& Build.MANUFACTURER.equals("HTC") && Build.MODEL.equals("HTC One X")) {
				// Reached on one specific device model, checked through Build.MANUFACTURER and
				// Build.MODEL, when the SSID matches but the BSSID does not; such a row is labeled
				// exactly like a full match.
				if(wifi_connectivity.isConnected()){
					viewHolder.txtViewForPriorityWiFiSecurityType.setText(LanguageDB.strConnected);
					PrefferedWifiActivity.isRefresh=true;
				}else {
					viewHolder.txtViewForPriorityWiFiSecurityType.setText(LanguageDB.strAuthenticating);
				}
				viewHolder.imgViewForPriorityWiFiActive.setVisibility(View.VISIBLE);
			}else {
				// Order matters: a capabilities string such as
				// "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]" holds both markers, so the combined test
				// comes first, and since "WPA2" also contains "WPA", the WPA2 test must come
				// before the plain WPA one.
				if (strCapabilities.contains("WPA-")
						&& strCapabilities.contains("WPA2")) {
					viewHolder.txtViewForPriorityWiFiSecurityType
							.setText(LanguageDB.strWPAWPA2PSK);
				} else if (strCapabilities.contains("WPA2")) {
					viewHolder.txtViewForPriorityWiFiSecurityType
							.setText(LanguageDB.strWPA2PSK);
				} else if (strCapabilities.contains("WPA")) {
					viewHolder.txtViewForPriorityWiFiSecurityType
							.setText(LanguageDB.strWPAPSK);
				} else if (strCapabilities.contains("WEP")) {
					viewHolder.txtViewForPriorityWiFiSecurityType
							.setText(LanguageDB.strWEP);
				} else {
					viewHolder.txtViewForPriorityWiFiSecurityType
							.setText(LanguageDB.strOpen);
				}
				// Hidden explicitly because a recycled view may still show the icon from a
				// connected row.
				viewHolder.imgViewForPriorityWiFiActive
						.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// If anything in the block throws, the exception is only printed and the row keeps the
			// label and icon left over from whatever row this view showed before.
			System.out.println("1234567Exception = "+ e);
			e.printStackTrace();

		}
		viewHolder.txtViewForStrength_dbm.setText("("+list.get(position).level+" dbm)");
		viewHolder.txtViewForPriorityWiFiSignalStrength.setText(WiFiList.getSignalStrength(list.get(position).level)+"%");
		// The position is stored as the view id so the touch handler can pass v.getId() to
		// connectForgetNetworkDialog; it is set on every bind so a recycled view points at its new
		// row.
		viewHolder.linearLayout.setId(position);

		// When this SharedData flag is set, the drag handle is hidden; the touch handler below
		// reads the same flag.
		if (SharedData.get_AutoBooster_Or_Priority(context)) {
			viewHolder.imgViewForDragDropList.setVisibility(View.GONE);
		} else {
			viewHolder.imgViewForDragDropList.setVisibility(View.VISIBLE);
		}

		viewHolder.linearLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();

				ViewHolder viewHolder = (ViewHolder) v.getTag();

				String tag = viewHolder.txtViewForPriorityWiFiSecurityType
						.getText().toString();

				// Both branches give ACTION_DOWN the same highlight, so in effect every press
				// highlights the row, ACTION_UP opens the dialog and restores white, and
				// ACTION_CANCEL, sent when a parent takes over the gesture, restores white without
				// opening anything.
				if (action == MotionEvent.ACTION_DOWN
						&& !SharedData.get_AutoBooster_Or_Priority(context)) {
					viewHolder.linearLayout.setBackgroundColor(resources
							.getColor(R.color.manager_grid_bg_sel));
					viewHolder.back.setBackgroundColor(resources
							.getColor(R.color.manager_grid_bg_sel));
				} else {
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						if (tag != null
								&& tag.equalsIgnoreCase(LanguageDB.strConnected)) {
						}
						viewHolder.linearLayout.setBackgroundColor(resources
								.getColor(R.color.manager_grid_bg_sel));
						viewHolder.back.setBackgroundColor(resources
								.getColor(R.color.manager_grid_bg_sel));
						break;

					case MotionEvent.ACTION_UP:
						connectForgetNetworkDialog(v.getId());
						viewHolder.linearLayout.setBackgroundColor(resources
								.getColor(R.color.deep_white));
						viewHolder.back.setBackgroundColor(resources
								.getColor(R.color.deep_white));
						break;

					case MotionEvent.ACTION_CANCEL:
						if (tag != null
								&& tag.equalsIgnoreCase(LanguageDB.strConnected)) {

						}
						viewHolder.linearLayout.setBackgroundColor(resources
								.getColor(R.color.deep_white));
						viewHolder.back.setBackgroundColor(resources
								.getColor(R.color.deep_white));
						break;

					}

					
				}
				// Returning true consumes every event for this row, so the view's own click
				// handling never runs; the dialog is opened from ACTION_UP instead.
				return true;
			}
		});

		return convertView;
	}

	/**
	 * position is the row index taken from the touched view's id; it is stored as the tag of both
	 * buttons, and the handlers read it back from there.
	 */
	private void connectForgetNetworkDialog(final int position) {
		final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.connect_forget_wifi_new);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        
		final TextView txtViewForWiFiSSID = (TextView) dialog.findViewById(R.id.txtViewForWiFiSSID);
		RippleView txtViewForConnectNetwork = (RippleView) dialog.findViewById(R.id.txtViewForConnectNetwork);
		TextView txtViewForConnectNetwork1 = (TextView) dialog.findViewById(R.id.txtViewForConnectNetwork1);
		RippleView txtViewForForgetNetwork = (RippleView) dialog.findViewById(R.id.txtViewForForgetNetwork);

		txtViewForWiFiSSID.setText(list.get(position).SSID);
		
		
		wifiInfo = wifiManager.getConnectionInfo();
		try {
			// Compares the SSID only, not the BSSID as getView does; if the SSID is null,
			// filterSSID returns null, toString throws, and the catch leaves the connect button as
			// the layout defines it.
			if(filterSSID(wifiInfo.getSSID()).
					toString().equals(filterSSID(list.get(position).SSID).toString())){
				txtViewForConnectNetwork.setEnabled(false);
				txtViewForConnectNetwork1.setTextColor(resources.getColor(R.color.dialog_btn_disable_txt_color));
			}
			else {
				txtViewForConnectNetwork.setEnabled(true);
				txtViewForConnectNetwork1.setTextColor(resources.getColor(R.color.dialog_btn_txt_color));
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		
		txtViewForConnectNetwork.setTag((Integer) position);
		txtViewForConnectNetwork.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

			@Override
			public void onComplete(RippleView v) {
				try {
					// Finds the first saved configuration with the same quote-stripped SSID, so of
					// several saved entries with that SSID only the first is used; it then
					// disconnects, enables that network and reconnects.
					for (int i = 0; i < knownWiFiListForConnectForget.size(); i++) {
						if (filterSSID(knownWiFiListForConnectForget
								.get(i).SSID).toString().equals(filterSSID(list.get((Integer) v.getTag()).SSID).toString())) {
							wifiManager.disconnect();
							// Passing true to enableNetwork asks the system to disable all other
							// saved networks, so the device is steered to this one.
							wifiManager.enableNetwork(knownWiFiListForConnectForget
									.get(i).networkId, true);
							// Read before reconnect so these values still describe the network
							// being left.
							String connectedWiFiSSID = SharedData.get_Connected_WiFi_SSID(context);
							String connectedStrength = SharedData.get_Connected_WiFi_Strength(context);
							boolean isConnected = wifiManager.reconnect();
							if(isConnected) {
								wifiInfo = wifiManager.getConnectionInfo();
								if(wifiInfo!= null) {
									// reconnect only reports whether the request was accepted, so
									// the connection info read here may still describe the old
									// network; on an SSID change the current usage is kept as the
									// previous network's usage.
									if(!connectedWiFiSSID.equals(wifiInfo.getSSID().toString())) {
										// keep the usage of the previous network before switching
										SharedData.set_Previous_WiFi_Data_Usage(context, SharedData.get_WiFi_Data_Usage(context));
										
									}
									SharedData.set_Connected_WiFi_Strength(context, (WiFiList.getSignalStrength(wifiInfo.getRssi()))+"");
									// The strength saved before the switch moves to the
									// last-strength slot, and the new connection's RSSI is saved
									// as a percentage.
									SharedData.set_Last_WiFi_Strength(context, connectedStrength);
								}
							}
							
							wiFiPriority.refreshList();
							notifyDataSetChanged();
							break;
						}
					}
					// Reached whether or not a match was found; an exception skips it, so the
					// dialog then stays open.
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});

		
		txtViewForForgetNetwork.setTag((Integer) position);
		txtViewForForgetNetwork.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

			@Override
			public void onComplete(RippleView v) {
				// Checks that the stored position still fits the list, which may have shrunk
				// through onRemove while the dialog was open.
				if(list != null && knownWiFiListForConnectForget != null && list.size()> (Integer) v.getTag() ){
				for (int i = 0; i < knownWiFiListForConnectForget.size(); i++) {
					if (filterSSID(knownWiFiListForConnectForget
							.get(i).SSID).toString().equals(
							filterSSID(list.get((Integer) v.getTag()).SSID).toString())) {
						wifiManager.removeNetwork(knownWiFiListForConnectForget
								.get(i).networkId);
						wiFiPriority.refreshList();
						notifyDataSetChanged();
						break;
					}
					}
				}
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Strips one pair of surrounding double quotes, as WifiInfo may report SSIDs quoted:
	 * "\"Home\"" becomes Home, Home is returned as is, and null stays null.
	 */
	private String filterSSID(String inputSSID) {
		if (inputSSID != null) {
			if (inputSSID.startsWith("\"") && inputSSID.endsWith("\"")) {
				return inputSSID.substring(1, inputSSID.length() - 1);
			} else {
				return inputSSID;
			}
		} else {
			return inputSSID;
		}
	}


	@Override
	public void onRemove(int which) {
		// Indexes outside the list are ignored without error.
		if (which >= 0 && which < list.size())
			list.remove(which);
	}

	@Override
	public void onDrop(int from, int to) {
		// The item is removed first, so to is an index into the shortened list: [A,B,C] with from
		// 0 and to 2 becomes [B,C] and then [B,C,A].
		ScanResult temp = list.get(from);
		list.remove(from);
		list.add(to, temp);
	}
	
	/**
	 * The value stored here is overwritten the next time getView or the dialog reads the
	 * connection info.
	 */
	public void setConnectedWiFiSSID(WifiInfo info) {
		wifiInfo = info;
	}

}
