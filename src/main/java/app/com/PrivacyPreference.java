/*
 * Keeps whether the privacy policy was accepted, as a boolean under the key accepted in a private
 * shared-preferences file. setAccepted writes synchronously with commit, and getAccepted reads the
 * value back, giving false when it was never set.
 */
package app.com;

import android.content.Context;
import android.content.SharedPreferences;

public class PrivacyPreference {
    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public PrivacyPreference(Context con)
    {
        this.context=con;
        preferences=con.getSharedPreferences("applockindia",Context.MODE_PRIVATE);
        editor=preferences.edit();

    }

    public void  setAccepted(boolean value)
    {
        editor.putBoolean("accepted",value);
        editor.commit();
    }
    public boolean getAccepted()
    {
        return preferences.getBoolean("accepted",false);
    }
}
