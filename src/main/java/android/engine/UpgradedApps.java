/*
 * Shows a full-screen expandable list of apps whose data all comes from an EngineIO instance. Each
 * group row shows an icon, name, cut-down short description, price and star rating. Its single
 * child shows the icon and two screenshots in web views, the full descriptions and a buy button
 * that opens the app's buy link. onCreate fills the static icon array with a default bitmap and
 * starts initIcons, whose background thread downloads each icon through NetHandler and messages
 * the handler so the adapter redraws on the UI thread. The cancel button finishes the activity,
 * and onDestroy closes EngineIO.
 */
package android.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.com.superwifi.R;

import com.fenririx.Engine.EngineIO;
import com.fenririx.Engine.NetHandler;

import java.util.Vector;

public class UpgradedApps extends Activity {

	ExpandableListView upgradedAppsList;
	LayoutInflater layoutInflater;
	Button cancel;
	EngineIO engineIO;
	Resources resources;
	Bitmap defaultIcon;
	/**
	 * Shared between the download thread, which writes slots by index, and getGroupView, which
	 * reads them; a slot holds defaultIcon until its download returns a bitmap.
	 */
	static Bitmap[] icon;
	NetHandler netHandler;

	Vector<String> appName = new Vector<String>();
	Vector<String> appIcon = new Vector<String>();
	Vector<String> SmallDesc = new Vector<String>();
	Vector<String> longDesc = new Vector<String>();
	Vector<String> screenShot1 = new Vector<String>();
	Vector<String> screenShot2 = new Vector<String>();

	/**
	 * Created on the UI thread, so messages from the icon thread are handled there. Each message
	 * refreshes the current adapter so rows pick up newly loaded icons.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			((BaseExpandableListAdapter) upgradedAppsList
					.getExpandableListAdapter()).notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.engine_upgraded_apps);
		layoutInflater = getLayoutInflater();

		engineIO = new EngineIO(UpgradedApps.this);
		netHandler = new NetHandler(UpgradedApps.this);
		resources = this.getResources();
		defaultIcon = BitmapFactory.decodeResource(resources,
				R.drawable.android_icon);

		// Sized from getUpgradedAppCount before the thread starts, so every index the thread
		// writes already exists.
		icon = new Bitmap[engineIO.getUpgradedAppCount()];

		// Every slot starts as the same default bitmap, so group rows never draw a null icon
		// before the downloads finish.
		for (int i = 0; i < icon.length; i++)
			icon[i] = defaultIcon;

		initIcons();
		upgradedAppsList = (ExpandableListView) findViewById(R.id.ExpandableListView_upgraded_apps);
		upgradedAppsList.setAdapter(new MyExpandableListAdapter(
				UpgradedApps.this));
		cancel = (Button) findViewById(R.id.Button_cancel_upgraded_app);
		Bundle bundle = this.getIntent().getExtras();
		// The AppState extra picks the button label: "Entry" gives Back, "Exit" gives Exit, and
		// any other value keeps the label from the layout.
		String appState = bundle.getString("AppState");
		if (appState.equals("Entry")) {
			cancel.setText("Back");
		} else if (appState.equals("Exit")) {
			cancel.setText("Exit");
		}
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

	}

	public void initIcons() {

		Thread t = new Thread() {

			public void run() {
				super.run();

				// The count is read again on each pass, and index i selects both the URL in
				// getAppIcon and the slot in icon.
				for (int i = 0; i < engineIO.getUpgradedAppCount(); i++) {
					Bitmap bmp = netHandler.getImageFromUrl(engineIO
							.getAppIcon().get(i));
					// A null result keeps the default bitmap, so a failed download still leaves a
					// drawable icon in that slot.
					if (bmp != null) {
						icon[i] = bmp;
					}

					System.out.println("gettinng " + i + " icon");
					// One message per icon, whether or not it loaded. For 8 apps the adapter is
					// refreshed 8 times.
					handler.sendEmptyMessage(0);

				}

			}

		};
		t.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases EngineIO once the activity is gone; the adapter and the buy listeners read
		// through it only while the activity lives.
		engineIO.close();
	}

	/**
	 * Builds every row from the EngineIO lists indexed by group position, so the lists must share
	 * one order and length for the rows to line up.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {

		Context context;

		public MyExpandableListAdapter(Context context) {
			this.context = context;
			// Only the length of this array is used, and it sets the group count from
			// getAppName().size(), while icon is sized from getUpgradedAppCount().
			groups = new String[engineIO.getAppName().size()];
		}

		private String[] groups;

		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public int getChildrenCount(int groupPosition) {
			// Each app has exactly one child, its detail view.
			return 1;
		}

		/**
		 * Builds the fallback group row: a 64-pixel-high text view, left-aligned and indented by
		 * 36 pixels.
		 */
		public TextView getGenericView() {
			// Layout parameters for the ExpandableListView
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, 64);

