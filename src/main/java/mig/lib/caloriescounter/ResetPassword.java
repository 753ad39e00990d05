/*
 * Asks for an email address to reset a password. A valid address is put in the static email4pas
 * and serviceja is started with "forget"; an invalid one gets a short toast. The "type" extra
 * picks the background, and onCreate publishes the activity in the static resetact.
 */
package mig.lib.caloriescounter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.analytics.RippleView;

public class ResetPassword extends Activity {
    EditText edEmailpas;
    RippleView skippas, changePas;
    LinearLayout reset_layout;

    /**
     * Set to the running instance in onCreate.
     */
    public static Activity resetact;
    public static String email4pas = "";
    String type = "";
    LinearLayout reset_background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logreg_passwordchange);
        edEmailpas = (EditText) findViewById(R.id.edEmailpas);
        skippas = (RippleView) findViewById(R.id.skippas);
        changePas = (RippleView) findViewById(R.id.changePas);
        reset_layout = (LinearLayout) findViewById(R.id.reset_layout);
        reset_background = (LinearLayout) findViewById(R.id.reset_background);
        resetact = this;
        Intent intent = getIntent();
        try {
            type = intent.getStringExtra("type");
            System.out.println("color value from server in welcome is : " + type);
            // Any non-empty type gives the blurred drawable, and a missing or empty extra gives
            // the plain colour. The catch falls back to the same colour if a NullPointerException
            // is thrown.
            if (type != null && !type.equals("")) {
                reset_background.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_blur));

            } else {
                reset_background.setBackgroundColor(getResources().getColor(R.color.acc_regback));
            }
        } catch (NullPointerException e) {
            reset_background.setBackgroundColor(getResources().getColor(R.color.acc_regback));
        }
        skippas.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();

            }
        });
        edEmailpas.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Swaps between the two logreg drawables as the field gains or loses focus.
                if (hasFocus) {
                    reset_layout.setBackgroundResource(R.drawable.layout_logregs);

                } else {
                    reset_layout.setBackgroundResource(R.drawable.layout_logreg);
                }

            }
        });

        changePas.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Stored before validation, so email4pas holds the text even when it is rejected.
                email4pas = edEmailpas.getText().toString();

                if (validateEmailID(email4pas)) {
                    new serviceja(ResetPassword.this, "forget").execute();
                } else {
                    Toast.makeText(ResetPassword.this, "Enter Valid Email", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and returns false without passing the key on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    boolean validateEmailID(String email) {
        if (email == null || email.equalsIgnoreCase("")) {
            return false;

        }
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
