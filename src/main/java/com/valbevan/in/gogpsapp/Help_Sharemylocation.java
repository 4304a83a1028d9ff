/*
 * Shows the shared help layout with fixed text about sharing location with a saved contact,
 * storing the intent's positionExtra string in the static extra field, or null when it is absent.
 */
package com.valbevan.in.gogpsapp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class Help_Sharemylocation extends Activity {
    public static String extra;
    TextView text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpact);
        extra = getIntent().getStringExtra(HelpListText.positionExtra);
        text = (TextView)findViewById(R.id.textView);
        text.setText("Share your location to the anyone of  the your saved contact list");
    }
}
