/*
 * Backs a reorderable list of scanned Wi-Fi networks: each row shows a ScanResult's SSID, a
 * security label built from its capabilities string and a signal percentage, and the row matching
 * the current connection by SSID and BSSID is drawn green on grey. The hosting Context must also
 * be the WiFiPriority screen, whose isSwitchLeft flag hides the drag handles and whose refreshList
 * is called after a connect or forget. Touching a row recolours it and, on release, opens a dialog
 * that connects to or forgets the matching saved network through WifiManager. Drag and swipe
 * gestures arrive through onDrop and onRemove, which edit the shared list in place.
 */
package app.com.superwifi;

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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the remove and drop callbacks so a drag-sort list can delete and reorder entries;
 * getView reads the same list those callbacks change.
 */
public class PriorityWiFiListAdapter extends BaseAdapter implements RemoveListener,DropListener{

	Context context;
	/**
	 * Holds the caller's ArrayList itself, not a copy, so onRemove and onDrop change the list the
	 * caller holds; each position maps directly to a row.
	 */
	ArrayList<ScanResult> list;
	LayoutInflater layoutInflater;
	private Resources resources;
	/**
	 * Connection state used by getView to spot the connected row; set in the constructor, replaced
	 * by setConnectedWiFiSSID and re-read each time the dialog opens.
	 */
	WifiInfo wifiInfo = null;
	WiFiPriority wiFiPriority;
	private WifiManager wifiManager;
	/**
	 * Saved networks read once in the constructor; the connect and forget handlers search this
	 * snapshot rather than a fresh read.
	 */
	private List<WifiConfiguration> knownWiFiListForConnectForget;
	
