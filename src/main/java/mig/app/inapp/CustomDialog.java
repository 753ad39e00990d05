package mig.app.inapp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The library's prompts, one layout (inapp_custom_dialog) for every kind:
 * 2 not enough credits, 3 confirm spending credits, 5 trial days/uses left (with "don't show
 * again"), 6 trial over, 7 progress, 8 Pro-only feature, 11 first-visit intro to credits.
 * A button reports its result word and the check box state to OnDialogFinishResult. The dialog
 * closes itself except on "Pro" and "Buy_Now": those open the store, and the store's purchase
 * broadcast or the caller closes it. Cancelling reports the kind's second button.
 */
public class CustomDialog extends Dialog {

	public interface OnDialogFinishResult {
		void finish(String which, boolean checked);
	}

	private final int kind;
	private final String msg;
	private final String title;
	private OnDialogFinishResult onDialogFinishResult;
	private CheckBox checkBox;
	private boolean reported = false;

	public CustomDialog(Context context, int theme, int kind, String msg,
			String title, OnDialogFinishResult onDialogFinishResult) {
		super(context, theme);
		this.kind = kind;
		this.msg = msg;
		this.title = title;
		this.onDialogFinishResult = onDialogFinishResult;
		setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				String result = getSecondResult();
				if (result != null)
					report(result);
			}
		});
	}

	public CustomDialog(Context context, int theme, int kind, String msg,
			String title) {
		this(context, theme, kind, msg, title, null);
	}

	public void setOnDialogResult(OnDialogFinishResult onDialogFinishResult) {
		this.onDialogFinishResult = onDialogFinishResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getContext();
		Resources res = Resources.getInstance();
		setContentView(res.getLayout(context, "inapp_custom_dialog"));

		TextView txtTitle = (TextView) findViewById(res.getId(context, "inapp_dialog_title"));
		TextView txtMsg = (TextView) findViewById(res.getId(context, "inapp_dialog_msg"));
		checkBox = (CheckBox) findViewById(res.getId(context, "inapp_dialog_check"));
		ProgressBar progress = (ProgressBar) findViewById(res.getId(context, "inapp_dialog_progress"));
		Button btnFirst = (Button) findViewById(res.getId(context, "inapp_dialog_btn_first"));
		Button btnSecond = (Button) findViewById(res.getId(context, "inapp_dialog_btn_second"));

		String titleText = title;
		String msgText = msg;
		String firstText = "OK";
		String secondText = null;
		boolean showCheck = false;
		boolean showProgress = false;
		switch (kind) {
		case 2:
			titleText = "Not Enough Credits!";
			msgText = "You do not have enough credits to unlock this feature. Get more credits?";
			firstText = "Get Credits";
			secondText = "Cancel";
			break;
		case 3:
			firstText = "Yes";
			secondText = "No";
			break;
		case 5:
			msgText = "You have " + msg + " left to use this feature for free.";
			firstText = "Upgrade";
			secondText = "Continue";
			showCheck = true;
			break;
		case 6:
			msgText = "Your free use of this feature is over. Buy it to go on using it.";
			firstText = "Buy Now";
			secondText = "Close";
			break;
		case 7:
			titleText = null;
			msgText = "Loading...";
			firstText = null;
			showProgress = true;
			break;
		case 8:
			msgText = "This is a Pro feature. Buy it to use it.";
			firstText = "Buy Now";
			secondText = "Close";
			break;
		case 11:
			titleText = "Credits";
			msgText = "Unlock features with credits or buy them. Tap your credits to get more.";
			break;
		default:
			break;
		}

		setText(txtTitle, titleText);
		setText(txtMsg, msgText);
		checkBox.setVisibility(showCheck ? View.VISIBLE : View.GONE);
		progress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
		setText(btnFirst, firstText);
		setText(btnSecond, secondText);

		btnFirst.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				report(getFirstResult());
			}
		});
		btnSecond.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				report(getSecondResult());
			}
		});
	}

	private void setText(TextView view, String text) {
		if (text == null || text.equals("")) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setText(text);
		}
	}

	private String getFirstResult() {
		switch (kind) {
		case 2:
			return "get_coin";
		case 3:
			return "consume_coin";
		case 5:
			return "Pro";
		case 6:
		case 8:
			return "Buy_Now";
		default:
			return "cancel";
		}
	}

	private String getSecondResult() {
		switch (kind) {
		case 6:
		case 8:
			return "to_kill";
		case 7:
			return null;
		default:
			return "cancel";
		}
	}

	private void report(String which) {
		if (!which.equals("Pro") && !which.equals("Buy_Now")) {
			if (reported)
				return;
			reported = true;
			try {
				dismiss();
			} catch (Exception e) {
			}
		}
		if (onDialogFinishResult != null)
			onDialogFinishResult.finish(which,
					checkBox != null && checkBox.isChecked());
	}
}