			TextView textView = new TextView(UpgradedApps.this);
			textView.setTextSize(20.0f);
			textView.setLayoutParams(lp);
			// Center the text vertically
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			// Set the text starting position
			textView.setPadding(36, 0, 0, 0);
			return textView;
		}

		public View getChildView(final int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// A fresh detail view is inflated on each call; convertView is not reused.
			View v = layoutInflater.inflate(R.layout.engine_upgraded_file2,
					null);
			Button buyButton;
			buyButton = (Button) v.findViewById(R.id.Button_buy_upgraded_app);

			WebView iconWebView = (WebView) v.findViewById(R.id.webview_icon);
			WebView screenShot1WebView = (WebView) v
					.findViewById(R.id.webview_ss1);
			WebView screenShot2WebView = (WebView) v
					.findViewById(R.id.webview_ss2);

			TextView appNameTextView = (TextView) v
					.findViewById(R.id.TextView_upgraded_app_name);
			TextView smallDescTextView = (TextView) v
					.findViewById(R.id.TextView_upgraded_app_sdesc);
			TextView longDescTextView = (TextView) v
					.findViewById(R.id.TextView_upgraded_app_ldesc);

			// groupPosition is final so the listener keeps this row's index and opens the buy link
			// at that same position.
			buyButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {

					Intent intent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse(engineIO.getUpgradedAppBuyLinks().get(
									groupPosition)));
					startActivity(intent);

				}
			});

			// Each image is shown by loading a tiny HTML page whose img src is the stored URL: 50
			// by 50 for the icon and 150 by 200 for each screenshot.
			String summary = "<html><body><img src='"
					+ engineIO.getAppIcon().get(groupPosition)
					+ "' width=50 height=50></body></html>";
			iconWebView.loadData(summary, "text/html", "utf-8");
			iconWebView.setWebViewClient(new HelloWebViewClient());

			summary = "<html><body><img src='"
					+ engineIO.getScreenShot1().get(groupPosition)
					+ "' width=150 height=200></body></html>";
			screenShot1WebView.loadData(summary, "text/html", "utf-8");
			screenShot1WebView.setWebViewClient(new HelloWebViewClient());

			summary = "<html><body><img src='"
					+ engineIO.getScreenShot2().get(groupPosition)
					+ "' width=150 height=200></body></html>";
			screenShot2WebView.loadData(summary, "text/html", "utf-8");
			screenShot2WebView.setWebViewClient(new HelloWebViewClient());

			appNameTextView.setText(engineIO.getAppName().get(groupPosition));
			smallDescTextView.setText(engineIO.getSmallDesc()
					.get(groupPosition));
			longDescTextView.setText(engineIO.getLongDesc().get(groupPosition));

			return v;
		}

		public Object getGroup(int groupPosition) {
			return groups[groupPosition];
		}

		public int getGroupCount() {
			return groups.length;
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		// Group row: icon, name, short description, price and rating
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			View view;
			try {
				RelativeLayout r1 = new RelativeLayout(context);
				view = r1;
				r1.setPadding(0, 5, 0, 5);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);

				RelativeLayout.LayoutParams iconlayout = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				iconlayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

				ImageView imageView = new ImageView(context);
				// The ids 1 to 5 only need to be unique within this RelativeLayout, so that the
				// RIGHT_OF and BELOW rules below can point at the views.
				imageView.setId(1);
				imageView.setPadding(5, 0, 0, 0);

				imageView.setImageBitmap(icon[groupPosition]);
				r1.addView(imageView, iconlayout);

				RelativeLayout.LayoutParams text1layout = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				text1layout.addRule(RelativeLayout.RIGHT_OF,
						imageView.getId());

				TextView text1 = new TextView(context);
				text1.setText(engineIO.getAppName().get(groupPosition));
				text1.setTextColor(Color.BLACK);
				text1.setTextSize(20);
				text1.setPadding(5, 0, 0, 0);
				text1.setTypeface(Typeface.SERIF);
				text1.setId(2);

				RelativeLayout.LayoutParams text2Layout = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				text2Layout.addRule(RelativeLayout.RIGHT_OF,
						imageView.getId());
				// The short description sits to the right of the icon and under the name, as a
				// second line.
				text2Layout.addRule(RelativeLayout.BELOW, text1.getId());

				r1.addView(text1, text1layout);

				TextView text2 = new TextView(context);
				String desc = engineIO.getSmallDesc().get(groupPosition);
				// Keeps at most 18 characters and always appends "...": a 26-character description
				// becomes its first 18 characters plus "...", while "Free tools" becomes "Free
				// tools...".
				if (desc.length() > 18) {
					desc = desc.substring(0, 18);
				}
				text2.setText(desc + "...");
				text2.setPadding(5, 0, 0, 0);
				text2.setId(3);
				text2.setTextColor(Color.BLACK);
				r1.addView(text2, text2Layout);

				RelativeLayout.LayoutParams text3layout = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				text3layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

				TextView text3 = new TextView(context);

				// Any price whose first character is '0', such as "0.00", shows as Free. A null
				// price passes null to setText, and an empty price throws, which the catch turns
				// into the generic row.
				if (engineIO.getPrice().get(groupPosition) != null
						&& engineIO.getPrice().get(groupPosition).charAt(0) == '0') {
					text3.setText("Free");
				} else {
					text3.setText(engineIO.getPrice().get(groupPosition));
				}
				text3.setPadding(0, 5, 5, 0);
				text3.setTextColor(Color.BLACK);
				text3.setId(4);

				r1.addView(text3, text3layout);

				RelativeLayout.LayoutParams starlayout = new RelativeLayout.LayoutParams(
						50, RelativeLayout.LayoutParams.WRAP_CONTENT);
				starlayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				starlayout.addRule(RelativeLayout.BELOW, text3.getId());

				ImageView starimageView = new ImageView(context);
				starimageView.setId(5);
				starimageView.setPadding(0, 0, 5, 0);

				// Ratings 0 to 5 each map to their own star drawable; any other number leaves the
				// star image empty, and non-numeric text throws NumberFormatException, which the
				// catch turns into the generic row.
				if (Integer.parseInt(engineIO.getRating().get(groupPosition)) == 1) {
					starimageView.setImageResource(R.drawable.engine_star1);
				} else if (Integer.parseInt(engineIO.getRating()
						.get(groupPosition)) == 2) {
					starimageView.setImageResource(R.drawable.engine_star2);
				} else if (Integer.parseInt(engineIO.getRating()
						.get(groupPosition)) == 3) {
					starimageView.setImageResource(R.drawable.engine_star3);
				} else if (Integer.parseInt(engineIO.getRating()
						.get(groupPosition)) == 4) {
					starimageView.setImageResource(R.drawable.engine_star4);
				} else if (Integer.parseInt(engineIO.getRating()
						.get(groupPosition)) == 5) {
					starimageView.setImageResource(R.drawable.engine_star5);
				} else if (Integer.parseInt(engineIO.getRating()
						.get(groupPosition)) == 0) {
					starimageView.setImageResource(R.drawable.engine_star0);
				}

				r1.addView(starimageView, starlayout);

			}

			catch (Exception e) {
				// On any failure the row falls back to a blank generic view.
				e.printStackTrace();
				view = getGenericView();
			}
			return view;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public boolean hasStableIds() {
			// Ids equal group and child positions, and the rows never change order.
			return true;
		}

	}
}
