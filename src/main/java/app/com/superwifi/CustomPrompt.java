/*
 * Builds one of twelve small, themed prompt dialogs and reports the user's choice as a string. The
 * caller passes a prompt id and a message, plus a header for the prompts that show one, then
 * registers an OnMyDialogResult through setDialogResult. When the dialog is created, onCreate
 * inflates the layout that matches the id into a ViewStub and wires its buttons. Each button or
 * list tap sends a fixed resource string, a menu item or edited text to that callback. The data
 * usage prompt also reads hourly, daily, weekly and monthly hotspot totals from DbHandler and
 * formats them as KB or MB text.
 */
package app.com.superwifi;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.analytics.RippleView;
import com.app.analytics.RippleView.OnRippleCompleteListener;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import mig.DbHandler.DbHandler;
import mig.DbHandler.WiFiDataUsageAttribute;
import mig.slider.MenuFragment;

public class CustomPrompt extends Dialog
{
	/**
	 * Prompt ids picked by the caller and stored in viewId; createDialogById switches on them to
	 * choose the layout and the buttons. An id outside 0 to 11 matches no case, so the stub is
	 * never inflated and the dialog shows no prompt content.
	 */
	public static final int SAVE_PROMPT = 0;
	public static final int DELETE_PROMPT = 1;
	public static final int WIFI_ENABLE_PROMPT = 2;
	public static final int SEARCH_OPEN_NET_PROMPT = 3;
	public static final int CUSTOM_MENU = 4;
	public static final int LOCATION_EDIT = 5;
	public static final int CLEAR_HISTORY_PROMPT = 6;
	public static final int ALERT_PROMPT = 7;
	public static final int DATA_ANALYTICS_PROMPT = 8;
	public static final int MI_PERMISSION_PROMPT = 9;
	public static final int LOLLYPOP_PERMISSION_PROMPT = 10;
	public static final int WIDGET_INFO_PROMPT = 11;
	/**
	 * Placeholder from viewstubfile; it receives exactly one inflated layout per dialog.
	 */
	ViewStub viewStub;
	Context context;
	/**
	 * msg is the body text, or the starting location text for LOCATION_EDIT; headertxt is read by
	 * the prompts that show a header and is set by the five-argument constructor.
	 */
	private String msg , headertxt;
	private int viewId;
	/**
	 * Callback contract: result is the label or value that stands for the user's choice, such as
	 * the strYes, strNo, strOK, strSetNow or strCancel text, a menu item, or location text.
	 */
	public interface OnMyDialogResult
	{
		void finish(String result);
	}
	/**
	 * Stays null until setDialogResult is called; while it is null, every tap handler does
	 * nothing.
	 */
	OnMyDialogResult onMyDialogResult;
	private DecimalFormat decimalFormat;

	/**
	 * Used when no header is needed. It also prepares the "##.##" formatter and the calendar that
	 * the usage getters read.
	 */
	public CustomPrompt(Context context, int theme, int id, String msg)
	{
		super(context, theme);
		this.context = context;
		this.viewId = id;
		this.msg = msg;
		resources = context.getResources();
		this.decimalFormat = new DecimalFormat("##.##");
		this.calendar = Calendar.getInstance();
	}

	/**
	 * Header-bearing variant, used for prompts that fill txtViewForCustomDialogHeader, such as
	 * CLEAR_HISTORY_PROMPT, ALERT_PROMPT and MI_PERMISSION_PROMPT.
	 */
	public CustomPrompt(Context context, int theme, int id, String msg,String headertxt)
	{
		super(context, theme);
		this.context = context;
		this.viewId = id;
		this.msg = msg;
		resources = context.getResources();
		this.headertxt =headertxt;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects feature
		// requests once content is added. The soft keyboard starts hidden, so the location editor
		// opens it only when the field is tapped.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.viewstubfile);
		viewStub = (ViewStub) findViewById(R.id.viewStub1);
		// Builds the body only after the stub has been looked up, because each case inflates into
		// viewStub.
		createDialogById(viewId);
	}