	/**
	 * This method is used to initialize the variables.
	 * @param context
	 * @param list
	 */
	public PriorityWiFiListAdapter(Context context, ArrayList<ScanResult> list) {

		this.context               = context;
		this.list                  = list;
		this.resources             = context.getResources();
		// The cast throws ClassCastException unless the Context is the WiFiPriority screen.
		this.wiFiPriority          = (WiFiPriority) context;
		wifiManager                = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifiInfo                   = wifiManager.getConnectionInfo();
		knownWiFiListForConnectForget       = wifiManager.getConfiguredNetworks();
		layoutInflater             = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById; it is stored as the tag of
	 * both the row and its inner RelativeLayout.
	 */
	public class ViewHolder {
		private LinearLayout back;
		public RelativeLayout linearLayout;
		public ImageView imgViewForDragDropList;
		public TextView  txtViewForPriorityWiFiSSID;
		public TextView  txtViewForPriorityWiFiSecurityType;
		public TextView  txtViewForPriorityWiFiSignalStrength;
		public ImageView imgViewForPriorityWiFi;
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
		// The id is simply the position, so it changes when rows are dragged or removed.
		return position;
	}


	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder viewHolder = null;
		
		if(view == null){
			view = layoutInflater.inflate(R.layout.priority_wifi, null);
			viewHolder = new ViewHolder();
			
			viewHolder.back = (LinearLayout) view.findViewById(R.id.mybaseid);
			viewHolder.linearLayout                = (RelativeLayout) view.findViewById(R.id.linearLayout1);
			viewHolder.imgViewForDragDropList      = (ImageView) view.findViewById(R.id.imgViewForDragDropList);
			viewHolder.txtViewForPriorityWiFiSSID  = (TextView) view.findViewById(R.id.txtViewForPriorityWiFiSSID);
			viewHolder.txtViewForPriorityWiFiSecurityType     = (TextView) view.findViewById(R.id.txtViewForPriorityWiFiSecurityType);
			viewHolder.txtViewForPriorityWiFiSignalStrength   = (TextView) view.findViewById(R.id.txtViewForPriorityWiFiSignalStrength);
			viewHolder.imgViewForPriorityWiFi      = (ImageView) view.findViewById(R.id.imgViewForPriorityWiFi);
			
			// The touch listener is attached to linearLayout and receives that view, so the holder
			// must also be its tag for the listener to find it.
			viewHolder.linearLayout.setTag(viewHolder);
			view.setTag(viewHolder);
		
		}else {
           
			viewHolder = (ViewHolder) view.getTag();
		
		 } 
		viewHolder.txtViewForPriorityWiFiSSID.setText(""+list.get(position).SSID);
					/**
					* Get network capabilities of scanned wifi's into "capabilities" string variable.
					*/
					String capabilities = list.get(position).capabilities;
					// Used only to tell whether the matching row is fully connected or still
					// authenticating.
					ConnectivityManager cnManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo wifi_connectivity = cnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					try {
						// A row counts as connected only if both the quote-stripped SSID and the
						// BSSID match; an SSID match alone, such as another access point of the
						// same network, takes the normal branch.
						if (wifiInfo != null && (null != wifiInfo.getSSID())
								&& filterSSID(wifiInfo.getSSID()).equals(filterSSID(list.get(position).SSID))
								&& list.get(position).BSSID.equals(wifiInfo.getBSSID())) {
							// The connected text shows only when the system reports Wi-Fi
							// connected; a matching row that is still joining shows the
							// authenticating text.
							if ((wifi_connectivity.isConnected())) {
								viewHolder.txtViewForPriorityWiFiSecurityType.setText(LanguageDB.strConnected);
								/**
								 * To avoid the re-populate of list when network gets automatically connected
								 * */
								WiFiPriority.isRefresh = false;
							}else{
								viewHolder.txtViewForPriorityWiFiSecurityType.setText(LanguageDB.strAuthenticating);
							}
							viewHolder.imgViewForDragDropList.setBackgroundResource(R.drawable.selected_list_move);
							viewHolder.txtViewForPriorityWiFiSSID.setTextColor(resources.getColor(R.color.green));
							viewHolder.txtViewForPriorityWiFiSecurityType.setTextColor(resources.getColor(R.color.green));
							viewHolder.txtViewForPriorityWiFiSignalStrength.setTextColor(resources.getColor(R.color.green));
							viewHolder.imgViewForPriorityWiFi.setBackgroundResource(R.drawable.selected_wifi_icon);
							viewHolder.linearLayout.setBackgroundColor(resources.getColor(R.color.deep_grey));
							viewHolder.back.setBackgroundColor(resources.getColor(R.color.deep_grey));
						} else {
							// Order matters: [WPA-PSK-TKIP][WPA2-PSK-CCMP] passes the first test,
							// [WPA-PSK-TKIP] the second, [WPA2-PSK-CCMP] fails both earlier tests
							// and gets WPA2, [WEP] gets WEP, and anything else is shown as open.
							if (capabilities.contains("WPA-") && capabilities.contains("WPA2"))
								viewHolder.txtViewForPriorityWiFiSecurityType.setText(LanguageDB.strWPAWPA2PSK);
							else if (capabilities.contains("WPA") && !capabilities.contains("WPA2"))
								viewHolder.txtViewForPriorityWiFiSecurityType.setText(LanguageDB.strWPAPSK);
							else if (capabilities.contains("WPA2"))
								viewHolder.txtViewForPriorityWiFiSecurityType.setText(LanguageDB.strWPA2PSK);
							else if (capabilities.contains("WEP"))
								viewHolder.txtViewForPriorityWiFiSecurityType.setText(LanguageDB.strWEP);
							else
								viewHolder.txtViewForPriorityWiFiSecurityType.setText(LanguageDB.strOpen);
							// Every colour and image is reset here because rows are recycled; a
							// view last used for the connected row would otherwise stay green on
							// grey.
							viewHolder.imgViewForDragDropList.setBackgroundResource(R.drawable.selected_list_move_s);
							viewHolder.txtViewForPriorityWiFiSSID.setTextColor(resources.getColor(R.color.light_black));
							viewHolder.txtViewForPriorityWiFiSecurityType.setTextColor(resources.getColor(R.color.light_black));
							viewHolder.txtViewForPriorityWiFiSignalStrength.setTextColor(resources.getColor(R.color.light_black));
							viewHolder.imgViewForPriorityWiFi.setBackgroundResource(R.drawable.unselected_wifi_icon);
							viewHolder.linearLayout.setBackgroundColor(Color.TRANSPARENT);
							viewHolder.back.setBackgroundColor(Color.TRANSPARENT);
						}
					} catch (Exception e) {
						// A failure here, for instance a null BSSID or capabilities string, is
						// only logged; the row keeps whatever text and colours were set before it.
						e.printStackTrace();
					}
					/**
					* Method to set signal strength percentage for scanned wifi network.
					*/
					viewHolder.txtViewForPriorityWiFiSignalStrength.setText(getSignalStrength(list.get(position).level) + "%");
					// The row's id carries its position; the touch listener passes view.getId() to
					// the dialog, which uses it to index the list.
					viewHolder.linearLayout.setId(position);
					/**
					 * Hide drag drop icon when switch is left
					 */
					if(wiFiPriority.isSwitchLeft){
						viewHolder.imgViewForDragDropList.setVisibility(View.GONE);
					}else{
						viewHolder.imgViewForDragDropList.setVisibility(View.VISIBLE);
					}
					/**
					 * Method is used to handel the priority wifi active list item background and
					 * detect the action occurred on the linear layout.
					 */
					viewHolder.linearLayout.setOnTouchListener(new OnTouchListener() {
				
								@Override
								public boolean onTouch(View view, MotionEvent event)
								{
								  int action  = event.getAction();
								  ViewHolder viewHolder = (ViewHolder)view.getTag();
								  // The label text, not a flag, decides whether the row is the
								  // connected one, by comparing it with LanguageDB.strConnected
								  // ignoring case.
								  String strHeader = viewHolder.txtViewForPriorityWiFiSecurityType.getText().toString();
								  // With the drag handle shown, a press highlights the row even
								  // when it is connected; every other event falls through to the
								  // switch.
								  if(action == MotionEvent.ACTION_DOWN  && wiFiPriority.isSwitchLeft == false){
									  viewHolder.imgViewForDragDropList.setBackgroundResource(R.drawable.selected_list_move);
									  viewHolder.txtViewForPriorityWiFiSSID.setTextColor(resources.getColor(R.color.green));
									  viewHolder.txtViewForPriorityWiFiSecurityType.setTextColor(resources.getColor(R.color.green));
									  viewHolder.txtViewForPriorityWiFiSignalStrength.setTextColor(resources.getColor(R.color.green));
									  viewHolder.imgViewForPriorityWiFi.setBackgroundResource(R.drawable.selected_wifi_icon);
									  viewHolder.linearLayout.setBackgroundColor(resources.getColor(R.color.deep_grey));
									  viewHolder.back.setBackgroundColor(resources.getColor(R.color.deep_grey));
								  }else{
								      switch(action)
								        {
								           // Reached only when isSwitchLeft is true, since the
								           // earlier test catches presses otherwise; the connected
								           // row is already highlighted, so it is left alone.
								           case MotionEvent.ACTION_DOWN: 
								              if(strHeader==null || !strHeader.equalsIgnoreCase(LanguageDB.strConnected)){
									              viewHolder.imgViewForDragDropList.setBackgroundResource(R.drawable.selected_list_move);
									              viewHolder.txtViewForPriorityWiFiSSID.setTextColor(resources.getColor(R.color.green));
									              viewHolder.txtViewForPriorityWiFiSecurityType.setTextColor(resources.getColor(R.color.green));
									              viewHolder.txtViewForPriorityWiFiSignalStrength.setTextColor(resources.getColor(R.color.green));
									              viewHolder.imgViewForPriorityWiFi.setBackgroundResource(R.drawable.selected_wifi_icon);
									              viewHolder.linearLayout.setBackgroundColor(resources.getColor(R.color.deep_grey));
									              viewHolder.back.setBackgroundColor(resources.getColor(R.color.deep_grey));
								               }
								 	         break;
										   case MotionEvent.ACTION_UP:   
										        // Release always opens the dialog; only a
										        // non-connected row first returns to its normal
										        // look.
										        if(strHeader!=null && strHeader.equalsIgnoreCase(LanguageDB.strConnected)){
											        connectForgetNetworkDialog(view.getId());
										        }else{
										        	viewHolder.imgViewForDragDropList.setBackgroundResource(R.drawable.selected_list_move_s);
												    viewHolder.txtViewForPriorityWiFiSSID.setTextColor(resources.getColor(R.color.light_black));
												    viewHolder.txtViewForPriorityWiFiSecurityType.setTextColor(resources.getColor(R.color.light_black));
												    viewHolder.txtViewForPriorityWiFiSignalStrength.setTextColor(resources.getColor(R.color.light_black));
												    viewHolder.imgViewForPriorityWiFi.setBackgroundResource(R.drawable.unselected_wifi_icon);
												    viewHolder.linearLayout.setBackgroundColor(Color.TRANSPARENT);
												    viewHolder.back.setBackgroundColor(Color.TRANSPARENT);
										        	connectForgetNetworkDialog(view.getId());
									             }
										        break;
									      case MotionEvent.ACTION_CANCEL:
                                              // A cancelled gesture, such as the list taking over
                                              // for a scroll, undoes the press highlight without
                                              // opening the dialog.
                                              if(strHeader==null || !strHeader.equalsIgnoreCase(LanguageDB.strConnected)){
                                                viewHolder.imgViewForDragDropList.setBackgroundResource(R.drawable.selected_list_move_s);
                                                viewHolder.txtViewForPriorityWiFiSSID.setTextColor(resources.getColor(R.color.light_black));
                                                viewHolder.txtViewForPriorityWiFiSecurityType.setTextColor(resources.getColor(R.color.light_black));
                                                viewHolder.txtViewForPriorityWiFiSignalStrength.setTextColor(resources.getColor(R.color.light_black));
                                                viewHolder.imgViewForPriorityWiFi.setBackgroundResource(R.drawable.unselected_wifi_icon);
                                                viewHolder.linearLayout.setBackgroundColor(Color.TRANSPARENT);
                                                viewHolder.back.setBackgroundColor(Color.TRANSPARENT);
                                              }
                                            break;
								      }
								  }
								// Returning true for every event keeps this view receiving the
								// rest of the gesture after ACTION_DOWN, so UP and CANCEL reach
								// the switch above.
								return true;
                                }});
		return view;
		
	}
	/**
	 * Method to calculate signal strength percentage.
	 * */
	public int getSignalStrength(int levels) {
		int signalStrength = 0;
		if (levels <= -100) {
			signalStrength = 0;
		} else {
			// Maps dBm to a rough percentage by adding 100: a level of -65 gives 35, and anything
			// at or below -100 gives 0.
			signalStrength = levels + 100;
		}

		return signalStrength;
	}
	
