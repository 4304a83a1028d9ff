/*
 * This is the first login step. The user enters a mobile number, onBtnGetCodeClick sends it to
 * smsverific.php through a DownloadTask, and onResponse handles the reply. A reply of exactly
 * "Success" opens OTPValidationActivity with the number in the MOBILE_NUM extra and closes this
 * screen; any other reply clears the field and shows an error. requestState blocks a second
 * request while one is pending.
 */
package com.valbevan.in.gogpsapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbevan.in.gogpsapp.listeners.ResponseListener;
import com.valbevan.in.gogpsapp.utilities.DownloadTask;
import com.valbevan.in.gogpsapp.utilities.NetworkChecker;
import com.valbevan.in.gogpsapp.utilities.ServerConfig;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class MainActivity extends Activity implements ResponseListener
{
	EditText phoneInput;
	TextView privacyText;
	ImageView getCodeButton;
	private URL requestUrl = null;
	private JSONObject response = null;
	public String mobileNumber;
	private DownloadTask requestTask = null;
	private NetworkChecker networkChecker = null;
	/**
	 * 0 means idle and 1 means a request has been sent. It returns to 0 only when a reply other
	 * than Success arrives.
	 */
	int requestState = 0;


	@Override
	public void onResponse(String responseString) 
	{
		// The comparison is exact and case-sensitive, so any other text, including trailing
		// whitespace, counts as an unregistered number.
		if(responseString.equals("Success"))
		{
			Intent mobiletoVerify = new Intent(MainActivity.this, OTPValidationActivity.class);
			mobiletoVerify.putExtra("MOBILE_NUM", mobileNumber);
			startActivity(mobiletoVerify);
			finish();

		}	
		else
		{
			requestState = 0;
			phoneInput.setText("");
			phoneInput.setError("Please Enter Registered Mobile No.");
		}

	}

	public void onBtnGetCodeClick(View v) throws MalformedURLException
	{
		// The number is trimmed before use, so stray spaces are neither sent nor passed on to the
		// next screen.
		mobileNumber = phoneInput.getText().toString().trim();
		networkChecker = new NetworkChecker(getApplicationContext());
		if(networkChecker.isConnected())
		{
			if(requestState == 0)
			{
				requestUrl = new URL(ServerConfig.baseUrl + "smsverific.php?mobileno="+Uri.encode(mobileNumber));
				requestTask = new DownloadTask(MainActivity.this, false);
				requestTask.execute(requestUrl);
			}
			else
			{
				// A press while a request is pending sends nothing and only shows this toast.
				Toast.makeText(getApplicationContext() , "Request on the proccess...", Toast.LENGTH_SHORT).show();
			}
			requestState = 1;
		}
		else 
		{
			Toast.makeText(getApplicationContext(), "Please connect your device to Internet", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		//Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		//Remove notification bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature and the window flags above must come before setContentView. The
		// framework rejects feature requests made after content is set.
		setContentView(R.layout.activity_main);

		getCodeButton = (ImageView) findViewById(R.id.btn_getCode);
		phoneInput = (EditText) findViewById(R.id.ed_phno);
		privacyText = (TextView) findViewById(R.id.textView3);
		String link = " <a href='http://www.vehicletracker.example/privacypolicy.html'>Privacy Policy</a> | <a href='http://www.vehicletracker.example/terms_of_service.html'>Terms of use</a> ";
		// Html.fromHtml turns the anchors into link spans, and LinkMovementMethod makes them open
		// when tapped.
		privacyText.setText(Html.fromHtml(link));
		privacyText.setClickable(true);
		privacyText.setMovementMethod(LinkMovementMethod.getInstance());
		
	}
}
