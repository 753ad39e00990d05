/*
 * Backs a drag-and-drop list of saved Wi-Fi priorities, showing each entry's SSID. Removals and
 * drops edit the list passed in directly, and getPriorityList returns that same list, so callers
 * read the new order from it.
 */
package app.com.superwifi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mig.DbHandler.WiFiPriorityAttribute;

public class PrioritySetAdopter extends BaseAdapter implements RemoveListener,
		DropListener {
	private List<WiFiPriorityAttribute> name = null;
	private LayoutInflater mInflater;

	public PrioritySetAdopter(Context ctx, List<WiFiPriorityAttribute> name) {
		this.name = name;
		mInflater = LayoutInflater.from(ctx);
	}

	/**
	 * Out-of-range indexes are ignored and nothing changes.
	 */
	public void onRemove(int which) {
		if (which < 0 || which >= name.size())
			return;
		name.remove(which);
	}

	/**
	 * The item is removed before it is inserted, so to indexes the shortened list; with [A,B,C],
	 * from 0 to 2 gives [B,C] and then [B,C,A]. Unlike onRemove, indexes are not checked, so an
	 * out-of-range one throws.
	 */
	public void onDrop(int from, int to) {
		WiFiPriorityAttribute temp = name.get(from);
		name.remove(from);
		name.add(to, temp);
	}

	public int getCount() {
		// A null list counts as empty.
		return (name == null) ? 0 : name.size();
	}

	public Object getItem(int position) {
		return name.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.prioritydialoglist, null);

			holder.nametext = (TextView) convertView
					.findViewById(R.id.textView1);
			holder.drager = (ImageView)convertView.findViewById(R.id.imgViewForDragDropList);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the SSID is bound for each row.
		holder.nametext.setText(name.get(position).ssid);
		return convertView;
	}

	public List<WiFiPriorityAttribute> getPriorityList() {
		return name;
	}

	class ViewHolder {

		TextView nametext;
		ImageView drager;
	}

}
