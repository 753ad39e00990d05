package mig.slider;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.com.superwifi.R;

import com.app.analytics.AppAnalytics;
import com.app.analytics.EventIDs;
import com.app.analytics.InAppListener;
import com.brirovex.TileViewBean;

/**
 * The Power tab: tiles for Network Spy, Who Is, Password Recovery, Data Firewall, Network Info and
 * Data Analytics, shown as a grid or a list. The tiles' android:onClick handlers are MainMenuNew's.
 */
public class PowerFragment extends Fragment implements View.OnClickListener {

	private LinearLayout listviewfragment, gridviewfragment;
	private ImageView listgridBtn;

	private ImageView tileads_gridimg1, tileads_gridimg2;
	private TextView tileads_gridtext1, tileads_gridtxt2;
	private ImageView tileads_listimg;
	private TextView tileads_listtxt;
	private LinearLayout lineartileads_power;
	private LinearLayout lineartileadslist_power;

	public static String Tile_PKG1 = "";
	public static String Tile_PKG2 = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_power_mainpage, container, false);
		listviewfragment = (LinearLayout) view.findViewById(R.id.listviewfragmentlayout);
		gridviewfragment = (LinearLayout) view.findViewById(R.id.gridviewfragmentlayout);
		listgridBtn = (ImageView) view.findViewById(R.id.gridlisticon);
		listgridBtn.setOnClickListener(this);

		tileads_gridimg1 = (ImageView) view.findViewById(R.id.tile_gridicon1);
		tileads_gridimg2 = (ImageView) view.findViewById(R.id.tile_gridicon2);
		tileads_listimg = (ImageView) view.findViewById(R.id.tile_listimg_power);
		tileads_gridtext1 = (TextView) view.findViewById(R.id.tile_gridtext1);
		tileads_gridtxt2 = (TextView) view.findViewById(R.id.tile_gridtext2);
		tileads_listtxt = (TextView) view.findViewById(R.id.tile_listtext_power);
		lineartileads_power = (LinearLayout) view.findViewById(R.id.lineartileads_power);
		lineartileadslist_power = (LinearLayout) view.findViewById(R.id.lineartileadslist_power);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == listgridBtn.getId()) {
			// The label sent names the layout that was visible before the click.
			if (gridviewfragment.getVisibility() == View.VISIBLE) {
				listgridBtn.setImageResource(R.drawable.grid_view_manager);
				listviewfragment.setVisibility(View.VISIBLE);
				gridviewfragment.setVisibility(View.GONE);
				AppAnalytics.sendSingleLogEvent(getActivity(), "Power Page Info", "View", "Grid View");
			} else {
				listgridBtn.setImageResource(R.drawable.list_view_manager);
				listviewfragment.setVisibility(View.GONE);
				gridviewfragment.setVisibility(View.VISIBLE);
				AppAnalytics.sendSingleLogEvent(getActivity(), "Power Page Info", "View", "List View");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (EventIDs.getIsAllPurchased(getActivity())) {
			lineartileads_power.setVisibility(View.GONE);
			lineartileadslist_power.setVisibility(View.GONE);
		} else {
			EventIDs.getInAppStatus(getActivity(), "Remove0714", new InAppListener() {
				@Override
				public void finish(boolean finish) {
					if (!finish) {
						lineartileads_power.setVisibility(View.GONE);
						lineartileadslist_power.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	/**
	 * appName is "name;package": the name is shown on the first tile and the package kept in
	 * Tile_PKG1.
	 */
	public void updateIcon1(TileViewBean viewBean) {
		String[] name = viewBean.appName.split(";");
		viewBean.appName = name[0];
		if (name.length > 1)
			Tile_PKG1 = name[1];
		if (viewBean.tileadgridimg != null) {
			BitmapDrawable ob = new BitmapDrawable(getResources(), viewBean.tileadgridimg);
			tileads_gridimg1.setImageDrawable(ob);
			tileads_listimg.setImageDrawable(ob);
		}
		tileads_gridtext1.setText(viewBean.appName);
		tileads_listtxt.setText(viewBean.appName);
	}

	/** The same for the second tile, which has no list-view entry. */
	public void updateIcon2(TileViewBean viewBean) {
		String[] name = viewBean.appName.split(";");
		viewBean.appName = name[0];
		if (name.length > 1)
			Tile_PKG2 = name[1];
		if (viewBean.tileadgridimg != null)
			tileads_gridimg2.setImageDrawable(new BitmapDrawable(getResources(), viewBean.tileadgridimg));
		tileads_gridtxt2.setText(viewBean.appName);
	}
}
