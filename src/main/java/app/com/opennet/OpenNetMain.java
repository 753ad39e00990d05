/*
 * Hosts a three-tab screen whose pager shows a Hotspot_new, a UsedWifiFragment and a
 * PoliciesFragment, in that order. Tappable header layouts switch pages, and a coloured label plus
 * a visible marker show the selected tab. onCreate binds the views and builds the adapter through
 * initialise, then runs openValidTabFromHotspots, a chain of EventIDs.getInAppStatus callbacks
 * that picks the starting tab. The isFirstTimeOpened flag is shared between that chain and the
 * page listener, and page changes skip setDefault until the chain settles. After that, each
 * selected page runs setDefault, which logs an analytics event, restyles the header and may send
 * the pager back to currentItem.
 */
package app.com.opennet;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.com.superwifi.CustomPrompt;
import app.com.superwifi.LanguageDB;
import app.com.superwifi.R;
import app.com.superwifi.StartFacebookEventTask;

import com.app.analytics.AppAnalytics;
import com.app.analytics.EventIDs;
import com.app.analytics.InAppListener;
import com.google.android.gms.maps.MapsInitializer;
import com.fenririx.Engine.UpdateApplication;

import java.util.ArrayList;

/**
 * Registered as the click listener for all three header layouts, and onClick maps each one to a
 * pager index.
 */
