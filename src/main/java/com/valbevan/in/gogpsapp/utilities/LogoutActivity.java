package com.valbevan.in.gogpsapp.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valbevan.in.gogpsapp.MainActivity;

/**
 * Forgets the stored registration and opens the sign-in screen in a new task, so Back cannot
 * return to the signed-in screens. The next launch finds no number and goes to MainActivity.
 */
public class LogoutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openOrCreateDatabase("confirmotpdb", Context.MODE_PRIVATE, null).execSQL("DROP TABLE IF EXISTS confirmotptb");
        Intent login = new Intent(getApplicationContext(), MainActivity.class);
        login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(login);
        finish();
    }
}
