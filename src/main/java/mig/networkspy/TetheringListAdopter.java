/*
 * Binds the hotspot client list to ListView rows that show each client's hardware address, and
 * opens a detail dialog when a row is tapped. Rows are inflated once and reused through a
 * ViewHolder kept in the view's tag. The adapter reads the list it was given on each call, so
 * whoever changes that list must call notifyDataSetChanged afterwards. The dialog shows the
 * hardware and IP address plus the time elapsed since the client's timestamp.
 */
package mig.networkspy;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.com.superwifi.R;

import com.app.analytics.RippleView;

import java.util.ArrayList;

import mig.opennet.AddHotSpot;

public class TetheringListAdopter extends BaseAdapter {
    Context context;

    AddHotSpot addHotSpot;

    private ArrayList<ClientScanResult> list;

    LayoutInflater layoutInflater;

    /**
     * Swaps only the backing list reference; the rows change once the caller notifies the adapter.
     */
    public void setList(ArrayList<ClientScanResult> list) {
        this.list = list;
    }


    public TetheringListAdopter(Context context, ArrayList<ClientScanResult> list) {
        this.context = context;
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
    }

    /**
     * Count, item and id all read the current list, and the position doubles as the item id.
     */
    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // child views cached in a new holder; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = layoutInflater.inflate(
                    R.layout.tethering_clientlist_item_list, null);
            viewHolder = new ViewHolder();
            viewHolder.relativelayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
            viewHolder.txtViewForMacAddr = (TextView) convertView.findViewById(R.id.mac_address);
            viewHolder.imgViewForDeviceType = (ImageView) convertView.findViewById(R.id.image_dev_type);
            viewHolder.relativelayout.setTag(viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.txtViewForMacAddr.setText(list.get(position).getHWAddr());
        // The row's id carries its position for the click handler
        viewHolder.relativelayout.setId(position);
        // The listener is set again on every bind, so a recycled row opens the dialog for its
        // current position rather than an earlier one.
        viewHolder.relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openUserDialog(v.getId());

            }
        });


        return convertView;
    }


    private void openUserDialog(int position) {

        // The dialog is built on the adapter's context, which must be able to host a window, such
        // as the activity that created the adapter.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.tethering_client_dialog);
        dialog.show();

        // The views are looked up from the dialog's own content layout, which is set before show.
        TextView txt_MacAddress = (TextView) dialog.findViewById(R.id.txtViewForMacaddress);
        TextView txt_IPAddress = (TextView) dialog.findViewById(R.id.txtViewForIpAddress);
        TextView txt_SinceConnctd = (TextView) dialog.findViewById(R.id.txtViewForSinceConnctd);

        txt_MacAddress.setText(list.get(position).getHWAddr());
        txt_IPAddress.setText(list.get(position).getIpAddr());


        // Elapsed time is taken in whole seconds and then reduced by integer division to minutes
        // and then hours. For example, 7,500,000 ms gives 7500 s, then 125 min, shown as 2 hr;
        // 90,000 ms gives 90 s, shown as 1 min.
        long wifi_conn_time = (System.currentTimeMillis() - list.get(position).timestamp) / 1000;
        if (wifi_conn_time >= 60) {
            wifi_conn_time = wifi_conn_time / 60;
            if (wifi_conn_time >= 60) {
                wifi_conn_time = wifi_conn_time / 60;
                txt_SinceConnctd.setText(wifi_conn_time + " hr");
            } else {
                txt_SinceConnctd.setText(wifi_conn_time + " min");
            }
        } else {
            txt_SinceConnctd.setText(wifi_conn_time + " sec");
        }

        RippleView  btnCancel = (RippleView) dialog.findViewById(R.id.btnCLose);

        // The close button dismisses the dialog only after its ripple animation completes.
        btnCancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Holds a row's child views so that recycled rows skip repeated findViewById lookups.
     */
    public class ViewHolder {

        public RelativeLayout relativelayout;
        public TextView txtViewForMacAddr;
        public ImageView imgViewForDeviceType;

    }


}
