package mig.opennet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.com.superwifi.R;
import app.com.superwifi.Utility;

import java.util.List;

import mig.DbHandler.OpenNetData;

/**
 * One row per open network the app has joined: its name and when it was used.
 */
public class UsedOpenWifiAdopter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<OpenNetData> list;

	public UsedOpenWifiAdopter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/** Kept by reference; call notifyDataSetChanged after changing it. */
	public void setList(List<OpenNetData> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.used_open_wifi_row, null);
			vHolder.name = (TextView) convertView.findViewById(R.id.txtUsedWifiName);
			vHolder.date = (TextView) convertView.findViewById(R.id.txtUsedWifiDate);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		OpenNetData data = list.get(position);
		vHolder.name.setText(data.name);
		vHolder.date.setText(Utility.getDate("" + data.date));
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView date;
	}
}
