/*
 * Binds a list of speed test records to list rows, showing a network icon, the formatted time, the
 * ping and the download and upload speeds with their unit. Rows are recycled through a tag holder,
 * so each row's child views are looked up only once, when the row is first inflated.
 */
package mig.checkSpeed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.superwifi.R;
import app.com.superwifi.Utility;

import java.util.List;

public class CheckSpeedAdopter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<SpeedData> list;
	
	public CheckSpeedAdopter(Context context, List<SpeedData> list)
	{
		inflater = LayoutInflater.from(context);
		this.list=list;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list instead of failing.
		return list == null ? 0 : list.size();
		
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		
		// convertView is null only when the list has no row to recycle; otherwise its tag already
		// holds the child views found when it was inflated.
		if(convertView==null)
		{
			vHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.check_speed_row_new, null);
			
			vHolder.network_type = (ImageView) convertView.findViewById(R.id.network_type);
			vHolder.time = (TextView) convertView.findViewById(R.id.time_view);
			vHolder.ping = (TextView) convertView.findViewById(R.id.ping_text);
			vHolder.download_data = (TextView) convertView.findViewById(R.id.download_text);
			vHolder.upload_data = (TextView) convertView.findViewById(R.id.upload_text);
			
			convertView.setTag(vHolder);
		}
		else
		{
			vHolder = (ViewHolder) convertView.getTag();
		}
		
		
		SpeedData sp=list.get(position);
		
		// Any network type other than "wifi" (compared ignoring case), including null, gets the
		// other network icon.
		if ("wifi".equalsIgnoreCase(sp.getNetwork_type()))
		{
			vHolder.network_type.setImageResource(R.drawable.logs_wifi);
		}	
		else
		{
			vHolder.network_type.setImageResource(R.drawable.logs_network);
		}	
		
		
		/**
		 * Change date format 
		 */
		vHolder.time.setText(Utility.getDate(sp.getDate()));
		
		if(sp.getPing() == null)
			vHolder.ping.setText("null");	
		else
			vHolder.ping.setText(sp.getPing() + "ms");	
		
		// This check is case sensitive: only exactly "kbps" gets that suffix, and every other
		// value, including null, is labelled mbps.
		if ("kbps".equals(sp.getSpeed_unit()))
		{
			vHolder.download_data.setText(sp.getDownload() + "kbps");
			vHolder.upload_data.setText(sp.getUpload() + "kbps");
			
		}	
		else
		{
			vHolder.download_data.setText(sp.getDownload() + "mbps");
			vHolder.upload_data.setText(sp.getUpload() + "mbps");
		
		}	
		
		
		return convertView;
	}
	
	static class ViewHolder
	{
		
		ImageView network_type;
		TextView time;
		TextView ping;
		TextView download_data;
		TextView upload_data;
	}
}
