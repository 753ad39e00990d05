/*
 * Lists saved locations from a WiFiPriorityAttribute list handed in through setList, each row
 * showing the location text and a delete icon. Lifting a touch on the icon opens a yes/no
 * CustomPrompt; "yes" deletes that location through DbHandler, reloads the whole list with
 * getAllLocation and refreshes the rows. setList must be called before the list view asks for
 * rows, since getCount reads list.size().
 */
package app.com.superwifi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WiFiPriorityAttribute;

public class AddLocationListAdapter extends BaseAdapter {

	Context context;
	List<WiFiPriorityAttribute> list;
	LayoutInflater layoutInflater;
	DbHandler sqLiteDB;

	public AddLocationListAdapter(Context context, DbHandler sqLiteDB) {
		this.context = context;
		this.sqLiteDB = sqLiteDB;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// Inflates and caches child views only for new rows; recycled rows reuse the holder stored
		// in their tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.location, null);
			viewHolder = new ViewHolder();
			viewHolder.linearLayout = (LinearLayout) convertView
					.findViewById(R.id.linearLayout1);
			viewHolder.txtViewForLocation = (TextView) convertView
					.findViewById(R.id.txtViewForLocation);
			viewHolder.imgViewForDelete = (ImageView) convertView
					.findViewById(R.id.imgViewForDelete);
			viewHolder.linearLayout.setTag(viewHolder);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.txtViewForLocation.setText(list.get(position).location);

		
		// The delete icon's id carries the row position
		viewHolder.imgViewForDelete.setId(position);
		// The listener is set again on every bind so a recycled row acts on its current position.
		// It returns true for every event, so it receives the ACTION_UP that starts the prompt.
		viewHolder.imgViewForDelete.setOnTouchListener(new View.OnTouchListener() {


			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.selected_delete);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.drawable.unselected_delete);					
					deleteLocationDialog(v.getId());
					break;
				case MotionEvent.ACTION_CANCEL:
					v.setBackgroundResource(R.drawable.unselected_delete);
					break;
				default:
					break;
				}
				return true;
			}
		});
		

		return convertView;
	}

	public void setList(List<WiFiPriorityAttribute> priorityList) {

		list = priorityList;
		
	}




	private void deleteLocationDialog(final int position) {

		final CustomPrompt customMenu = new CustomPrompt(context,
				R.style.Transparent, CustomPrompt.DELETE_PROMPT, LanguageDB.strDeletePrompt);

		customMenu.show();
		customMenu.setDialogResult(new CustomPrompt.OnMyDialogResult() {
			public void finish(String result) {

				// Any answer other than yes or no leaves the prompt open.
				if (result.equalsIgnoreCase("yes")) {

					{
						sqLiteDB.deletePriorityData(list.get(position).location);
						// After the delete the list is reloaded rather than edited in place, so
						// row positions match the stored data again; for example, deleting row 1
						// of 3 leaves the old row 2 at position 1.
						list = sqLiteDB.getAllLocation();

						AddLocationListAdapter.this.notifyDataSetChanged();
						customMenu.dismiss();

					}

				}
				else if (result.equalsIgnoreCase("no")) {

					customMenu.dismiss();

				}

			}
		});

	}

	public class ViewHolder {
		public LinearLayout linearLayout;
		public TextView txtViewForLocation;
		public ImageView imgViewForDelete;
	}

}