	/**
	 * This method is used to display the alert dialog to forget or connect the network.
	 * @param position
	 */
	private void connectForgetNetworkDialog(final int position) {

		final Dialog dialog = new Dialog(context,R.style.Transparent);
		// Must come before setContentView; Android rejects window features requested after content
		// is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.connect_forget_wifi);
		dialog.show();
        final TextView txtViewForWiFiSSID         = (TextView) dialog.findViewById(R.id.txtViewForWiFiSSID);
        final TextView txtViewForConnectNetwork   = (TextView) dialog.findViewById(R.id.txtViewForConnectNetwork);
        final TextView txtViewForForgetNetwork    = (TextView) dialog.findViewById(R.id.txtViewForForgetNetwork);
        final LinearLayout btnConnectNetwork      = (LinearLayout) dialog.findViewById(R.id.linearLayoutForConnecteNetwork);
        final LinearLayout btnForgetNetwork       = (LinearLayout) dialog.findViewById(R.id.linearLayoutForForgetNetwork);

		txtViewForWiFiSSID.setText(list.get(position).SSID);
		
		// Re-read so the Connect button reflects the current connection rather than the value held
		// since construction or the last setConnectedWiFiSSID.
		wifiInfo = wifiManager.getConnectionInfo();
		try{
			// Matches on SSID alone; if either SSID is null, filterSSID returns null and toString
			// throws, and the catch leaves the Connect button in its layout state.
			if (filterSSID(wifiInfo.getSSID()).toString().equals(filterSSID(list.get(position).SSID).toString())) {
				btnConnectNetwork.setEnabled(false);
				txtViewForConnectNetwork.setTextColor(resources.getColor(R.color.grey));
			} else {
				btnConnectNetwork.setEnabled(true);
				txtViewForConnectNetwork.setTextColor(resources.getColor(R.color.black));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		/**
		 * Handel the click event of connect button to connect a specified network.
		 */
		btnConnectNetwork.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The text turns blue while pressed and back to black on release, as press
				// feedback.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					txtViewForConnectNetwork.setTextColor(resources.getColor(R.color.blue));
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					txtViewForConnectNetwork.setTextColor(resources.getColor(R.color.black));
					// Finds the first saved entry whose SSID, once the quotes saved configurations
					// carry are removed, equals this row's SSID; saved "Home" and scanned Home
					// both become Home.
					for (int index = 0; index < knownWiFiListForConnectForget.size(); index++) {
						if (filterSSID(knownWiFiListForConnectForget.get(index).SSID).toString()
								.equals(filterSSID(list.get(position).SSID).toString())) {
							
						    wifiManager.disconnect();
							// Passing true asks the system to disable the other saved networks so
							// this one is tried; the disconnect before and reconnect after force
							// the switch.
							wifiManager.enableNetwork(knownWiFiListForConnectForget.get(index).networkId, true);
							wifiManager.reconnect();
							
							// Lets the WiFiPriority screen rebuild its data before this adapter
							// redraws.
							wiFiPriority.refreshList();
							PriorityWiFiListAdapter.this.notifyDataSetChanged();
							break;
						 }
					}
					// The dialog closes on release whether or not a saved match was found.
					dialog.dismiss();
					return true;
				}
				// Other actions are consumed too, so MOVE events do not reach another handler.
				return true;
			}
		});
		/**
		 * Handel the click event of forget button to forget the specified network.
		 */
		btnForgetNetwork.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_DOWN){
					txtViewForForgetNetwork.setTextColor(resources.getColor(R.color.blue));
				}else if(event.getAction() == MotionEvent.ACTION_UP){

					txtViewForForgetNetwork.setTextColor(resources.getColor(R.color.black));
					for (int index = 0; index < knownWiFiListForConnectForget.size(); index++) {
						if (filterSSID(knownWiFiListForConnectForget.get(index).SSID).toString().equals(filterSSID(list.get(position).SSID).toString())) {

							// Removes only the first saved entry with that SSID, then stops
							// searching.
							wifiManager.removeNetwork(knownWiFiListForConnectForget.get(index).networkId);

							wiFiPriority.refreshList();
							PriorityWiFiListAdapter.this.notifyDataSetChanged();
							break;
						}
					}
					dialog.dismiss();
					return true;
				}
				return true;
			}
		});
		
	}
	/**
	 * This method is used to filter the SSID from the netwrok name.
	 * @param SSID
	 * @return String SSID
	 */
	private String filterSSID(String SSID) {
		// Saved configurations wrap SSIDs in double quotes while scan results do not; stripping
		// them lets both compare equal.
		if ((SSID == null) || !SSID.startsWith("\"")) {
			return SSID;
		}
		// Strips one quote from each end only when both are present: "Home" becomes Home, while
		// "Home with no closing quote, and null, pass through unchanged.
		if (SSID.endsWith("\"")) {
			return SSID.substring(1, SSID.length() - 1);
		}
		return SSID;
	}
	  
	public void onRemove(int which) {
		// An out-of-range index is ignored instead of throwing.
		if(which < 0 || which >= list.size()) return;
	    list.remove(which);
    }

	/**
	 * Removal happens first, so to is an index in the shortened list; with [A,B,C,D], onDrop(0,2)
	 * gives [B,C,A,D]. Both indices must be valid, and neither callback calls
	 * notifyDataSetChanged.
	 */
	public void onDrop(int from, int to) {
		ScanResult temp = list.get(from);
		list.remove(from);
		list.add(to,temp);	
    }
	/**
	 * setConnectedWiFiSSID() used to sets active wifi
	 * @param wifiInfo
	 * @return void
	 * 
	 */
	public void setConnectedWiFiSSID(WifiInfo wifiInfo){
		
		// Takes effect only when rows are next bound, such as after notifyDataSetChanged.
		this.wifiInfo = wifiInfo;
		
	}
}
