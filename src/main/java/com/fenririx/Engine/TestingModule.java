/*
 * Activity with two buttons from the engine_test1 layout. The config button builds a test query
 * URL from device values in EngineConfigSharedData and opens it with ACTION_VIEW; the ads button
 * shows a dialog naming AppConstants.AdsHostIP.
 */
package com.fenririx.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class TestingModule extends Activity {
	Button configTesting;
	Button adsTesting;
	private String testing;
	private EngineConfigSharedData engineConfigSharedData;
	EngineIO engineIO;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.engine_test1);     
        
        engineConfigSharedData = new EngineConfigSharedData(this);
        
        engineIO = new EngineIO(this);
        
        configTesting = (Button)findViewById(R.id.Button_config);
        adsTesting = (Button)findViewById(R.id.Button_ads);
        
        configTesting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Model and operator name go through EngineUtility.removeWhiteSpace; the other
				// values and the fixed "0" status flags are concatenated into the query string as
				// they are, with no URL encoding.
				String imei, imsi, model, countryCode, phoneLanguage, operatorName, fileType, fileAuthorizeStatus, buyAppStatus, freeAppStatus;
				imei = engineConfigSharedData.getIMEI();
				imsi = engineConfigSharedData.getIMSI();
				model = engineConfigSharedData.getMODEL();
				model = EngineUtility.removeWhiteSpace(model);
				countryCode = engineConfigSharedData.getCountryCode();
				phoneLanguage = engineConfigSharedData.getPhoneLanguage();
				operatorName = engineConfigSharedData.getONAME();
				operatorName = EngineUtility.removeWhiteSpace(operatorName);
				fileAuthorizeStatus = "0";
				buyAppStatus = "0";
				freeAppStatus = "0";
				fileType = engineConfigSharedData.getFTYPE();
				
				String DUC_SMS = "A410";
				// Kept in the static AppConstants.primaryConfigTestingLink, so the last link built
				// stays readable elsewhere after the click.
				AppConstants.primaryConfigTestingLink="http://testhost.example/Android/Engine/test.aspx?DUC="+DUC_SMS+"&Offset=2585&VersinNo=1.12&BuildNo=1&IMEI="+imei+"&IMSI="+imsi+"&PhoneModel="+model+"&Countrycode="+countryCode+"&PhoneLanguage="+phoneLanguage+"&OperatorName="+operatorName+"&FileAuthorizeStatus="+fileAuthorizeStatus+"&BuyAppStatus="+buyAppStatus+"&FreeAppStatus="+freeAppStatus+"&AppLanguage=English&FileType="+fileType+"&temp1=1&temp2=2&temp3=3&temp4=4";
				// If no installed app can view the URL, startActivity throws
				// ActivityNotFoundException, which is not caught here.
				Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.primaryConfigTestingLink));
				startActivity(intent2);
			}
		});
       
        adsTesting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPrompt("Ads fetching from "+AppConstants.AdsHostIP+" IP");
			}
		});
    }
    
    /**
     * Unlike MainActivityEngine.showPrompt, the OK button only dismisses; it reads no flags and
     * leaves the activity open.
     */
    public void showPrompt(String msg){
		AlertDialog prompt = new AlertDialog.Builder(this).create();
		prompt.setTitle("Ads IP:");
		prompt.setMessage(msg);
		prompt.setButton("Ok", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dia, int which){
				dia.dismiss();
			}
		});
		prompt.show();
	}
}
