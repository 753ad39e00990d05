/*
 * Supplies list rows for scanned Wi-Fi networks, one row per ScanResult in the list it is given.
 * Each row shows the SSID, the signal as a percentage and in dBm, and a status label. The row
 * whose SSID and BSSID match the current connection is drawn in blue as connected or
 * authenticating, and all other rows are labelled open. Row views are recycled through a
 * ViewHolder kept as the view's tag.
 */
package app.com.superwifi;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class OpenWiFiListAdapter extends BaseAdapter {

	Context context;
	/**
	 * Held by reference, so changes to the caller's list show once the adapter is told its data
	 * changed.
	 */
	ArrayList<ScanResult> list;
	LayoutInflater layoutInflater;
	private Resources resources;
	private WifiManager wifiManager;

	public OpenWiFiListAdapter(Context context,	ArrayList<ScanResult> wifiList) {
		this.context = context;
		this.list = wifiList;
		resources = this.context.getResources();
		wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
		layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row looks up each child view once and keeps them in the holder; recycled rows take
		// the holder back from the tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.unknown_wifi, null);
			holder = new ViewHolder();
			holder.linearLayout = (RelativeLayout) convertView.findViewById(R.id.linearLayout1);
			holder.txtViewForOpenWiFiSSID = (TextView) convertView.findViewById(R.id.txtViewForUnknownWiFiSSID);
			holder.txtViewForOpenWiFiSecurityType = (TextView) convertView.findViewById(R.id.txtViewForUnknownWiFiSecurityType);
			holder.txtViewForOpenWiFiSignalStrength = (TextView) convertView.findViewById(R.id.txtViewForUnknownWiFiSignalStrength);
			holder.imgViewForOpenWiFi = (ImageView) convertView.findViewById(R.id.imageViewForUnknownWiFi);
			holder.txtViewForStrength_dbm=(TextView) convertView.findViewById(R.id.txtViewForStrength_dbm);
			// The holder is also tagged on the inner layout, so code holding only that layout can
			// reach it.
			holder.linearLayout.setTag(holder);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Concatenating "" keeps null out of setText; a null SSID shows as the text null.
		holder.txtViewForOpenWiFiSSID.setText(list.get(position).SSID + "");

		// Connection state is read again for every row drawn.
		WifiInfo lastWiFiInfo = wifiManager.getConnectionInfo();
		NetworkInfo mWifi = ((ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// Both SSID and BSSID must match, so another access point with the same name is not marked
		// as current.
		if (lastWiFiInfo != null && lastWiFiInfo.getSSID() != null && WiFiList.filterSSID(lastWiFiInfo.getSSID()).equals(list.get(position).SSID) && lastWiFiInfo.getBSSID() != null	&& lastWiFiInfo.getBSSID().equals(list.get(position).BSSID)) {

			// A row that matches but is not yet connected, for example one still mid-handshake,
			// shows as authenticating.
			if (mWifi.isConnected()) {
				holder.txtViewForOpenWiFiSecurityType.setText(LanguageDB.strConnected);
			} else {
				holder.txtViewForOpenWiFiSecurityType.setText(LanguageDB.strAuthenticating);
			}
			holder.txtViewForOpenWiFiSSID.setTextColor(resources.getColor(R.color.deep_blue));
			holder.txtViewForOpenWiFiSecurityType.setTextColor(resources.getColor(R.color.deep_blue));
			holder.txtViewForOpenWiFiSignalStrength.setTextColor(resources.getColor(R.color.deep_blue));
		} else {
			// Colours are set on this path too, because a recycled view may still carry the blue
			// of a connected row.
			holder.txtViewForOpenWiFiSecurityType.setText(LanguageDB.strOpen);
			holder.txtViewForOpenWiFiSSID.setTextColor(resources.getColor(R.color.mainpage_grid_textcolor_largefont));
			holder.txtViewForOpenWiFiSecurityType.setTextColor(resources.getColor(R.color.mainpage_grid_textcolor_largefont));
			holder.txtViewForOpenWiFiSignalStrength.setTextColor(resources.getColor(R.color.mainpage_grid_textcolor_largefont));
		}
		// level is the RSSI in dBm; for example, -65 shows as "(-65 dbm)", and the percentage
		// below comes from WiFiList.getSignalStrength on the same value.
		holder.txtViewForStrength_dbm.setText("("+list.get(position).level + " dbm)");
		holder.txtViewForOpenWiFiSignalStrength.setText(WiFiList.getSignalStrength(list.get(position).level) + "%");
		// The layout id is set to the position, so a handler that receives this view can recover
		// its row.
		holder.linearLayout.setId(position);
		return convertView;
	}

	public class ViewHolder {
		public TextView txtViewForOpenWiFiSSID;
		public TextView txtViewForOpenWiFiSecurityType;
		public TextView txtViewForOpenWiFiSignalStrength;
		public TextView txtViewForStrength_dbm;
		public ImageView imgViewForOpenWiFi;
		public RelativeLayout linearLayout;
	}
}
