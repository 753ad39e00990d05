/*
 * Shows the help layout under a header set to the help string, with no title bar and the soft
 * keyboard kept hidden; tapping the back image finishes the activity.
 */
package app.com.superwifi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenririx.Engine.UpdateApplication;

public class HelpContent extends Activity
{

    private TextView txt_headername;
    private ImageView imageView_back;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.help_new);
        imageView_back = (ImageView) findViewById(R.id.imageView_back);
        txt_headername = (TextView) findViewById(R.id.txt_headername);
        txt_headername.setText(getResources().getString(R.string.strHelp));

        imageView_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                finish();
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The event task runs on every resume. If either UpdateApplication flag is set, this screen
        // closes as soon as it comes back to the front.
        new StartFacebookEventTask(HelpContent.this).execute();
        if (UpdateApplication.exitApp || UpdateApplication.installUpdate)
            finish();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

}
