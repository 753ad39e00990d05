/*
 * Shows one of two tutorial pages, chosen by the "TutorialType" intent extra, and on Skip either
 * opens the matching feature screen or just closes, depending on "tutorial_source". Type 0 keeps
 * the layout's default texts and images under the auto booster header, while any other type swaps
 * in the priority order texts and images.
 */
package app.com.superwifi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class TutorialContent extends Activity {

	private Button btnSkip;
	private TextView headername,txt_toptext,txt_bottext;
	private int i=0;
	private String strTutorialSource;
	private ImageView img_bottom,img_top,imageView_back;
	private int type=0;
	public static String TUOTORIAL_PREFRENCE="TUOTORIAL_CONTENT_SCREEN";
	public static String TUOTORIAL_PREF="TUOTORIAL_SKIP_MODE_PREF";
	public static String TUOTORIAL_AUTO="TUOTORIAL_SKIP_MODE_AUTO";
	public static String TUOTORIAL_SKIP="TUOTORIAL_SKIP_MODE";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	
		setContentView(R.layout.tutorial_new);

		headername=(TextView)findViewById(R.id.txt_headername);
		txt_toptext= (TextView) findViewById(R.id.txt_toptext);
		txt_bottext= (TextView) findViewById(R.id.txt_bottext);
		img_bottom= (ImageView) findViewById(R.id.img_bottom);
		img_top= (ImageView) findViewById(R.id.img_top);
		imageView_back=(ImageView)findViewById(R.id.imageView_back);
		// The back arrow is hidden on this screen.
		imageView_back.setVisibility(View.GONE);
		
		// Defaults to 0, the auto booster page, when the extra is absent.
		type = getIntent().getIntExtra("TutorialType", 0);
		if(type==0)
		{
			headername.setText(getResources().getString(R.string.strAutoBooster));
		} else {
			headername.setText(getResources().getString(R.string.strPriorityOrder));
			txt_toptext.setText(getResources().getString(R.string.strPriorityOrder_tutorial_help1));
			txt_bottext.setText(getResources().getString(R.string.strPriorityOrder_tutorial_help2));
			img_bottom.setImageResource(R.drawable.prefferedwifi_tut_bottom);
			img_top.setImageResource(R.drawable.prefferedwifi_tut_top);
		}
		btnSkip = (Button) findViewById(R.id.btnSkip);
		
		strTutorialSource= getIntent().getExtras().getString("tutorial_source");
		
		btnSkip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Compared without regard to case; from the main menu, type 0 opens
				// AutoBoosterActivity and any other type opens PrefferedWifiActivity, and finish
				// keeps the tutorial off the back stack.
				if(strTutorialSource.equalsIgnoreCase("main_menu"))
				{
					
					if(type==0)
					{
						Intent intent = new Intent(TutorialContent.this, AutoBoosterActivity.class);
						startActivity(intent);
						finish();
					}
					else
					{
						Intent intent = new Intent(TutorialContent.this, PrefferedWifiActivity.class);
						startActivity(intent);
						finish();
					}					
				}
				else{
					// From any other source the tutorial just closes, returning to the screen that
					// opened it.
					finish();
				}
			}
		});			
	}
}