public class OpenNetMain extends FragmentActivity implements
		View.OnClickListener {

	private WifiManager wifiManager;

	/**
	 * Header containers for tabs 0, 1 and 2, in pager order.
	 */
	private LinearLayout linearLayoutForHotspots, linearLayoutForUsedWifi,
			linearLayoutForPolicies;
	private ImageView imgViewForHotspots, imgViewForUsedWifi,
			imgViewForPolicies;
	private TextView txtViewForHotspots, txtViewForUsedWifi,
			txtViewForPolicies;

	/**
	 * Fragment list in pager order, filled by initialise and handed to PageAdapter, which serves
	 * pages straight from it.
	 */
	private ArrayList<Fragment> myLisFragment;
	private PageAdapter myPageAdapter;
	private CustomViewPager myViewPager;
	/**
	 * Kept apart from the list so sharedData can call getDataRecent on the same instance the pager
	 * shows.
	 */
	private UsedWifiFragment usedWifiFragment;
	private TextView txt_headername;
	private ImageView imageView_back;
	/* For Loading Image&Screen */
	public LinearLayout linear_loader;
	public ImageView img_loader;
	private ProgressDialog mDialog;
	/**
	 * The only id onCreateDialog answers, and any other id yields null.
	 */
	private static final int DIALOG_PROCESS = 1;
	private Resources resources;
	/**
	 * Stays true while openValidTabFromHotspots is still choosing the start tab, so the
	 * setCurrentItem calls made by that chain do not trigger setDefault. It stays true if the
	 * chain ends by finishing the activity.
	 */
	private boolean isFirstTimeOpened = true;
	/**
	 * Index that setDefault returns the pager to when a status check reports true, starting at 0,
	 * the first tab.
	 */
	int currentItem=0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.open_net_main);
		resources = getResources();
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		linearLayoutForHotspots = (LinearLayout) findViewById(R.id.linearLayoutForHotspots);
		linearLayoutForUsedWifi = (LinearLayout) findViewById(R.id.linearLayoutForUsedWifi);
		linearLayoutForPolicies = (LinearLayout) findViewById(R.id.linearLayoutForPolicies);

		txtViewForHotspots = (TextView) findViewById(R.id.txtViewForHotspots);
		txtViewForUsedWifi = (TextView) findViewById(R.id.txtViewForUsedWifi);
		txtViewForPolicies = (TextView) findViewById(R.id.txtViewForPolicies);

		imgViewForHotspots = (ImageView) findViewById(R.id.imgViewForHotspots);
		imgViewForUsedWifi = (ImageView) findViewById(R.id.imgViewForUsedWifi);
		imgViewForPolicies = (ImageView) findViewById(R.id.imgViewForPolicies);

		myViewPager = (CustomViewPager) findViewById(R.id.myviewpager);

		linear_loader = (LinearLayout) findViewById(R.id.linear_loader);

		img_loader = (ImageView) findViewById(R.id.img_loader);

		linearLayoutForHotspots.setOnClickListener(this);
		linearLayoutForUsedWifi.setOnClickListener(this);
		linearLayoutForPolicies.setOnClickListener(this);

		// Any exception from maps setup is caught and dropped, so the screen still opens.
		try {
			MapsInitializer.initialize(this);
		} catch (Exception e) {

		}
		imageView_back = (ImageView) findViewById(R.id.imageView_back);
		txt_headername = (TextView) findViewById(R.id.txt_headername);
		txt_headername.setText(resources.getString(R.string.strSearchOpenNet));
		// The adapter must be attached before the page listener and the start-tab chain below move
		// the pager.
		initialise();

		myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Skipped while the startup chain runs (see isFirstTimeOpened).
				if(!isFirstTimeOpened)
				{
					setDefault(position);
				}
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		myViewPager.setPagingEnabled(true);
		// With only three pages, a limit of 3 keeps every page attached while swiping.
		myViewPager.setOffscreenPageLimit(3);

		
		imageView_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Runs last, so the views, adapter and listener it relies on are all set up.
		openValidTabFromHotspots();
		
	}

	/**
	 * Builds the fragment list in tab order 0, 1, 2 and hands it to a new adapter, so calling it
	 * again replaces both.
	 */
	public void initialise() {
		usedWifiFragment = new UsedWifiFragment();
		myLisFragment = new ArrayList<Fragment>();
		myLisFragment.add(new Hotspot_new());
		myLisFragment.add(usedWifiFragment);
		myLisFragment.add(new PoliciesFragment());
		myPageAdapter = new PageAdapter(getSupportFragmentManager(), myLisFragment);
		myViewPager.setAdapter(myPageAdapter);
	}

	/**
	 * Picks the starting tab by chaining up to three status checks. False on the first key leaves
	 * the pager at 0 and highlights tab 0. True moves to tab 1 and checks the second key, and a
	 * false result there stops. True moves to tab 2 and checks the third key: true closes the
	 * activity, and false may show the Wi-Fi prompt. Every path except the closing one clears
	 * isFirstTimeOpened.
	 */
	private void openValidTabFromHotspots()
	{
		EventIDs.getInAppStatus(OpenNetMain.this, "Hotspots8364", new InAppListener() {
			
			@Override
			public void finish(boolean result) {
				if(!result)
				{
					txtViewForHotspots.setTextColor(resources.getColor(R.color.mainpagetop_headertabtextcolor_sel));
					txtViewForUsedWifi.setTextColor(resources.getColor(R.color.white_button));
					txtViewForPolicies.setTextColor(resources.getColor(R.color.white_button));
					imgViewForHotspots.setVisibility(View.VISIBLE);
					imgViewForUsedWifi.setVisibility(View.INVISIBLE);
					imgViewForPolicies.setVisibility(View.INVISIBLE);
					isFirstTimeOpened = false;
				}
				else
				{
					// This fires onPageSelected, but isFirstTimeOpened is still true, so
					// setDefault does not run and the header is styled by hand below.
					myViewPager.setCurrentItem(1);
					txtViewForHotspots.setTextColor(resources.getColor(R.color.white_button));
					txtViewForUsedWifi.setTextColor(resources.getColor(R.color.mainpagetop_headertabtextcolor_sel));
					txtViewForPolicies.setTextColor(resources.getColor(R.color.white_button));
					imgViewForHotspots.setVisibility(View.INVISIBLE);
					imgViewForUsedWifi.setVisibility(View.VISIBLE);
					imgViewForPolicies.setVisibility(View.INVISIBLE);

					EventIDs.getInAppStatus(OpenNetMain.this, "Used7214", new InAppListener() {
						
						@Override
						public void finish(boolean result) {
							if(result)
							{
								myViewPager.setCurrentItem(2);
								txtViewForHotspots.setTextColor(resources.getColor(R.color.white_button));
								txtViewForUsedWifi.setTextColor(resources.getColor(R.color.white_button));
								txtViewForPolicies.setTextColor(resources.getColor(R.color.mainpagetop_headertabtextcolor_sel));
								imgViewForHotspots.setVisibility(View.INVISIBLE);
								imgViewForUsedWifi.setVisibility(View.INVISIBLE);
								imgViewForPolicies.setVisibility(View.VISIBLE);
								EventIDs.getInAppStatus(OpenNetMain.this, "Policies7934", new InAppListener() {
									
									@Override
									public void finish(boolean result) {
										if(result)
										{
											OpenNetMain.this.finish();
										}
										else
										{
											// Prompts only when Wi-Fi is off and not already
											// turning on, so the prompt is not offered while the
											// radio is coming up.
											if (!wifiManager.isWifiEnabled()
													&& wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLING) {
												wifiEnableDialog();
											}
											isFirstTimeOpened = false;

										}
									}
								});
							}
							else
							{
								isFirstTimeOpened = false;
							}
						}
					});
					
				}
				
			}
		});
	}

	/**
	 * Shows the Wi-Fi prompt. A "yes" result, matched case-insensitively, turns Wi-Fi on, and both
	 * "yes" and "no" dismiss the prompt. Any other string leaves it showing.
	 */
	private void wifiEnableDialog() {
		final CustomPrompt customMenu = new CustomPrompt(
				OpenNetMain.this, R.style.Transparent, CustomPrompt.WIFI_ENABLE_PROMPT,LanguageDB.strWiFiEnablePrompt);
		customMenu.show();
		customMenu.setDialogResult(new CustomPrompt.OnMyDialogResult() {

			@Override
			public void finish(String result) {
				if (result.equalsIgnoreCase("yes")) {
					wifiManager.setWifiEnabled(true);
					customMenu.dismiss();
				} else if (result.equalsIgnoreCase("no")) {
					customMenu.dismiss();
				}
			}
		});

	}

	/**
	 * Legacy dialog hook: for DIALOG_PROCESS it builds a non-cancelable progress dialog and keeps
	 * it in mDialog.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// switch call for process dialog
		switch (id) {
		case DIALOG_PROCESS:
			mDialog = new ProgressDialog(OpenNetMain.this);
			mDialog.setCancelable(false);
			mDialog.setProgress(1);

			mDialog.show();

			return mDialog;

		}
		return null;
	}

	/**
	 * Header taps only move the pager, and styling and analytics follow through onPageSelected and
	 * setDefault.
	 */
	public void onClick(View v) {

		if (v.getId() == linearLayoutForHotspots.getId()) {
			myViewPager.setCurrentItem(0);
		} else if (v.getId() == linearLayoutForUsedWifi.getId()) {
			myViewPager.setCurrentItem(1);
		} else if (v.getId() == linearLayoutForPolicies.getId()) {
			myViewPager.setCurrentItem(2);
		}
	}

	/**
	 * Asks the used-Wi-Fi fragment to reload, then notifies the adapter so the pager refreshes its
	 * pages.
	 */
	public void sharedData() {
		usedWifiFragment.getDataRecent();
		myPageAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		new StartFacebookEventTask(OpenNetMain.this).execute();
		// Either UpdateApplication flag closes this screen each time it returns to the foreground,
		// after the event task has been started.
		if (UpdateApplication.exitApp	|| UpdateApplication.installUpdate) {
			finish();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * Handles a page chosen after startup. It starts a status check with that page's key, logs an
	 * analytics event naming the tab, and restyles the header so only the chosen tab has the
	 * selected colour and visible marker. The check's callback can arrive after the restyle, and
	 * when it reports true the pager returns to currentItem. That fires onPageSelected, and this
	 * method runs again for that index.
	 */
	@SuppressWarnings("deprecation")
	public void setDefault(final int position) {
		
		if (position == 0) {
			
			EventIDs.getInAppStatus(OpenNetMain.this, "Hotspots8364", new InAppListener() {
				
				@Override
				public void finish(boolean result) {
					if(result)
			myViewPager.setCurrentItem(currentItem);
				}
			});

			AppAnalytics.sendSingleLogEvent(
					OpenNetMain.this, "Tools Page Info", "Open Net",
					"Hotspots");
			
			txtViewForHotspots.setTextColor(resources
					.getColor(R.color.mainpagetop_headertabtextcolor_sel));
			txtViewForUsedWifi.setTextColor(resources
					.getColor(R.color.white_button));
			txtViewForPolicies.setTextColor(resources
					.getColor(R.color.white_button));
			imgViewForHotspots.setVisibility(View.VISIBLE);
			imgViewForUsedWifi.setVisibility(View.INVISIBLE);
			imgViewForPolicies.setVisibility(View.INVISIBLE);

		} else if (position == 1) {

			// Unlike the other tabs, a true result here may also show the Wi-Fi prompt before the
			// pager moves back.
			EventIDs.getInAppStatus(OpenNetMain.this, "Used7214", new InAppListener() {
				
				@Override
				public void finish(boolean result) {
					if(result){
				if (!wifiManager.isWifiEnabled()
						&& wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLING) {
					wifiEnableDialog();
				}
			myViewPager.setCurrentItem(currentItem);
				}
				}
			});

			AppAnalytics.sendSingleLogEvent(
					OpenNetMain.this, "Tools Page Info", "Open Net",
					"Used WiFi");
			
			txtViewForHotspots.setTextColor(resources
					.getColor(R.color.white_button));
			txtViewForUsedWifi.setTextColor(resources
					.getColor(R.color.mainpagetop_headertabtextcolor_sel));
			txtViewForPolicies.setTextColor(resources
					.getColor(R.color.white_button));
			imgViewForHotspots.setVisibility(View.INVISIBLE);
			imgViewForUsedWifi.setVisibility(View.VISIBLE);
			imgViewForPolicies.setVisibility(View.INVISIBLE);

		} else if (position == 2) {

			EventIDs.getInAppStatus(OpenNetMain.this, "Policies7934", new InAppListener() {
				
				@Override
				public void finish(boolean result) {
					if(result)
			myViewPager.setCurrentItem(currentItem);
				}
			});

			AppAnalytics.sendSingleLogEvent(
					OpenNetMain.this, "Tools Page Info", "Open Net",
					"Policies");
			txtViewForHotspots.setTextColor(resources
					.getColor(R.color.white_button));
			txtViewForUsedWifi.setTextColor(resources
					.getColor(R.color.white_button));
			txtViewForPolicies.setTextColor(resources
					.getColor(R.color.mainpagetop_headertabtextcolor_sel));
			imgViewForHotspots.setVisibility(View.INVISIBLE);
			imgViewForUsedWifi.setVisibility(View.INVISIBLE);
			imgViewForPolicies.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Defers to the default back handling with nothing added.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
