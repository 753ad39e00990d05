package mig.lib.caloriescounter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

/**
 * Wraps the Google Plus sign-in via GoogleApiClient; the Context must be an Activity, since it is
 * cast to Activity to show resolution and error dialogs.
 */
public class GPlusAuthR22 implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener{

    /* Request code used to invoke sign in user interactions. */
    private static final int REQUEST_CODE_SIGN_IN = 1;

    /* Client used to interact with Google APIs. */
    private GoogleApiClient mGoogleApiClient;

    /* A flag indicating that a PendingIntent is in progress and prevents
     * us from starting further intents.
     */
    private boolean mIntentInProgress;

    /* Store the connection result from onConnectionFailed callbacks so that we can
     * resolve them when the user clicks sign-in.
     */
    private ConnectionResult mConnectionResult;


    /* Progress dialog shown while signing in */
    private ProgressDialog dialog=null;

    /* Has the user clicked sign-in? */
    private boolean mSignInClicked;

    private static final int STATE_DEFAULT = 0;
    private int mSignInProgress;
    private static final int DIALOG_GET_GOOGLE_PLAY_SERVICES = 1;
    private static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;

    /**
     * Static, so every instance shares them; the last profile read overwrites the earlier one.
     */
    public static String  name="na",sex="",email="",profilePic="";
    String type="";
    Context mContext;
    String from;

    private googleCallback callback;

    private GPlusUser gPlusUser = new GPlusUser();
    public interface googleCallback{
        public void ondone(GPlusUser fbUserdata, Exception e);


    }

    /**
     * The client connects at once; `from` must be non-null, and only "registration" selects the
     * registration request, any other value the login request.
     */
    public GPlusAuthR22(String from,Context context){
        this.mContext=context;
        this.from=from;

        gplus_init();
    }
  
    private void gplus_init(){
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addApi(Plus.API, Plus.PlusOptions.builder().addActivityTypes(MomentUtil.ACTIONS).build())
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();

        // Connecting here lets onConnectionFailed store a ConnectionResult before the user taps
        // sign-in, so connectGPlus has something to resolve.
        mGoogleApiClient.connect();
    }

    public void onStart() {
    	System.out.println("<<<checking GPlusAuthR22.onStart() ");
        mGoogleApiClient.connect();
    }
  
    public void onStop() {
    	System.out.println("<<<checking GPlusAuthR22.onStop() ");
        mGoogleApiClient.disconnect();
    }

