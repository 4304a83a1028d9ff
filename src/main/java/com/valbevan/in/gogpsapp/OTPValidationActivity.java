/*
 * This is the second login step and receives the mobile number in the MOBILE_NUM extra.
 * onBtnGoClick sends the number and the typed OTP to otpverf.php, but only when the OTP is
 * non-empty after trimming and the agreement box is checked. On a reply of exactly "Success",
 * onResponse adds a row with estatus 1 to the confirmotptb table in confirmotpdb, then opens
 * CurrentLocation and finishes. LiveMapActivity later reads its numbers from that table.
 */
package com.valbevan.in.gogpsapp;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valbevan.in.gogpsapp.listeners.ResponseListener;
import com.valbevan.in.gogpsapp.utilities.DownloadTask;
import com.valbevan.in.gogpsapp.utilities.ServerConfig;

import java.net.MalformedURLException;
import java.net.URL;

public class OTPValidationActivity extends Activity implements ResponseListener
{
	EditText otpInput;
	CheckBox agreeCheckBox;
	public String mobileNumber, otpValue;
	TextView agreementLink;
	private Intent intent = null;
	private URL requestUrl = null;
	private DownloadTask requestTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		//Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		//Remove notification bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_otpvalidation);
		otpInput = (EditText) findViewById(R.id.ed_phno);
		agreeCheckBox = (CheckBox)  findViewById(R.id.checkBox);
		agreementLink = (TextView) findViewById(R.id.userAgr);
		agreementLink.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) {

				Intent agreeToRead = new Intent(OTPValidationActivity.this, Agreement.class);
				startActivity(agreeToRead); // start Intent
			}
		});

		Intent incoming = getIntent();
		// The number typed on the previous screen, used only in the verification request and the
		// database row.
		mobileNumber = incoming.getStringExtra("MOBILE_NUM");
	}

	public void onBtnCancelClick(View v)
	{
		finish();
	}

	public void onBtnGoClick(View v) throws MalformedURLException
	{
		String inputcheck = otpInput.getText().toString().trim();
		// A blank or whitespace-only entry shows an error and sends nothing, even if the agreement
		// box is checked.
		if(otpInput == null || inputcheck.isEmpty())	
		{
			otpInput.setError("Please enter valid OTP");
		}
		else if (agreeCheckBox.isChecked())
		{
			otpValue = otpInput.getText().toString().trim();
			// Both values are escaped with Uri.encode so they stay single query parameters.
			requestUrl = new URL(ServerConfig.baseUrl + "otpverf.php?mobno=" + Uri.encode(mobileNumber) + "&otpno=" + Uri.encode(otpValue));
			requestTask = new DownloadTask(OTPValidationActivity.this, false);
			requestTask.execute(requestUrl);
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Please check agreement", Toast.LENGTH_SHORT).show();		
		}
	}

	@Override
	public void onResponse(String responseString) 
	{
		if(responseString.equals("Success"))
		{
			
			SQLiteDatabase db = openOrCreateDatabase("confirmotpdb", MODE_PRIVATE, null);
			// Creates the table on the first successful login so the insert below has a target.
			db.execSQL("CREATE TABLE IF NOT EXISTS confirmotptb(_id INTEGER PRIMARY KEY AUTOINCREMENT,mobileno TEXT,vehno TEXT,estatus VARCHAR);");
			// The literal 1 goes into a VARCHAR column. SQLite's text affinity stores it as '1',
			// which matches LiveMapActivity's estatus='1' query. Each successful verification adds
			// a further row.
			db.execSQL("INSERT INTO confirmotptb(mobileno,estatus) VALUES(?,1);", new Object[] { mobileNumber });
			db.close();
			Intent i = new Intent(OTPValidationActivity.this, CurrentLocation.class);
			startActivity(i);
			finish();
		}
		else
		{
			
			otpInput.setText("");
			// Any reply other than Success clears the entry so the user can type the code again.
			otpInput.setError("Wrong OTP");	
		}
		
	}
}
