/*
 * Keeps a list of map markers and reports abuse when a marker balloon is tapped. addOverlay
 * appends to m_overlays and calls populate(), so the base balloon overlay reads the items back
 * through size() and createItem(). A balloon tap shows a toast and starts a background task. That
 * task posts the id passed to the constructor, plus the device ID, as JSON to LINK. The server
 * reply and any exception are only printed.
 */
package mig.Route.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.readystatesoftware.mapviewballoons.BalloonItemizedOverlay;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SimpleItemizedOverlay extends BalloonItemizedOverlay<OverlayItem> {

	private String LINK = "http://api.example/wifiservices/deletehost";
	private ArrayList<OverlayItem> m_overlays = new ArrayList<OverlayItem>();
	private Context context;
	String PlaceName;
	String PlaceDistance;
	String RefernceId;
	String ParentClass;
	String id;

	public SimpleItemizedOverlay(Drawable defaultMarker, MapView mapView,
			String id, String PlaceName, String PlaceDistance,
			String RefernceId, String ParentClass) {
		super(boundCenter(defaultMarker), mapView);
		context = mapView.getContext();

		this.PlaceName = PlaceName;
		this.PlaceDistance = PlaceDistance;
		this.RefernceId = RefernceId;
		this.ParentClass = ParentClass;
		this.id = id;
	}

	public void addOverlay(OverlayItem overlay) {
		m_overlays.add(overlay);
		// populate() has to run after every add so the base overlay re-reads size() and
		// createItem(i). Without it, newly added markers would not be drawn or tappable.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		// populate() asks for indexes 0 to size()-1, so i always falls inside m_overlays.
		return m_overlays.get(i);
	}

	@Override
	public int size() {
		return m_overlays.size();
	}

	@Override
	protected boolean onBalloonTap(String s) {
		System.out.println("<<<id=" + id);

		Toast.makeText(context, "Report Abuse", Toast.LENGTH_SHORT).show();

		// getIMEINO() runs here on the UI thread. Only the HTTP post runs in the AsyncTask,
		// because Android rejects network calls on the main thread.
		new ReportAbsue().execute(new String[] { id, getIMEINO() });

		return true;
	}

	class ReportAbsue extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			// params[0] is the id and params[1] is the device ID, in the order onBalloonTap builds
			// the array.
			postAbuseReport(params[0], params[1]);
			return null;
		}
	}

	private void postAbuseReport(String id, String imei) {
		String jsonresponse = null;
		HttpResponse response;
		HttpClient client = new DefaultHttpClient();
		// The 10000 ms limit applies only to opening the connection, not to reading the reply.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000); // Timeout
																				// Limit
		JSONObject json = new JSONObject();
		try {
			HttpPost post = new HttpPost(LINK);
			json.put("id", id);
			json.put("imei", imei);

			// The body has the form {"id":...,"imei":...} and is sent with an application/json
			// content type.
			StringEntity se = new StringEntity(json.toString());
			se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json"));
			post.setEntity(se);
			response = client.execute(post);

			jsonresponse = EntityUtils.toString(response.getEntity());
			System.out.println("999 on example server  1" + jsonresponse);
		} catch (Exception e) {
			System.out.println("999 on example server  1" + e);
		} finally {
			// The shutdown sits in finally, so connections are released whether execute succeeded
			// or threw.
			client.getConnectionManager().shutdown();
		}
	}

	protected String getIMEINO() {
		// This fallback is returned when the telephony service is missing or throws, for example
		// without permission. If getDeviceId() itself returns null, null is returned.
		String device_id = "12345678910";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				device_id = tm.getDeviceId();
			}
		} catch (Exception e) {

		}
		return device_id;
	}
}