	/**
	 * Inflates the chosen layout, fills its text and attaches the tap handlers. It switches on the
	 * viewId field, and the id argument is not read. Nothing in this class dismisses the dialog,
	 * so closing it after a result is up to the callback receiver.
	 */
	private void createDialogById(int id)
	{
		switch (viewId)
		{
			// The four yes/no prompts share custom_dialog_new and the same handlers: btnYes sends
			// the strYes text and btnNo sends the strNo text. They differ only in the message
			// shown.
			case SAVE_PROMPT:
			{
				viewStub.setLayoutResource(R.layout.custom_dialog_new);
				viewStub.inflate();
				TextView txtViewForSavePrompt = (TextView) findViewById(R.id.txtViewForCustomDialog);
				RippleView btnSavePromptYes = (RippleView) findViewById(R.id.btnYes);
				RippleView btnSavePromptNo = (RippleView) findViewById(R.id.btnNo);
				txtViewForSavePrompt.setText(msg);

				btnSavePromptYes.setOnRippleCompleteListener(new OnRippleCompleteListener()
				{
					@Override
					public void onComplete(RippleView rippleView)
					{
						if (onMyDialogResult != null)
						{
							onMyDialogResult.finish(context.getResources().getString(R.string.strYes));
						}
					}
				});


				btnSavePromptNo.setOnRippleCompleteListener(new OnRippleCompleteListener()
				{
					@Override
					public void onComplete(RippleView rippleView)
					{
						if (onMyDialogResult != null)
						{
							onMyDialogResult.finish(context.getResources().getString(R.string.strNo));
						}
					}
				});
				break;
			}

			case DELETE_PROMPT:
			{
				viewStub.setLayoutResource(R.layout.custom_dialog_new);
				viewStub.inflate();
				TextView txtViewForDeletePrompt = (TextView) findViewById(R.id.txtViewForCustomDialog);
				RippleView btnDeletePromptYes = (RippleView) findViewById(R.id.btnYes);
				RippleView btnDeletePromptNo = (RippleView) findViewById(R.id.btnNo);
				txtViewForDeletePrompt.setText(msg);

				btnDeletePromptYes.setOnRippleCompleteListener(new OnRippleCompleteListener()
				{
					@Override
					public void onComplete(RippleView rippleView)
					{
						if (onMyDialogResult != null)
						{
							onMyDialogResult.finish(context.getResources().getString(R.string.strYes));
						}
					}
				});

				btnDeletePromptNo.setOnRippleCompleteListener(new OnRippleCompleteListener()
				{
					@Override
					public void onComplete(RippleView rippleView)
					{
						if (onMyDialogResult != null)
						{
							onMyDialogResult.finish(context.getResources().getString(R.string.strNo));
						}
					}
				});
				break;
			}

			case WIFI_ENABLE_PROMPT:
			{
				viewStub.setLayoutResource(R.layout.custom_dialog_new);
				viewStub.inflate();
				TextView txtViewForWiFiEnablePrompt = (TextView) findViewById(R.id.txtViewForCustomDialog);
				RippleView btnWiFiEnablePromptYes = (RippleView) findViewById(R.id.btnYes);
				RippleView btnWiFiEnablePromptNo = (RippleView) findViewById(R.id.btnNo);
				txtViewForWiFiEnablePrompt.setText(msg);

				btnWiFiEnablePromptYes.setOnRippleCompleteListener(new OnRippleCompleteListener()
				{
					@Override
					public void onComplete(RippleView rippleView)
					{
						if (onMyDialogResult != null)
						{
							onMyDialogResult.finish(context.getResources().getString(R.string.strYes));
						}
					}
				});

				btnWiFiEnablePromptNo.setOnRippleCompleteListener(new OnRippleCompleteListener()
				{
					@Override
					public void onComplete(RippleView rippleView)
					{
						if (onMyDialogResult != null)
						{
							onMyDialogResult.finish(context.getResources().getString(R.string.strNo));
						}
					}
				});
				break;
			}

			case SEARCH_OPEN_NET_PROMPT:
			{
				viewStub.setLayoutResource(R.layout.custom_dialog_new);
				viewStub.inflate();
				TextView txtViewForSearchOpenNetPrompt = (TextView) findViewById(R.id.txtViewForCustomDialog);
				RippleView btnSearchOpenNetPromptYes = (RippleView) findViewById(R.id.btnYes);
				RippleView btnSearchOpenNetPromptNo = (RippleView) findViewById(R.id.btnNo);
				txtViewForSearchOpenNetPrompt.setText(msg);

				btnSearchOpenNetPromptYes.setOnRippleCompleteListener(new OnRippleCompleteListener()
				{
					@Override
					public void onComplete(RippleView rippleView)
					{
						if (onMyDialogResult != null)
						{
							onMyDialogResult.finish(context.getResources().getString(R.string.strYes));
						}
					}
				});

				btnSearchOpenNetPromptNo.setOnRippleCompleteListener(new OnRippleCompleteListener()
				{
					@Override
					public void onComplete(RippleView rippleView)
					{
						if (onMyDialogResult != null)
						{
							onMyDialogResult.finish(context.getResources().getString(R.string.strNo));
						}
					}
				});
				break;
			}

			case CUSTOM_MENU:
			{
				viewStub.setLayoutResource(R.layout.menu_list);
				viewStub.inflate();
				ListView listViewForMenu = (ListView) findViewById(R.id.listViewForMenu);
				// The adapter and the click handler both read MenuFragment.MENU_ITEMS, so a tapped
				// position maps back to the string that was shown in that row.
				listViewForMenu.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, MenuFragment.MENU_ITEMS));
				listViewForMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						if (onMyDialogResult != null)
						{
							onMyDialogResult.finish(MenuFragment.MENU_ITEMS[position]);
						}
					}
				});
				break;
			}

			case LOCATION_EDIT:
			{
				viewStub.setLayoutResource(R.layout.location_edit_dialog_new);
				viewStub.inflate();
				final EditText txtForEditLocation = (EditText) findViewById(R.id.editTextForLocationEdit);
				RippleView btnCancel = (RippleView) findViewById(R.id.btnForCancelDialog);
				RippleView btnSave = (RippleView) findViewById(R.id.btnEditLocationSave);
				// The original text is kept so that Cancel can hand it back unchanged and the
				// touch handler can tell whether the user has edited it.
				final String previousText = msg;
				txtForEditLocation.setText(msg);
				txtForEditLocation.setClickable(true);
				txtForEditLocation.setFocusable(true);
				txtForEditLocation.setSelectAllOnFocus(true);
				// While the text still equals the original, each touch selects all of it, so
				// typing replaces it. Returning false lets the EditText go on to handle the touch,
				// placing the cursor and showing the keyboard.
				txtForEditLocation.setOnTouchListener(new OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						if (((EditText) v).getText().toString().equals(previousText))
						{
							((EditText) v).selectAll();
						}
						return false;
					}
				});
				// Save sends the typed text only when it is not blank after trimming. Empty or
				// whitespace-only input shows a toast and sends nothing, which leaves the dialog
				// open.
				btnSave.setOnRippleCompleteListener(new OnRippleCompleteListener()
				{
					@Override
					public void onComplete(RippleView rippleView)
					{
						if (onMyDialogResult != null)
						{
							if (txtForEditLocation.getText().toString() != null && !txtForEditLocation.getText().toString().trim().equalsIgnoreCase(""))
							{
								onMyDialogResult.finish(txtForEditLocation.getText().toString());
							}
							else
							{
								Toast.makeText(context, "Please add location", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
				btnCancel.setOnRippleCompleteListener(new OnRippleCompleteListener()
				{
					@Override
					public void onComplete(RippleView rippleView)
					{
						if (onMyDialogResult != null)
						{
							onMyDialogResult.finish(previousText);
						}
					}
				});
				break;
			}


			case CLEAR_HISTORY_PROMPT:
			{
				viewStub.setLayoutResource(R.layout.custom_dialog_new);
				viewStub.inflate();
				TextView txtViewForClearHistoryPrompt = (TextView) findViewById(R.id.txtViewForCustomDialog);
				TextView txtViewForHeader=(TextView) findViewById(R.id.txtViewForCustomDialogHeader);
				RippleView btnClearHistoryYes = (RippleView) findViewById(R.id.btnYes);
				RippleView btnClearHistoryNo = (RippleView) findViewById(R.id.btnNo);
				txtViewForHeader.setText(headertxt);
				txtViewForClearHistoryPrompt.setText(msg);

				// The case-insensitive match against the strAutoBooster string only relabels the
				// buttons to Retry and Cancel. The callback still receives the strYes and strNo
				// text, so callers must compare against those strings.
				if(headertxt.equalsIgnoreCase(context.getResources().getString(R.string.strAutoBooster))){
					TextView btnYes11 =(TextView) findViewById(R.id.btnYes11);
					TextView btnNo11=(TextView) findViewById(R.id.btnNo11);
					btnYes11.setText("Retry");
					btnNo11.setText("Cancel");
				}


				btnClearHistoryYes.setOnRippleCompleteListener(new OnRippleCompleteListener()
				{
					@Override
					public void onComplete(RippleView rippleView)
					{
						if (onMyDialogResult != null)
						{
							onMyDialogResult.finish(context.getResources().getString(R.string.strYes));
						}
					}
				});

				btnClearHistoryNo.setOnRippleCompleteListener(new OnRippleCompleteListener()
				{
					@Override
					public void onComplete(RippleView rippleView)
					{
						if (onMyDialogResult != null)
						{
							onMyDialogResult.finish(context.getResources().getString(R.string.strNo));
						}
					}
				});
				break;
			}


			case ALERT_PROMPT:
			{
				viewStub.setLayoutResource(R.layout.custom_dialog_new);
				viewStub.inflate();
				TextView txtViewForMsg = (TextView) findViewById(R.id.txtViewForCustomDialog);
				TextView txtViewForHeader=(TextView) findViewById(R.id.txtViewForCustomDialogHeader);
				txtViewForHeader.setText(headertxt);
				RippleView btnAlertYes = (RippleView) findViewById(R.id.btnYes);
				// Only one button is kept: btnYes is hidden, and btnNo is relabeled and reused as
				// OK, returning the strOK text.
				btnAlertYes.setVisibility(View.GONE);
				RippleView btnOK = (RippleView) findViewById(R.id.btnNo);
				TextView btnOKTxt = (TextView) findViewById(R.id.btnNo11);
				btnOKTxt.setText(context.getResources().getString(R.string.strOK));
				txtViewForMsg.setText(msg);

				btnOK.setOnRippleCompleteListener(new OnRippleCompleteListener()
				{
					@Override
					public void onComplete(RippleView rippleView)
					{
						if (onMyDialogResult != null)
						{
							onMyDialogResult.finish(context.getResources().getString(R.string.strOK));
						}
					}
				});
				break;
			}

			case DATA_ANALYTICS_PROMPT:
			{
				viewStub.setLayoutResource(R.layout.hotapot_datausage_prompt);
				viewStub.inflate();
				final TextView txtViewForLastHour = (TextView) findViewById(R.id.txtViewForLastHourUsage);
				final TextView txtViewForToday = (TextView) findViewById(R.id.txtViewForTodayUsage);
				final TextView txtViewForLastWeek = (TextView) findViewById(R.id.txtViewForLastWeekUsage);
				final TextView txtViewForLastMonth = (TextView) findViewById(R.id.txtViewForLastMonthUsage);

				// This is the only place sqLite is assigned, and it must happen before the four
				// getters below run. Called without it, they fall back to "0.00 KB" through their
				// catch blocks.
				this.sqLite = DbHandler.getInstanse(context);

				txtViewForLastHour.setText(getLastHour());
				txtViewForToday.setText(getTodayData());
				txtViewForLastWeek.setText(getWeekData());
				txtViewForLastMonth.setText(getThisMonth());
				RippleView btnOK = (RippleView) findViewById(R.id.btnOk);


				btnOK.setOnRippleCompleteListener(new OnRippleCompleteListener()
				{
					@Override
					public void onComplete(RippleView rippleView)
					{
						if (onMyDialogResult != null)
						{
							onMyDialogResult.finish(context.getResources().getString(R.string.strOK));
						}
					}
				});
				break;
			}

			case MI_PERMISSION_PROMPT:{
				viewStub.setLayoutResource(R.layout.custom_dialog_new);
				viewStub.inflate();
				TextView txtViewForMsg = (TextView) findViewById(R.id.txtViewForCustomDialog);
				TextView txtViewForHeader=(TextView) findViewById(R.id.txtViewForCustomDialogHeader);
				txtViewForHeader.setText(headertxt);
				// The ids here do not match the meaning. btnYes is labelled Cancel and returns the
				// strCancel text, while btnNo is labelled Set Now and returns the strSetNow text.
				RippleView btnCancel = (RippleView) findViewById(R.id.btnYes);
				RippleView btnDone = (RippleView) findViewById(R.id.btnNo);
				TextView txtsetNow =(TextView) findViewById(R.id.btnNo11);
				TextView txtcancel =(TextView) findViewById(R.id.btnYes11);
				txtcancel.setText(context.getResources().getString(R.string.strCancelCaps));
				txtsetNow.setText(context.getResources().getString(R.string.strSetNow));
				txtViewForMsg.setText(msg);

				btnDone.setOnRippleCompleteListener(new OnRippleCompleteListener()
				{
					@Override
					public void onComplete(RippleView rippleView)
					{
						if (onMyDialogResult != null)
						{
							onMyDialogResult.finish(context.getResources().getString(R.string.strSetNow));
						}
					}
				});
				btnCancel.setOnRippleCompleteListener(new OnRippleCompleteListener()
				{
					@Override
					public void onComplete(RippleView rippleView)
					{
						if (onMyDialogResult != null)
						{
							onMyDialogResult.finish(context.getResources().getString(R.string.strCancel));
						}
					}
				});
				break;
			}

			case LOLLYPOP_PERMISSION_PROMPT:{
				viewStub.setLayoutResource(R.layout.custom_dialog_lollypop);
				viewStub.inflate();
				RippleView btnSetNow = (RippleView) findViewById(R.id.btnSetNow);
				btnSetNow.setOnRippleCompleteListener(new OnRippleCompleteListener()
				{
					@Override
					public void onComplete(RippleView rippleView)
					{
						if (onMyDialogResult != null)
						{
							onMyDialogResult.finish(context.getResources().getString(R.string.strSetNow));
						}
					}
				});
				break;
			}

			case WIDGET_INFO_PROMPT:{
				viewStub.setLayoutResource(R.layout.custom_dialog_widget);
				viewStub.inflate();
				RippleView btnOk = (RippleView) findViewById(R.id.btnOk);
				btnOk.setOnRippleCompleteListener(new OnRippleCompleteListener()
				{
					@Override
					public void onComplete(RippleView rippleView)
					{
						if (onMyDialogResult != null)
						{
							onMyDialogResult.finish(context.getResources().getString(R.string.strOK));
						}
					}
				});
				break;
			}

		}
	}

	/**
	 * Registers the receiver for every button in the prompt. Call it before the user can tap,
	 * because taps made while no callback is set are dropped.
	 */
	public void setDialogResult(OnMyDialogResult dialogResult)
	{
		onMyDialogResult = dialogResult;
	}


	/**
	 * Captured once in the four-argument constructor, so getTodayData reports the day on which the
	 * dialog was built. getWeekData and getThisMonth create a fresh Calendar each time they run.
	 */
	private Calendar calendar;
	DbHandler sqLite;private Resources resources;
	/**
	 * Returns the "0.00 KB" default if the query or the formatting throws. The same fallback
	 * applies to the three period getters below.
	 */
	public String getLastHour() {
		String data="0.00 KB";
		List<WiFiDataUsageAttribute> todayAppUsageList=null;
		try{
			todayAppUsageList= sqLite.getAllHotspotDataUsageHourly();
			data =getFormatted_Data(todayAppUsageList);
		}catch(Exception e){e.printStackTrace();}
		return data;
	}

	public String getTodayData() {
		String data="0.00 KB";
		List<WiFiDataUsageAttribute> todayAppUsageList=null;
		try{
			// Passes Calendar.MONTH unchanged, which is zero-based, so January is 0. The DbHandler
			// query is therefore handed that zero-based month.
			todayAppUsageList= sqLite.getTodayHotspotWifiWiseDataUsage(calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.MONTH),calendar.get(Calendar.YEAR));
			data =getFormatted_Data(todayAppUsageList);
		}catch(Exception e){e.printStackTrace();}
		return data;
	}

	public String getWeekData() {
		String data="0.00 KB";
		Calendar calendar = Calendar.getInstance();
		List<WiFiDataUsageAttribute> todayAppUsageList=null;
		try{
			todayAppUsageList= sqLite.getWeeklyHotspotWifiWiseDataUsage(calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.MONTH),calendar.get(Calendar.YEAR));
			data =getFormatted_Data(todayAppUsageList);
		}catch(Exception e){e.printStackTrace();}
		return data;
	}

	public String getThisMonth() {
		String data="0.00 KB";
		Calendar calendar = Calendar.getInstance();
		List<WiFiDataUsageAttribute> todayAppUsageList=null;
		try{
			// Only month and year are passed, so the total covers the whole calendar month, not
			// the last 30 days.
			todayAppUsageList=  sqLite.getMonthlyHotspotWifiWiseDataUsage(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
			data =getFormatted_Data(todayAppUsageList);
		}catch(Exception e){e.printStackTrace();}
		return data;
	}


	/**
	 * Adds receive_data and send_data over all rows, divides by 1024 once to get KB, and switches
	 * to MB at 1024 KB. For example, received 1,572,864 plus sent 524,288 gives 1536 + 512 = 2048
	 * KB, then 2048 / 1024 = 2, which formats as "2 MB". A total of 512.5 KB gives "512.5 KB". The
	 * "##.##" pattern keeps at most two decimals and drops trailing zeros.
	 */
	public String getFormatted_Data(
			List<WiFiDataUsageAttribute> todayAppUsageList) {
		String data="0.00 KB";
		float upLoadedData=0,downLoadedData=0,totalData=0.0f;
		System.out.println("123456 todays applist size = "+todayAppUsageList.size());
		if(todayAppUsageList!=null && todayAppUsageList.size()>0){

			for(int i=0;i<todayAppUsageList.size();i++){
				downLoadedData+=todayAppUsageList.get(i).receive_data;
				upLoadedData+=todayAppUsageList.get(i).send_data;
			}

			// Received and sent totals are each converted to KB before being added, so totalData
			// below is already in KB.
			downLoadedData=downLoadedData/1024;
			upLoadedData=upLoadedData/1024;

			totalData=downLoadedData+upLoadedData;

			// A zero total returns the literal "0.00 KB", not the formatter's output ("0 KB"), so
			// it matches the default text used by the getters.
			if(totalData==0){
				data="0.00 KB";
			}else if(totalData<1024){
				data=decimalFormat.format(totalData)+ " KB";
			}else{
				totalData=totalData/1024;
				data=decimalFormat.format(totalData)+ " MB";
			}
		}
		return data;
	}


}
