/*
 * Lists the clients that WifiApManager reports for the device's Wi-Fi hotspot and keeps that list
 * current while the screen is visible. onStart starts a Timer only when the hotspot is on, and
 * each tick goes through the handler to the main thread, which calls scan. The scan callback
 * refills clientdata, the list shared with TetheringListAdopter. onStop cancels the timer, and
 * either the back image or an in-app status result of true closes the screen.
 */
package mig.networkspy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.com.superwifi.R;
import app.com.superwifi.StartFacebookEventTask;

import com.app.analytics.EventIDs;
import com.app.analytics.InAppListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class NetworkSpy extends Activity {

    private ListView listview_Clients;
    private TetheringListAdopter mAdopter;
    /**
     * The same list instance is handed to the adapter, so scan changes it in place rather than
     * replacing it, and notifyDataSetChanged alone is enough to refresh the rows.
     */
    private ArrayList<ClientScanResult> clientdata = new ArrayList<ClientScanResult>();

    private WifiApManager wifiApManager;

    private TextView txt_nodeviceconnct;
    private ImageView imageView_back;
    private TextView txt_headername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.network_spy_activity);

        listview_Clients = (ListView) findViewById(R.id.listView);
        txt_nodeviceconnct = (TextView) findViewById(R.id.txt_nodeviceconnct);
        mAdopter = new TetheringListAdopter(NetworkSpy.this, clientdata);
        listview_Clients.setAdapter(mAdopter);

        wifiApManager = new WifiApManager(NetworkSpy.this);
        imageView_back = (ImageView) findViewById(R.id.imageView_back);
        txt_headername = (TextView) findViewById(R.id.txt_headername);
        txt_headername.setText(getResources().getString(R.string.strNetworkSpy));

        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // When the listener reports true the activity closes itself; false leaves the screen open.
        EventIDs.getInAppStatus(NetworkSpy.this, "Network7632", new InAppListener() {
            @Override
            public void finish(boolean finish) {
                    if (finish) {
                     NetworkSpy.this.finish();
                    }

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new task is executed on every resume, so each return to the screen runs it again.
        new StartFacebookEventTask(NetworkSpy.this).execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Null means no refresh is scheduled. A cancelled Timer cannot be scheduled again, so every
     * cancel also sets this back to null for onStart to build a fresh one.
     */
    private Timer timer = null;

    @Override
    protected void onStart() {
        super.onStart();

        if (wifiApManager.isWifiApEnabled()) {
            txt_nodeviceconnct.setVisibility(View.GONE);
            if (timer == null) {
                timer = new Timer();
                // The first scan comes after 500 ms and then every 10,000 ms; the null check keeps
                // a repeated onStart from stacking a second timer.
                timer.schedule(new MyTimer(), 500, 10000);
            }
        } else {
            // With the hotspot off, the screen shows the no-device message and drops any running
            // timer.
            txt_nodeviceconnct.setVisibility(View.VISIBLE);
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here stops scans while the screen is not visible; onStart builds a new timer
        // if the hotspot is still on.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void scan() {


        wifiApManager.getClientList(true, new FinishScanListener() {
            @Override
            public void onFinishScan(ArrayList<ClientScanResult> clients) {

                // A non-null result replaces the rows and hides the message, even when it is
                // empty; null clears the rows and shows the message.
                if (clients != null) {
                    txt_nodeviceconnct.setVisibility(View.GONE);
                    clientdata.clear();
                    clientdata.addAll(clients);
                    mAdopter.notifyDataSetChanged();
                } else {
                    txt_nodeviceconnct.setVisibility(View.VISIBLE);
                    clientdata.clear();
                    mAdopter.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    class MyTimer extends TimerTask {

        @Override
        public void run() {
            // TimerTask runs on the timer's own thread, so it only posts message 0 and leaves all
            // view work to the handler, which was created on the main thread with the activity.
            handler.sendEmptyMessage(0);
        }

    }

    // Rescans the clients on each timer tick while the hotspot is on, stops the timer otherwise
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (wifiApManager.isWifiApEnabled()) {
                    scan();
                } else if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        }
    };


    /**
     * Manual rescan that does nothing while the hotspot is off; the View parameter fits a handler
     * named in a layout's onClick attribute.
     */
    public void OnclickScan(View view) {
        if (wifiApManager.isWifiApEnabled()) {
            scan();
        }

    }


    /**
     * closeTethering and openTethering both defer to switchTethering with the wanted hotspot
     * state.
     */
    public void closeTethering(View view) {
        switchTethering(false);
    }

    public void openTethering(View view) {
        switchTethering(true);
    }

    private void switchTethering(boolean enabled) {
        // Where the device lacks the call, the user switches the hotspot in the tethering settings.
        if (!wifiApManager.setWifiApEnabled(null, enabled)) {
            // Any failure to start the settings screen, such as that activity not existing on the
            // device, is caught and only logged.
            try {
                Intent intent = new Intent();
                intent.setClassName("com.android.settings", "com.android.settings.TetherSettings");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
