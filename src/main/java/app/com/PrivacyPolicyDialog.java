/*
 * Shows the privacy prompt layout without a title bar and records the user's acceptance. Tapping
 * the policy text opens the policy page in an external viewer through an ACTION_VIEW intent. When
 * the ripple animation on the view with id more completes, acceptance is saved through
 * PrivacyPreference, MainMenuNew is started and this activity finishes.
 */
package app.com;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.com.superwifi.R;

import com.app.analytics.RippleView;

import mig.slider.MainMenuNew;

public class PrivacyPolicyDialog extends Activity {
    private PrivacyPreference preference;
    private Button button1_accept,button2_decline;
    private RippleView rippleView1,rippleView2;

    TextView msg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.i_understand_prompt);
        // Created before any listener is registered, so the ripple callback always finds a
        // preference store ready.
        preference=new PrivacyPreference(this);
        msg=(TextView)findViewById(R.id.policy);
        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://privacy.example/privacy-policy/SuperWifi.html";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        rippleView1=(RippleView)findViewById(R.id.more);
        button1_accept=(Button)findViewById(R.id.accept);
        rippleView1.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Saved before leaving, so the stored flag is already true by the time the main
                // menu starts.
                preference.setAccepted(true);
                Intent i2 = new Intent(PrivacyPolicyDialog.this, MainMenuNew.class);
                startActivity(i2);
                // Finishing removes the prompt from the back stack, so pressing Back in the main
                // menu does not return here.
                finish();

            }
        });


    }
}
