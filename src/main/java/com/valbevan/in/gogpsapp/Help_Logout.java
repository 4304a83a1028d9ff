/*
 * Shows the shared help layout with fixed logout text, and copies the positionExtra string from
 * the starting intent into the static extra field, where it is null if absent.
 */
package com.valbevan.in.gogpsapp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class Help_Logout extends Activity {
    public static String extra;
    TextView text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpact);
        extra = getIntent().getStringExtra(HelpListText.positionExtra);
        text = (TextView)findViewById(R.id.textView);
        text.setText("Exist from the APP");
    }
}
