package com.valbevan.in.gogpsapp.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valbevan.in.gogpsapp.MainActivity;

/**
 * Forgets the stored registration and opens the sign-in screen. The next launch finds no number
 * and goes to MainActivity.
 */
public class LogoutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openOrCreateDatabase("confirmotpdb", Context.MODE_PRIVATE, null).execSQL("DROP TABLE IF EXISTS confirmotptb");
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}