    /**
     * Revoking access from google
     * */
    private void revokeAccess() {
        if (mGoogleApiClient.isConnected()) {
            Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient)
                    .setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            if (status.isSuccess()) {
                            }
                            // Reconnects whatever the revoke status is.
                            mGoogleApiClient.reconnect();
                        }
                    });
        }
    }

    /**
     * Shows a progress dialog and starts the sign in, or tries to show the
     * Google Play services dialog when the services are not available.
     */
    public void connectGPlus(googleCallback callback) {
    	// Shown before any check; only cancelProgressDialog dismisses it.
    	dialog=ProgressDialog.show(mContext, "Loading...", "");
        this.callback = callback;
        if (mGoogleApiClient.isConnected()) {
            onConnected(null);
            return;
        }
        // While a connect is pending, the outcome comes from that connect's callbacks.
        if (!mGoogleApiClient.isConnecting()) {
            int available = GooglePlayServicesUtil
                    .isGooglePlayServicesAvailable(mContext);
            if (available != ConnectionResult.SUCCESS) {
                Dialog errorDialog = onCreateDialog(DIALOG_GET_GOOGLE_PLAY_SERVICES);
                cancelProgressDialog();
                if (errorDialog != null) {
                    errorDialog.show();
                }
                return;
            }

            // Set before resolving, so that later failures keep being resolved until sign-in
            // succeeds or the user cancels.
            mSignInClicked = true;
            // Starts nothing unless a stored result has a resolution; otherwise the flow waits for
            // onConnectionFailed.
            resolveSignInError();

        }
    }

    /**
     * The callback to create various dialogs used in logging in with google plus
     */
    private Dialog onCreateDialog(int id) {
        // Returns null when services are available; a recoverable error gets the Play services
        // dialog, whose result comes back under REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES.
        int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
        if (available == ConnectionResult.SUCCESS) {
            return null;
        }
        if (GooglePlayServicesUtil.isUserRecoverableError(available)) {
            return GooglePlayServicesUtil.getErrorDialog(available,(Activity) mContext, REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES);
        } else {
            return new AlertDialog.Builder(mContext).setMessage(
                    "Sign in with Google is not available.").setCancelable(true)
                    .create();
        }
    }

    /**
     * Called when activity gets result from other Activities Like
     * choose account intent , get google play services etc
     *
     */
    public void onActivityResult(int requestCode, int resultCode,Intent data) {
    	System.out.println("<<<checking GPlusAuthR22.onActivityResult() ");
        switch (requestCode) {
            case REQUEST_CODE_SIGN_IN:
            case REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES:
                // Clearing the flag lets the next onConnectionFailed be stored and resolved again.
                mIntentInProgress = false;
                if (resultCode == Activity.RESULT_OK) {
                    // If the error resolution was successful we should continue
                    // processing errors.
                    if (!mGoogleApiClient.isConnected()
                            && !mGoogleApiClient.isConnecting()) {
                        // Connect only when idle, so no second connect overlaps a pending one.
                        mGoogleApiClient.connect();
                    }
                } else {
                    // If the error resolution was not successful or the user
                    // canceled,
                    // we should stop processing errors.
                    mSignInClicked = false;
                    cancelProgressDialog();
                }
        }
    }

    /**
     * Called when user connected to google plus service
     *
     */
    @Override
    public void onConnected(Bundle connectionHint) {

        // A null person means the profile cannot be read, and the callback gets an exception
        // instead.
        if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
            // Indicate that the sign in process is complete.
            Person currentUser = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
            getProfileInformation(currentUser);
            mSignInProgress = STATE_DEFAULT;
            cancelProgressDialog();

        } else {
            if (callback != null) {
                callback.ondone(gPlusUser, new Exception(
                        "Person information null"));
                revokeAccess();
            }
            cancelProgressDialog();
        }
        // Cleared on both branches, so later failures are only stored until the user taps sign-in
        // again.
        mSignInClicked = false;

    }


    private void getProfileInformation(Person currentPerson) {
        try {

			if (currentPerson != null) {
				name = currentPerson.getDisplayName();
				profilePic = currentPerson.getImage().getUrl();

				// The download runs on its own thread and does not block sign-in.
				if (profilePic != null && !profilePic.equalsIgnoreCase("")) {
					InAppAccountUtility.DownloadImage(profilePic);
				}

				email = Plus.AccountApi.getAccountName(mGoogleApiClient);

				int min = 0;
				if (currentPerson.hasAgeRange()) {
					min = currentPerson.getAgeRange().getMin();
				}

				// Only 0 maps to "Male"; every other value maps to "Female".
				int gen = currentPerson.getGender();

				if (gen == 0) {
					sex = "Male";

				} else {
					sex = "Female";
				}

				System.out
						.println("<<<checking MainActivity.getProfileInformation() "
								+ currentPerson.hasAgeRange()
								+ " : "
								+ name
								+ " : "
								+ email
								+ " : "
								+ sex
								+ " : "
								+ gen
								+ " : "
								+ profilePic + " tessst : " + min);

				// A null `from` throws here; the catch below reports it, so no request is sent.
				if (from.equals("registration")) {
					registrationJa.name = name;
					registrationJa.email = email;
					registrationJa.sex = sex;
					
					new serviceja(mContext,"regGoogle", type).execute();	
				}
				else {
					loginJa.email = email;
					
					new serviceja(mContext,"loginGoogle",type).execute();
				}

			}

			else {
				Toast.makeText(mContext, "Person information is null",
						Toast.LENGTH_LONG).show();
			}
        } catch (Exception e) {
            // Failures are logged and passed to the callback.
            e.printStackTrace();
            System.out.println("<<<checking MainActivity.getProfileInformation() "+e);
            if (callback != null) {
                callback.ondone(gPlusUser, e);
            }
        }

    }


    /**
     * Returns true only when the person is non-null and no field access threw.
     */
    private boolean gplus_getProfileInformation(Person currentPerson) {
        boolean dataRecieved = false;
        try {
            if (currentPerson != null) {
				Person.Name name = currentPerson.getName();
                gPlusUser.setFirstName(name.getGivenName());
                gPlusUser.setLastName(name.getFamilyName());
                gPlusUser.setGender((currentPerson.getGender() == 0) ? "Male"
                        : "Female");
               Person.AgeRange aRange = currentPerson.getAgeRange();
                // Age is set only when a range with a minimum exists.
                if (aRange != null) {
                    if (aRange.hasMin()) {
                        gPlusUser.setAge(String.valueOf(currentPerson
                                .getAgeRange().getMin()));
                    }
                }
                dataRecieved = true;
            } 
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("<<<checking GPlusAuthR22.gplus_getProfileInformation() "+e);
        }
        return dataRecieved;
    }


    @Override
    public void onConnectionSuspended(int cause) {
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // While a resolution intent is open, further failures are dropped, not stored.
        if (!mIntentInProgress ) {
            // Store the ConnectionResult so that we can use it later when the
            // user clicks 'sign-in'.
            mConnectionResult = result;

            if (mSignInClicked) {
                // The user has already clicked 'sign-in' so we attempt to
                // resolve all
                // errors until the user is signed in, or they cancel.
                resolveSignInError();
            }
        }

    }

    /**
     * Method to resolve google plus errors
     */
    private void resolveSignInError() {
        if (mConnectionResult != null && mConnectionResult.hasResolution()) {
            try {
                // Set before starting, so failure callbacks that arrive meanwhile do not start a
                // second intent.
                mIntentInProgress = true;
                mConnectionResult.startResolutionForResult((Activity) mContext, REQUEST_CODE_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                // The intent was canceled before it was sent. Return to the
                // default
                // state and attempt to connect to get an updated
                // ConnectionResult.
                mIntentInProgress = false;
                // Reconnecting yields a fresh ConnectionResult to resolve.
                mGoogleApiClient.connect();
            }
        }
    }


    /**
     * To cancel any progress dailog that is being displayed
     */
    private void cancelProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            // Nulled so that a repeated call does nothing.
            dialog = null;
        }
    }


}
