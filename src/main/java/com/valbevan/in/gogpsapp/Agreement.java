package com.valbevan.in.gogpsapp;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the user agreement that the OTP screen asks the user to accept.
 */
public class Agreement extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
    }
}
