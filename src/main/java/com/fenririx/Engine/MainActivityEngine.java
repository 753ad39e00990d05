/*
 * Prepares shared engine state when the activity is created, then decides whether to send the user
 * to the update screen, warn about developer options, or count one more app use. onCreate calls
 * init() first, because every later step (user agent, installation time, version, URLs, screen
 * size) writes through the helpers it creates. It then calls initTask, which does the connectivity
 * check and always ends in startApp. startApp asks shouldCheckForUpdate, which compares
 * AppConstants.appVersion, set earlier by setAppVersion, with the stored version. Dialog buttons
 * and handler2 call startApp or initTask again, and background threads register a screen receiver
 * and reconcile cached campaign ids.
 */
package com.fenririx.Engine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

@SuppressLint("NewApi")
public class MainActivityEngine extends Activity{
    EngineIO engineIO;
    private EngineConfigSharedData configData;
    Context currentContext;
    Bundle bundle;
    private Context pushContext;
    NetHandler netHandler;
    AppConstants appConstants;  
    
    /**
     * Message shown by showDeveloperPrompt when startApp finds the always-finish-activities
     * setting switched on.
     */
    private String Deverloper_Option_text="It appears you have activated some developer testing options. It may hamper the functioning of this app and other apps on your device.Please go to 'Developer Options' from 'Settings' turn off 'Don't Keep Activities' & keep the limit background process option as 'Standard Limit'.";
    /**
     * Flags read only by showPrompt's OK button: startApp is cleared there, while finishApp is
     * cleared and also closes the activity; if both are set, only startApp is handled.
     */
    boolean startApp=false, finishApp=false;
    String androidId;
    String responseLink;
    String tag = "Engine";
    Engine_SharedPreference sharedData;
    ProgressDialog progressDialog;
    String linkResponse = null;
    /**
     * Fallback screen size in pixels; onCreate overwrites both from the default display before
     * storing them as strings in sharedData.
     */
    int width = 480, height = 800;
    /**
     * Result string delivered through handler2; showInstallDialog's OK button reads it again to
     * choose between installing and calling startApp again.
     */
    String DownLoadResult;  
    /**
     * A non-null value makes registerReciever skip registration.
     */
    private BroadcastReceiver broadcastReceiver;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        // currentContext has to be set before appConstants.initURLs below, which receives it.
        changeContext(this);
        // ANDROID_ID is read here only for the log line that follows.
        androidId =	android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver() , android.provider.Settings.Secure.ANDROID_ID);
		System.out.println("androidId == "+androidId);
        
        
        /*
         * Intent
         */
        updateDialogIntent = new Intent();
        // Prepared once here and reused by shouldCheckForUpdate for update type "2", which adds
        // the "install" Status extra just before starting it.
        updateDialogIntent.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK) ;
        updateDialogIntent.setClass(this, UpdateApplication.class);
        
        // init must run first: initialize2, setUserAgent, setInstallationTime, setAppVersion and
        // the lines below all dereference the objects it creates.
        init();
        
        //some initialization
        EngineUtility.initialize2(this,engineIO,configData);
		//setting user agent
		setUserAgent();
        setInstallationTime();
        // Sets AppConstants.appVersion, which shouldCheckForUpdate parses once initTask reaches
        // startApp, so this call has to precede initTask.
        setAppVersion();
        
        //init url
        appConstants.initURLs(currentContext);
        
        	Display mDisplay;
        	mDisplay = getWindowManager().getDefaultDisplay();
        	// Sizes are in pixels and are stored as strings, e.g. a height of 1920 becomes "1920".
        	width = mDisplay.getWidth();
        	height = mDisplay.getHeight();
        	
        	sharedData.setDeviceHieght(""+height);
	        sharedData.setDeviceWidth(""+width);
	        
	        System.out.println("New Master Link "+responseLink);
        
    		increaseUpdateUpgradeCount();
		
		System.out.println("<<<<error:1"+engineIO.isAddEnable());
		if(engineIO.isAddEnable()){
			System.out.println("<<<<error:1");
		}
		
    	// Runs synchronously on the main thread, so whichever branch startApp takes, including
    	// switching to UpdateApplication, happens before onCreate returns.
    	initTask(MainActivityEngine.this);
    	
    }
	
   int dayToCheckUpdate;
   Intent updateDialogIntent;
   
   /**
    * Order is fixed: the online step, then initializeFullSize, then taskToDoAfterMasterDetail,
    * which always reaches startApp. A null context or no connectivity only skips registerUser;
    * startApp still runs.
    */
   protected  void initTask(Context context){
	   
	   if(context!=null){
       	if(EngineUtility.isOnline(context)){
       		registerUser(context);
       	}
       	else{
       		System.out.println("=====GP=====initTask Internet is not available");
       	}
       }
       else{
       	System.out.println("=====GP=====initTask context is null");
       }
       System.out.println("<<<<error:4");
       System.out.println("<<<<error:5");
       initializeFullSize();
       taskToDoAfterMasterDetail();
       System.out.println("<<<<catcherr");
   }
    
    
    public void getMasterDetail(int id, Context context){
    	

    }
    
    /**
     * Path from initTask into startApp; the argument only labels startApp's log line.
     */
    protected void taskToDoAfterMasterDetail() {
		System.out.println("<<<<error:6");
        System.out.println("geterror...taskDoAfter111");
		
        startApp("taskToDoAfterMasterDetail");     
   
    }
   
    public void hitMasterDetail(Context context){
    		  
    }
    
	/**
	 * Stores the raw response before registering the receiver; the application context is passed
	 * so the registration is not bound to this activity's lifetime.
	 */
	private void parseMasterDetail(Context context, String response){
		
		// set sdk response in shared preference
		sharedData.setMasterResponse(response);
		
		/*
		 * registering receiver after parsing response 
		 */
		registerReciever(context.getApplicationContext());
		
	}

	/**
	 * Runs on a separate thread; any exception is printed and otherwise ignored.
	 */
	private void registerReciever(final Context context){
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
					if(broadcastReceiver == null){
						System.out.println("====GP inside registering screen on off Reciever====");
						broadcastReceiver = new ScreenOnOffReciever();
						IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
						// BOOT_COMPLETED and USER_PRESENT are part of the filter, but
						// ScreenOnOffReciever acts only on SCREEN_ON and SCREEN_OFF.
						intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
						intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
						intentFilter.addAction(Intent.ACTION_USER_PRESENT);
						context.registerReceiver(broadcastReceiver,intentFilter);
					}
				}catch(Exception e){
					System.out.println("====GP inside registering screen on off Reciever=excp==="+e);
				}
			}
		}).start();
		
	}
	
	/**
	 * Resets the navigation count to 0 and refreshes configData's update link from the URL stored
	 * in sharedData; nothing happens if sharedData has not been created.
	 */
	protected void reInitializeValue() {
    	
    	if(sharedData!=null)
    	{
    		//ad count
    		sharedData.setNavigationCount(0);
    		
    		//update count check value re-initialize 
    		configData.setAppUpdateLink(sharedData.getUpdateUrl());
    	}
    	
	}

	
	/**
	 * Creates fresh helper objects on each call; initObjects, by contrast, creates them only where
	 * they are still null.
	 */
	public void init() {
    	
    	//shared data
        configData = new EngineConfigSharedData(this);
        sharedData = new Engine_SharedPreference(getApplicationContext());
        
        netHandler = new NetHandler(this);
        
        /*
         * EngineIO initialization
         */
      
        engineIO = new EngineIO(this);
        
        appConstants = new AppConstants();
        
    }

	public void increaseUpdateUpgradeCount() {

	} 
	
    /**
     * A WebView has to be constructed on the UI thread, which onCreate provides. The user agent is
     * stored in configData and in the static AppConstants.user_agent; any exception is swallowed.
     */
    public void setUserAgent(){
		try{
			WebView webView = new WebView(this);
			WebSettings webSettings = webView.getSettings();
			String USER_AGENT= webSettings.getUserAgentString();
			//store this info
			configData.setUserAgent(USER_AGENT);
			AppConstants.user_agent = USER_AGENT;
		}catch(Exception e){}
	}
	
       
    public void startApp(String fromWhere) {
    	
    	System.out.println("====inside startApp=="+fromWhere);
    	
    	// Order decides the outcome: an update prompt wins over the developer-options warning, and
    	// the usage count grows only when neither applies. The setting is read with a default of
    	// 0, so a missing value counts as off. For type "2", shouldCheckForUpdate has already
    	// started UpdateApplication and returned false, so this method still goes on to the other
    	// branches.
    	if(shouldCheckForUpdate()){
    		
    		//show an update prompt to update
    		checkForUpdation();
    	}
    	else if(Settings.System.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) == 1)
		{
    		System.out.println("<<<<<<<<<<Checkforrun");
    		runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showDeveloperPrompt(Deverloper_Option_text);
				}
			});
    		
		}
		else{
			// showDeveloperPrompt's Continue button also counts a use, unless AppConstants.testing
			// is set.
			engineIO.setAppUsageCount(engineIO.getAppUsageCount()+1);
		}
	}

    public void setInstallationTime(){
		// A stored time of 0 means none was recorded, so both engineIO and sharedData are written
		// only while engineIO reports 0.
		if(engineIO.getInstallationTime() == 0){
			engineIO.setInstallationTime(System.currentTimeMillis());
			sharedData.setInstallationDate(System.currentTimeMillis());
			if(AppConstants.IS_SHOW_LOG)
				System.out.println("MigEngine Setting installation time = "+System.currentTimeMillis());
		}
	}
	
	public void changeContext(Context c){
		currentContext = c; 
	}
	
	public void showPrompt(String msg){
		AlertDialog prompt = new AlertDialog.Builder(this).create();
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("Ok", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dia, int which){
				dia.dismiss();
				if(startApp){
					startApp = false;
				}
				else if(finishApp){
					finishApp = false;
					MainActivityEngine.this.finish();
				}
			}
		});
		prompt.show();
	}
	
	/**
	 * Not cancelable, so Back cannot dismiss it: Continue counts an app use unless
	 * AppConstants.testing is set, and Change Settings opens system settings and finishes this
	 * activity.
	 */
	public void showDeveloperPrompt(String msg){
		AlertDialog prompt = new AlertDialog.Builder(this).create();
		System.out.println("geterror..... Alertdialouge");
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setCancelable(false);
		prompt.setButton("Continue", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dia, int which){
				if(!AppConstants.testing){
					engineIO.setAppUsageCount(engineIO.getAppUsageCount() + 1);
				}
				dia.dismiss();
			}
		});
		prompt.setButton2("Change Settings", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dia, int which){
				// If starting the settings screen throws, the exception is swallowed and the
				// activity is neither finished nor the dialog dismissed.
				try{
					Intent intent2 = new Intent(android.provider.Settings.ACTION_SETTINGS);
					startActivity(intent2);
					MainActivityEngine.this.finish();
					dia.dismiss();
				} catch (Exception e) {
					
				}
			}
		});
		prompt.show();
	}
	
	/**
	 * Only the literal prefix "http:" counts as an image; a value starting with "https:" or plain
	 * text returns "text".
	 */
	public String getAddType(String data){
		if(data.startsWith("http:")){
			return "image";
		}
		return "text";
	}
	
	/**
	 * Either side at or below 10 pixels counts as blank, e.g. 300x10 is blank while 11x11 is not.
	 */
	public boolean isBlankImage(Bitmap image){
		if(image.getHeight() <= 10 || image.getWidth() <= 10){
			return true;
		}
		return false;
	}
	
		/**
		 * On success the OK button finishes the activity and then starts installation through
		 * engineIO; on failure it calls startApp again; any other DownLoadResult value just closes
		 * the dialog.
		 */
		private void showInstallDialog(final String message){
			
			AlertDialog prompt = new AlertDialog.Builder(this).create();
			prompt.setTitle("Note:");
			prompt.setMessage(message);
			
			prompt.setButton("Ok", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dia, int which){
					dia.dismiss();
					
					if(DownLoadResult.equals("DownLoad sucessfull")){
						
						MainActivityEngine.this.finish();
						engineIO.installUpdatedFile(MainActivityEngine.this);
					}
					else if(DownLoadResult.equals("DownLoad unsucessfull")){
						
						startApp("showInstallDialog");
					}
					
				}
			});
			prompt.show();
			
		}

		
		/**
		 * Built with the no-argument constructor while the activity is constructed on the main
		 * thread, so messages are handled on the main looper. It expects a "DownLoadResult" string
		 * in the message data; "DownLoad Cancel" reruns initTask instead of showing a dialog.
		 */
		Handler handler2 = new Handler(){

			public void handleMessage(Message msg){

				DownLoadResult =msg.getData().getString("DownLoadResult");
				if(DownLoadResult.equals("DownLoad sucessfull")){
					showInstallDialog("Download sucessfull. Install now");
				}else if(DownLoadResult.equals("DownLoad unsucessfull")){
					showInstallDialog("Error in download. Please try later");
				}
				else if(DownLoadResult.equals("DownLoad Cancel")){
					initTask(MainActivityEngine.this);
				}
			}
			
	};
		
	/**
	 * Sets UpdateApplication.showingUpdateDialog before starting it, and finishes this activity so
	 * it is not left underneath the update screen.
	 */
	protected void checkForUpdation() {
		System.out.println("Update app show");
		Bundle bundler = new Bundle();
		bundler.putString("Status","install");
		Intent intnt = new Intent(getApplicationContext() , UpdateApplication.class);
		intnt.putExtras(bundler);
		UpdateApplication.showingUpdateDialog = true;
		startActivity(intnt);
		finish();
		
	}

	/**
	 * Returns true only when the stored version differs from the running one. Type "2" starts
	 * UpdateApplication and finishes, yet returns false. "NA" and "0" never prompt, and "1" also waits
	 * the configured number of days.
	 */
	private boolean shouldCheckForUpdate(){
		//show app update
    	if(sharedData.getUpdateType().equalsIgnoreCase("2")){
    		
    		updateDialogIntent.putExtra("Status","install");
    		System.out.println("<<<<<<<updateappllication");
    		UpdateApplication.showingUpdateDialog = true;
    		startActivity(updateDialogIntent);
    		finish(); 
    		
    	   	}
    	else{
    		//show an update prompt to update 
    		
    		System.out.println("<<<<<<<ChoiceUpdate");
    		
    		String update_type = sharedData.getUpdateType();
    		
    		if(update_type.equalsIgnoreCase("NA") || update_type.equalsIgnoreCase("0")){
    			
    			System.out.println("<<<<<<<ChoiceUpdate22");
    			return false;
    		}
    		else{
    			
    			String version_no = sharedData.getAppVersion();
    			
    			if(!version_no.equals("") && version_no !=null && !version_no.equals("NA")){
    				
    				if(update_type.equalsIgnoreCase("1")){
    					long installationDate = sharedData.getUpdateDate();
    					long currentDate = System.currentTimeMillis();
    					
    					// milliseconds elapsed converted to whole days
    					int dayDiff = (int)((currentDate-installationDate)/86400000);
    					
    					// Clamping to 1 lets a timer of "1" pass even when the stored date is
    					// under a day old or in the future. Example: 3.5 days elapsed gives 3;
    					// with a timer of "5" the method returns false, with "3" it records now as
    					// the new update date and goes on to compare versions.
    					if(dayDiff <= 0){
    						dayDiff = 1;
    					}
    					System.out.println("<<<<<<<ChoiceUpdate333"+dayDiff);
    					String update_time_day = sharedData.getUpdateTimerCheck();
    					System.out.println("<<<<<<<ChoiceUpdate4444"+update_time_day);
    						
    					if( update_time_day !=null && !update_time_day.equals("NA")){

    						// A timer value that is not an integer, such as "2.5", makes
    						// Integer.parseInt throw NumberFormatException out of this method.
    						dayToCheckUpdate = Integer.parseInt(update_time_day);
    						System.out.println("<<<<<<<ChoiceUpdate5555"+dayDiff+"===="+ dayToCheckUpdate);
    						if(dayDiff >= dayToCheckUpdate){
    							sharedData.setUpdateDate(System.currentTimeMillis()); 
    						}
    						else{
    							return false; 
    						}
    					}
    					else{
    						return false;
    					}	
    				}
    				
    				// Compared as floats, so "1.10" and "1.1" are equal and give no prompt, while
    				// any difference, older or newer, does. A name like "1.2.3" gives no
    				// prompt.
    				float currentVersion, newVersion;
    				try{
    					// AppConstants.appVersion comes from setAppVersion; if the package lookup
    					// failed there it is "", parseFloat throws, and the method returns false.
    					currentVersion = Float.parseFloat(AppConstants.appVersion);
    					newVersion = Float.parseFloat(version_no);
    				}catch(NumberFormatException e){
    					return false;
    				}
    				
    				if (AppConstants.IS_SHOW_LOG) 
    					System.out.println("version: "+currentVersion+"and "+newVersion);
    				
    				if(newVersion != currentVersion){
    					return true;
    				}
    			} 
    		}
    	}
    	return false;
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void registerUser(Context context){
		
	}
	
    private String getMasterDetailId() {
    	
    	System.out.println("Master Id Unique key: start ");
        return null;
    }
    
    /**
     * Returns 3 to 60 inclusive: nextInt(58) gives 0..57, shifted by min, so max itself is never
     * returned.
     */
    private int getID() {
    	
        Random r = new Random(); 
    	
    	int min = 3; 
    	
    	int max = 61;
    	
    	int ran = min + r.nextInt(max - min);
    	
        return ran;
    }
    
    /**
     * Fills in only the helpers that are still null, using the given context, which is also kept
     * as pushContext; the saved navigation response is read just for logging.
     */
    public void initObjects(Context context){
    	
    	pushContext = context;
    	
    	if(sharedData == null){
    		sharedData = new Engine_SharedPreference(context);
    	}
    	
    	String res = sharedData.getSdkNavigation();
    	if(AppConstants.IS_SHOW_LOG)
    		System.out.println("Saved Response === "+res);
    	
        if(netHandler == null)
        	netHandler = new  NetHandler(context);
        
        if(configData == null){
        	configData = new EngineConfigSharedData(context);
        }
        if (AppConstants.IS_SHOW_LOG)
        	System.out.println("New Master Link "+responseLink);
        
        if (AppConstants.IS_SHOW_LOG)
        	System.out.println("New Check stage 2 "+responseLink);
        
    
    }
    
    
    		public void sendBradcast(boolean status) {
    	
    	}

			/**
			 * Stores the version name in the static AppConstants.appVersion; if the package lookup
			 * throws, it stays "" and configData's app name is not set.
			 */
			private void setAppVersion() {
				
				/*
				 * 
				 * store the version name of the present apk with the help of  application context
				 */
				String versnName = "";
				
				try {
					PackageManager manager = getPackageManager();
					PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
					int versionCode = info.versionCode;
					versnName = info.versionName;
					configData.setAppName(info.applicationInfo.name);
				} catch (Exception er) {
					er.printStackTrace();
				}
				AppConstants.appVersion = versnName;
			}
			
			/**
			 * Trims before matching and returns false for null; for example "-12.5" and " 7 "
			 * match, while "12." and ".5" do not.
			 */
			private boolean isNumeric(String str) {
				boolean result = false;
				try {
					if(str != null){ 
						result = str.trim().matches("-?\\d+(.\\d+)?");  //match a number with optional '-' and decimal.
					}
				} catch (Exception ae) {}
				return result;
			}
			
			public void initializeFullSize(){
				 
			}
			/**
			 * Divides by the density scale densityDpi/160, e.g. 300 px at 480 dpi is 300 / 3.0 =
			 * 100 dp.
			 */
			public static float convertPixelsToDp(float px,Context context){
			    Resources resources = context.getResources();
			    DisplayMetrics metrics = resources.getDisplayMetrics();
			    float dp = px/(metrics.densityDpi / 160f);
			    return dp;
			}
			  
			@Override
			protected void onResume() {
				super.onResume();
				
			}
			
			private void resetValueForReviewPrompt(){
				
			}
			
			/**
			 * Runs on a new thread. An empty or null server list deletes every campaign file
			 * through EngineUtility.deleteAllFile; a non-empty one is compared with the saved ids
			 * when there are any, and otherwise saved as the new id set.
			 */
			private void doNativeCompaignTask(final Context currentContext,final Engine_SharedPreference sharedPreference,final  List<String> set) {

				new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						if(set != null && set.size()>0){//check for server compaign response if it is null delete all compaign file
							//note : set contain only unique compaign id
								Set<String> saved_comp_list = sharedPreference.getInlayCompId();
								ArrayList<String> list_to_delete = new ArrayList<String>();
								System.out.println("====GP MainActivityEngine.doNativeCompaignTask inside== "+String.valueOf(set)+"===="+saved_comp_list+"===");
								
								if(saved_comp_list !=null && saved_comp_list.size()>0)
								{
									System.out.println("====GP MainActivityEngine.doNativeCompaignTask111===");
									
									// First pass collects server ids that are not yet saved; the
									// saved ids are then appended, and the second loop calls
									// remove(i) on entries it finds absent from the server list
									// before the list goes to EngineUtility.deleteFile.
									for(int i=0;i<set.size();i++)
									{
										System.out.println("====GP MainActivityEngine.doNativeCompaignTask==2222===");
										if(!saved_comp_list.contains(set.get(i))){
											
											list_to_delete.add(set.get(i));
										}
										
									}
									
									System.out.println("====GP MainActivityEngine.doNativeCompaignTask==3333==="+list_to_delete.size());
									
									list_to_delete.addAll(saved_comp_list);
									
									for(int i=0;i<list_to_delete.size();i++)
									{
										
										if(!set.contains(list_to_delete.get(i)))
											list_to_delete.remove(i);
										
									}
									
									EngineUtility.deleteFile(list_to_delete);
									
									// Three writes follow, each with its own swallowed exception:
									// the cleared saved set, then null, then a new HashSet copied
									// from saved_comp_list, which is empty after clear().
									try{
										saved_comp_list.clear();
										sharedPreference.setInlayCompId(saved_comp_list);
									}catch(Exception e){}
									
									try{
										sharedPreference.setInlayCompId(null);
									}catch(Exception e){}
									
									try{
										Set<String> tmp_set = new HashSet<String>();
										tmp_set.addAll(saved_comp_list);
										sharedPreference.setInlayCompId(tmp_set);
									}catch(Exception e){}
									
								}
								else{
									//save compaign list
									
									System.out.println("====GP MainActivityEngine.doNativeCompaignTask saved compaign list is null ");
									
									// The stored value is set to null first, then replaced by a
									// new HashSet holding the server ids.
									try{
										sharedPreference.setInlayCompId(null);
									}catch(Exception e){}
									
									try{
										Set<String> tmp_set = new HashSet<String>();
										tmp_set.addAll(set);
										sharedPreference.setInlayCompId(tmp_set);
									}catch(Exception e){}
								}
								
						}
						else{
							//delete all compaign file
							System.out.println("====GP MainActivityEngine.doNativeCompaignTask compaign list from server is null ");
							EngineUtility.deleteAllFile();
							
						}
						
					}
				}).start();
				
				
			}
   
}
