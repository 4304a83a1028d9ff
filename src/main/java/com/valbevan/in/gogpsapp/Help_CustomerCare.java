/*
 * Shows a fixed customer-care help line in the shared help layout.
 */
package com.valbevan.in.gogpsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class Help_CustomerCare extends Activity {
    TextView helpTextView;
    public static String selectedHelpItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpact);
        Intent helpIntent = getIntent();
        // HelpListAct starts this screen with a bare intent, so the extra is absent and this
        // stores null.
        selectedHelpItem = helpIntent.getStringExtra(HelpListText.positionExtra);
        helpTextView = (TextView) findViewById(R.id.textView);
        helpTextView.setText("Make  the Call to the Fleetwise Customer Care");
    }
}
