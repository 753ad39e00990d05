/*
 * Backs the firewall ListView with one row per app, each showing a name, an icon, a Wi-Fi box and
 * a data box. getView binds rows through a ViewHolder, and each checkbox carries its row position
 * as its view id so its listener can write the flag back to the right DataFireWallApp. The
 * select-all methods set one flag on every item and rebind the list. applyRules saves the flags
 * through Api, then applies iptables rules on a separate thread and disables the firewall if that
 * fails.
 */
package mig.datafirewall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.com.superwifi.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DataFireWallAdaptor extends BaseAdapter {

	/**
	 * The context is held weakly, and every use calls get() on it.
	 */
	private WeakReference<Context> weakReference;
	/**
	 * A new list holding the same item objects as the activity's list, so flag changes made here
	 * are seen through both. Its order is the row order.
	 */
	private ArrayList<DataFireWallApp> fireWallApps;
	/**
	 * The activity whose select-all boxes are cleared when a row is unchecked.
	 */
	private DataFireWall fireWall;

	public void applyRules() {
		
		// Saving finishes on the caller's thread before the apply thread is started.
		Api.saveRules(weakReference.get(), this.fireWallApps);		
		
		new Thread() {
			public void run() {
				// If applying the saved rules returns false, the firewall is marked disabled
				// through Api.
				if(!Api.applySavedIptablesRules(weakReference.get(), false)) {
					Api.setEnabled(weakReference.get(), false);
				}
			}
		}.start();
	}

	DataFireWallAdaptor(Context ctx, ArrayList<DataFireWallApp> apps,
			DataFireWall fire) {
		weakReference = new WeakReference<Context>(ctx);
		this.fireWallApps = new ArrayList<DataFireWallApp>();
		this.fireWall = fire;
			fireWallApps.addAll(apps);
		
	}

	public int getCount() {
		return this.fireWallApps.size();

	}

	public Object getItem(int position) {
		DataFireWallApp wallApp = this.fireWallApps.get(position);

		return wallApp;

	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Assign views for each row.
	 */

	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) weakReference.get()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder = null;

		// A fresh row is inflated and its child views are cached in a ViewHolder stored as the
		// view's tag; a recycled row reuses the cached views.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.data_firewall_list, null);

			holder.linearLayout = (LinearLayout) convertView
					.findViewById(com.fenririx.Engine.R.id.linearLayout1);
			
			holder.txtViewForDataFirewallTitle = (TextView) convertView
					.findViewById(R.id.txtViewForDataFirewallTitle);
			holder.imgViewForDataFirewallIcon = (ImageView) convertView
					.findViewById(R.id.imgViewForDataFirewallIcon);
			holder.checkBoxForWiFi = (CheckBox) convertView
					.findViewById(R.id.checkBoxForWiFi);
			holder.checkBoxForData = (CheckBox) convertView
					.findViewById(R.id.checkBoxForData);

			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();	
			
		}

		if (position % 2 == 0) {
			holder.linearLayout
					.setBackgroundResource(com.fenririx.Engine.R.color.deep_white);
		} else {
			holder.linearLayout
			.setBackgroundResource(com.fenririx.Engine.R.color.deep_white);
		}

		
		holder.txtViewForDataFirewallTitle.setText(fireWallApps.get(position).appName);
		holder.imgViewForDataFirewallIcon.setImageDrawable(fireWallApps.get(position).appIcon);
		// The view id is set to the row position so the listeners below can find their item with
		// getId. This is redone on every bind because rows are recycled across positions.
		holder.checkBoxForWiFi.setId(position);
		holder.checkBoxForData.setId(position);
		if (fireWallApps.get(position).selected_wifi) {
			holder.checkBoxForWiFi.setChecked(true);
		} else {
			holder.checkBoxForWiFi.setChecked(false);

		}
		if (fireWallApps.get(position).selected_3g) {
			holder.checkBoxForData.setChecked(true);
		} else {
			holder.checkBoxForData.setChecked(false);

		}

		/*check box 3g click action*/
		holder.checkBoxForData.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		// Writes the data flag for the row. Only an uncheck touches shared state: it lowers the
		// activity's data count and clears its select-all data box.
		public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				int id=buttonView.getId();
				DataFireWallAdaptor.this.fireWallApps.get(id).selected_3g = isChecked;
				if (!isChecked) {
					DataFireWall.threegAppsCount--;
					fireWall.setThreegSelectAllvisiblity(false);
				}

			}

		});
		/*Checkbox wifi click action*/
		holder.checkBoxForWiFi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// Same as the data listener, for the Wi-Fi flag, count and select-all box.
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				int id=buttonView.getId();
				DataFireWallAdaptor.this.fireWallApps.get(id).selected_wifi = isChecked;
				if (!isChecked) {
					DataFireWall.wifiAppsCount--;
					fireWall.setWifiSelectAllvisiblity(false);
				}

			}

		});
		
		return convertView;
	}
	/*it checks the checkbox for the list check on select all button*/
	public void SelectAllWifiCheckbox(boolean visiBlity) {
		
		// Both branches set every item's Wi-Fi flag to the argument. notifyDataSetChanged then
		// rebinds the visible rows so their boxes match.
		if (visiBlity) {
			for (int s = 0; s < fireWallApps.size(); s++) {

				DataFireWallApp dfa = fireWallApps.get(s);
				dfa.selected_wifi = visiBlity;
			}

		} else {
			for (int s = 0; s < fireWallApps.size(); s++) {
				DataFireWallApp dfa = fireWallApps.get(s);
				dfa.selected_wifi = visiBlity;

			}

		}
		notifyDataSetChanged();
	}

	/*it checks the checkbox for the list check on select all button*/
	public void SelectAll3gCheckbox(boolean visiBlity) {
		// Works like SelectAllWifiCheckbox, but for the data flag.
		if (visiBlity) {
			for (int s = 0; s < fireWallApps.size(); s++) {
				
				DataFireWallApp dfa = fireWallApps.get(s);
				dfa.selected_3g = visiBlity;
				
			}

		} else {
			for (int s = 0; s < fireWallApps.size(); s++) {
				DataFireWallApp dfa = fireWallApps.get(s);
				dfa.selected_3g = visiBlity;

			}

		}
		notifyDataSetChanged();
	}
	
	/**
	 * Caches a row's child views so getView does not repeat findViewById on recycled rows.
	 */
	public class ViewHolder {
		public TextView txtViewForDataFirewallTitle;
		public ImageView imgViewForDataFirewallIcon;
		public CheckBox checkBoxForWiFi;
		public CheckBox checkBoxForData;
		public LinearLayout linearLayout;
	}
}
