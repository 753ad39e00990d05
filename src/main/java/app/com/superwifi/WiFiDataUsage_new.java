/*
 * Shows data usage on a two-page pager, with an app-list page and a graph page, switched by
 * swiping or by two tab buttons. The page listener, the tab clicks and the in-app status callbacks
 * all move the pager and flip the tabs' enabled state so that the tab for the current page is
 * disabled. setDefault then repaints the tab indicator and text colors. The adapter keeps the
 * fragments in the activity's public fields, and setDefault reaches the graph page through
 * graphFragment. On each resume the screen closes if either update flag is set.
 */
package app.com.superwifi;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.com.opennet.CustomViewPager;

import com.app.analytics.AppAnalytics;
import com.app.analytics.EventIDs;
import com.app.analytics.InAppListener;
import com.fenririx.Engine.UpdateApplication;

public class WiFiDataUsage_new extends FragmentActivity implements View.OnClickListener{
	private CustomViewPager view_pager_datausage;
	private DataUsagePagerAdaptor pagerAdaptor;
	private TextView headername;
	private ImageView imageView_back;
	private LinearLayout linearLayoutForMenu2;
	private LinearLayout btnDataSummary;
	private LinearLayout btnDataGraph;
	private TextView txtViewForDataSummary;
	private TextView txtViewForDataGraph;
	private View imgViewForDataSummary;
	private View imgViewForDataGraph;
	private Resources resources;
	/**
	 * Filled by getItem; for the graph page, instantiateItem overwrites it with the instance the
	 * pager actually shows.
	 */
	public Fragment applistFragment;
	public Fragment graphFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.data_usage_new);

		resources=getResources();
		
		txtViewForDataSummary=(TextView)findViewById(R.id.txtViewForDataSummary);
		txtViewForDataGraph=(TextView)findViewById(R.id.txtViewForDataGraph);
		
		btnDataSummary=(LinearLayout)findViewById(R.id.linearLayoutForDataSummary);
		btnDataGraph=(LinearLayout)findViewById(R.id.linearLayoutForDataGraph);

		imgViewForDataSummary=findViewById(R.id.imgViewForDataSummary);
		imgViewForDataGraph=findViewById(R.id.imgViewForDataGraph);
		
		view_pager_datausage=(CustomViewPager)findViewById(R.id.view_pager_datausage);
		
		headername 		  = (TextView) findViewById(R.id.txt_headername);
		linearLayoutForMenu2=(LinearLayout)findViewById(R.id.linearLayoutForMenu2);
		linearLayoutForMenu2.setVisibility(View.INVISIBLE);
		imageView_back = (ImageView)findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{	
				finish();
			}
		});
		headername.setText(getResources().getString(R.string.strDataUsage));

		pagerAdaptor = new DataUsagePagerAdaptor(getSupportFragmentManager());

		view_pager_datausage.setAdapter(pagerAdaptor);

		view_pager_datausage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int pos) 
			{
				// The tab for the selected page is disabled, so tapping it again does nothing:
				// page 0 disables the summary tab and enables the graph tab, and page 1 does the
				// reverse.
				btnDataSummary.setEnabled(pos!=0);
				btnDataGraph.setEnabled(pos!=1);
				setDefault(pos);
			}
		});

		view_pager_datausage.setCurrentItem(0);
		// With only two pages, a limit of 2 keeps both fragments resident instead of destroying
		// the one out of view.
		view_pager_datausage.setOffscreenPageLimit(2);
		
		btnDataSummary.setOnClickListener(this);
		btnDataGraph.setOnClickListener(this);

		// An explicit broadcast to WiFiDataUsageReceiver goes out every time the activity is
		// created, including after recreation.
		Intent intent = new Intent(WiFiDataUsage_new.this, WiFiDataUsageReceiver.class);
		sendBroadcast(intent);

		// Jump to the graph tab when the first in-app status is set; close the screen if the second one is set too
		EventIDs.getInAppStatus(WiFiDataUsage_new.this, "Data2446", new InAppListener() 
		{
			@Override
			public void finish(boolean purchased)
			{
				if(purchased)
				{
					view_pager_datausage.setCurrentItem(1);
					
					btnDataGraph.setEnabled(false);
	        		btnDataSummary.setEnabled(true);
	        		
	        		EventIDs.getInAppStatus(WiFiDataUsage_new.this, "Data3786", new InAppListener() 
	        		{
	        			@Override
	        			public void finish(boolean purchased)
	        			{
	        				if(purchased)
	        				{
	        					WiFiDataUsage_new.this.finish();
	        				}
	        			}
	        		});
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) 
	{
		// Tabs are matched by view id; the clicked tab is disabled and the other re-enabled before
		// the pager moves.
		if(v.getId()==btnDataSummary.getId())
		{
			btnDataGraph.setEnabled(true);
    		
    		btnDataSummary.setEnabled(false);
			
			view_pager_datausage.setCurrentItem(0);
			// After moving to page 0, a true result for "Data2446" moves the pager on to page 1
			// and flips the tabs back, the same check onCreate makes.
			EventIDs.getInAppStatus(WiFiDataUsage_new.this, "Data2446", new InAppListener() 
			{
				@Override
				public void finish(boolean purchased)
				{
					if(purchased)
					{
						view_pager_datausage.setCurrentItem(1);
						
						btnDataGraph.setEnabled(false);
		        		btnDataSummary.setEnabled(true);
					}
				}
			});
			
			// One analytics event per tab tap, labelled with the tab name.
			AppAnalytics.sendSingleLogEvent(WiFiDataUsage_new.this, "Tools Page Info", "Data Usage", "Data Summary");	
		}
		else if(v.getId()==btnDataGraph.getId())
		{
			btnDataGraph.setEnabled(false);
    		
    		btnDataSummary.setEnabled(true);
			
			view_pager_datausage.setCurrentItem(1);
			// After moving to page 1, a true result for "Data3786" returns the pager to page 0
			// with the summary tab disabled again.
			EventIDs.getInAppStatus(WiFiDataUsage_new.this, "Data3786", new InAppListener() 
			{
				@Override
				public void finish(boolean purchased)
				{
					if(purchased)
					{
						view_pager_datausage.setCurrentItem(0);
						
						btnDataGraph.setEnabled(true);
	            		
	            		btnDataSummary.setEnabled(false);
					}
				}
			});
			
			AppAnalytics.sendSingleLogEvent(WiFiDataUsage_new.this, "Tools Page Info", "Data Usage", "Data Graph");
			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Started on every resume before the flags are checked, so it runs even when the screen is
		// about to close.
		new StartFacebookEventTask(WiFiDataUsage_new.this).execute();
		// The static flags are read on each resume, so a screen left in the back stack closes once
		// either flag is set.
		if (UpdateApplication.exitApp || UpdateApplication.installUpdate) 
		{
			finish();
		} 
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
	}

	public void setDefault(int pos) 
	{
		// Only positions 0 and 1 are handled: the selected tab gets a visible indicator and the
		// selected text color, and the other tab gets deep white text.
		switch (pos)
		{
		case 0:
			imgViewForDataGraph.setVisibility(View.INVISIBLE);
			imgViewForDataSummary.setVisibility(View.VISIBLE);
			txtViewForDataSummary.setTextColor(getResources().getColor(R.color.mainpagetop_headertabtextcolor_sel));
			txtViewForDataGraph.setTextColor(getResources().getColor(R.color.deep_white));
			break;
		case 1:
			imgViewForDataGraph.setVisibility(View.VISIBLE);
			imgViewForDataSummary.setVisibility(View.INVISIBLE);
			txtViewForDataSummary.setTextColor(getResources().getColor(R.color.deep_white));
			txtViewForDataGraph.setTextColor(getResources().getColor(R.color.mainpagetop_headertabtextcolor_sel));
			// The field is set only once the adapter has instantiated this page, so it can still
			// be null here.
			if(graphFragment!=null)
			{
				((DataUsageGraphFragment)graphFragment).btnDataGraph();
			}
			break;
		}
	}
	
	class DataUsagePagerAdaptor extends FragmentPagerAdapter {

		Context context;

		public DataUsagePagerAdaptor(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// FragmentPagerAdapter reuses a fragment the FragmentManager already holds, for
			// example after recreation, without calling getItem, so capturing it here keeps
			// graphFragment pointing at the attached instance.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			if(position==1)
			{
				graphFragment = fragment;
			}
			return fragment;
		}

		@Override
		public Fragment getItem(int arg0) 
		{
			// Each fragment is created once and kept in the activity field; any other position
			// returns null, which a count of 2 keeps from being requested.
			switch(arg0) 
			{
			case 0:
				/*DataUsageAppListFragment*/
				if(applistFragment==null)
				{
					applistFragment = new DataUsageAppListFragment();
				}
				
				return applistFragment;

			case 1:
				/*DataUsageGraphFragment*/
				if(graphFragment==null)
				{
					graphFragment = new DataUsageGraphFragment();
				}
				
				return graphFragment;
			}
			return null;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
}
