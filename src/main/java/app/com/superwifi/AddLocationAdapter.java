/*
 * Drives an expandable list in which each group is a location and its children are Wi-Fi networks
 * with their priorities. Group rows toggle expansion, rename the location through a CustomPrompt
 * and delete it after confirmation. Rename and delete write to DbHandler and then reload the list
 * from the hosting PrefferedWifiActivity before refreshing the view. setList and setDb must both
 * be called before the list is shown, because counts, views and click handlers read list and
 * sqLiteDB.
 */
package app.com.superwifi;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WiFiPriorityAttribute;

public class AddLocationAdapter extends BaseExpandableListAdapter {
	private ExpandableListView listview;
	private LayoutInflater inflater;
	private List<WiFiPriorityAttribute> list;
	private Context context;
	private Resources resources;
	private DbHandler sqLiteDB;

	public AddLocationAdapter(Context context, ExpandableListView listview) {

		inflater = LayoutInflater.from(context);
		this.listview = listview;
		this.context = context;
		resources = context.getResources();

	}

	public void setDb(DbHandler sqLiteDB) {
		this.sqLiteDB = sqLiteDB;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the child index itself rather than the network record; row content is read from
		// list in getChildView.
		return childPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		WiFiPriorityAttribute parent_data = list.get(groupPosition);
		WiFiPriorityAttribute child_data = parent_data.childlist.get(childPosition);
		// A new child row is inflated on every call instead of reusing convertView.
		View view = inflater.inflate(R.layout.childdata, parent, false);
		TextView name = (TextView) view.findViewById(R.id.wifi_name);
		TextView priority = (TextView) view.findViewById(R.id.priority_value);
		name.setText(child_data.ssid);
		// Prefixes the localized priority label to the number, so the label followed by 3 reads as
		// that label plus "3".
		priority.setText(context.getResources().getString(R.string.strPriority) +child_data.priority);
		return view;

	}

	@Override
	public int getChildrenCount(int groupPosition) {

		int chidren_num = 0;
		// A group whose childlist is null reports zero children, so it can be expanded without any
		// child rows appearing.
		if (list.get(groupPosition).childlist != null) {
			chidren_num = list.get(groupPosition).childlist.size();

		}
		return chidren_num;

	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		ParentHolder pHolder;
		// The first inflation stores the looked-up views in a ParentHolder tag; recycled rows read
		// them back from that tag instead of searching again.
		if (convertView == null) {

			pHolder = new ParentHolder();

			convertView = inflater.inflate(R.layout.parentview, null);

			pHolder.location_name = (TextView) convertView.findViewById(R.id.location_name);

			pHolder.background = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);

			pHolder.linearLayout1 = (RelativeLayout) convertView.findViewById(R.id.linearLayout1);

			pHolder.edit_button = (ImageButton) convertView.findViewById(R.id.edit_location);

			pHolder.delete = (ImageButton) convertView.findViewById(R.id.delete_location);

			pHolder.up_down = (ImageButton) convertView.findViewById(R.id.up_down_button);

			pHolder.background.setTag(pHolder);
			convertView.setTag(pHolder);
		} else {

			pHolder = (ParentHolder) convertView.getTag();

		}

		WiFiPriorityAttribute parent_data = list.get(groupPosition);

		// A recycled row can show any group, so the current group position is written into the
		// clickable views' ids on each bind. The shared listeners below read the position from
		// v.getId().
		pHolder.background.setId(groupPosition);
		pHolder.background.setTag(pHolder);

		pHolder.linearLayout1.setId(groupPosition);
		pHolder.linearLayout1.setTag(pHolder);

		pHolder.location_name.setText(parent_data.location);
		pHolder.delete.setId(groupPosition);// update position
		pHolder.edit_button.setId(groupPosition);// update position
		if (!listview.isGroupExpanded(groupPosition)) {

		}

		pHolder.linearLayout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ParentHolder tag = (ParentHolder) v.getTag();
				// v is linearLayout1, whose id holds the group position, so the same listener
				// works for whichever group the row currently shows.
				if (listview.isGroupExpanded(v.getId())) {

					listview.collapseGroup(v.getId());

				} else {

					listview.expandGroup(v.getId());

				}

			}
		});

		pHolder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteLocationDialog(v.getId());
			}
		});

		pHolder.edit_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the edit prompt filled with the location's current name; the entered name
				// comes back through finish.
				final CustomPrompt prompt = new CustomPrompt(context, R.style.Transparent, CustomPrompt.LOCATION_EDIT,
						list.get(v.getId()).location.toString());
				prompt.show();

				// The clicked row's position is captured now, because by the time the prompt
				// finishes the view may have been rebound to another group.
				final int viewId = v.getId();
				prompt.setDialogResult(new CustomPrompt.OnMyDialogResult() {
					@Override
					public void finish(String result) {
						// The rename deletes every priority row for the old location and
						// re-inserts each child SSID under the new name. Each child's index
						// becomes its priority: children A and B give (new, A, 0) and (new, B, 1).
						sqLiteDB.deletePriorityData(list.get(viewId).location);
						for (int i = 0; i < list.get(groupPosition).childlist.size(); i++) {
							sqLiteDB.insertPriorityData(result, list.get(groupPosition).childlist.get(i).ssid, i);
						}
						// The adapter's context must be a PrefferedWifiActivity; any other Context
						// makes this cast throw ClassCastException.
						PrefferedWifiActivity obj = (PrefferedWifiActivity) context;
						// The list is replaced with a freshly loaded one before
						// notifyDataSetChanged, so the rename is shown as it now stands in the
						// database.
						list = obj.getDataList();
						obj.setDefaultLocation();

						notifyDataSetChanged();
						prompt.dismiss();
					}

				});

			}
		});

		return convertView;

	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ParentHolder {
		TextView location_name;
		RelativeLayout background;
		RelativeLayout linearLayout1;
		ImageButton edit_button;
		ImageButton delete;
		ImageButton up_down;
	}

	public void setList(List<WiFiPriorityAttribute> list) {
		this.list = list;
	}

	/**
	 * Deletes only when the prompt returns "yes", compared case-insensitively. "no" just closes
	 * the prompt, and any other result leaves it open. position is the group index taken from the
	 * delete button's id.
	 */
	private void deleteLocationDialog(final int position) {
		final CustomPrompt customMenu = new CustomPrompt(context, R.style.Transparent, CustomPrompt.DELETE_PROMPT, LanguageDB.strDeletePrompt);
		customMenu.show();
		customMenu.setDialogResult(new CustomPrompt.OnMyDialogResult() {
			@Override
			public void finish(String result) {
				if (result.equalsIgnoreCase("yes")) {
					sqLiteDB.deletePriorityData(list.get(position).location);
					PrefferedWifiActivity obj = (PrefferedWifiActivity) context;
					list = obj.getDataList();
					obj.setDefaultLocation();
					notifyDataSetChanged();
					customMenu.dismiss();
				} else if (result.equalsIgnoreCase("no")) {
					customMenu.dismiss();
				}
			}
		});
	}

}
