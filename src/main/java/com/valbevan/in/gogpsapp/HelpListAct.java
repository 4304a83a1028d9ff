package com.valbevan.in.gogpsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Routes a help title from HelpListText to its own help screen. It finishes itself so Back skips
 * it.
 */
public class HelpListAct extends Activity {
    TextView helpTextView;
    /**
     * Static, so each launch overwrites the value for every instance.
     */
    public static String helpTopic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpact);
        Intent titleIntent = getIntent();
        helpTopic = titleIntent.getStringExtra(HelpListText.positionExtra);
        helpTextView = (TextView) findViewById(R.id.textView);

        // A missing extra makes the string switch throw a NullPointerException. The case labels
        // must match HelpListText.helpTitles exactly; a title with no case leaves this screen
        // showing its plain layout.
        switch(helpTopic) {
            case "Share My Location":
                Intent helpIntent7 = new Intent(getApplicationContext(), Help_Sharemylocation.class);
                startActivity(helpIntent7);
                finish();
                break;
            case "Live":
                Intent helpIntent1 = new Intent(getApplicationContext(), Help_Live.class);
                startActivity(helpIntent1);
                finish();
                break;
            case "Distance Report":
                Intent helpIntent2 = new Intent(getApplicationContext(), Help_Totdistance.class);
                startActivity(helpIntent2);
                finish();
                break;
            case "Ignition Report":
                Intent helpIntent3 = new Intent(getApplicationContext(), Help_Ignition.class);
                startActivity(helpIntent3);
                finish();
                break;
            case "Over speed Report":
                Intent helpIntent4 = new Intent(getApplicationContext(), Help_Overspeed.class);
                startActivity(helpIntent4);
                finish();
                break;
            case "History":
                Intent helpIntent5 = new Intent(getApplicationContext(), Help_History.class);
                startActivity(helpIntent5);
                finish();
                break;
            case "Customer Care":
                Intent helpIntent6 = new Intent(getApplicationContext(), Help_CustomerCare.class);
                startActivity(helpIntent6);
                finish();
                break;
            case "Email":
                Intent helpIntent9 = new Intent(getApplicationContext(), Help_Email.class);
                startActivity(helpIntent9);
                finish();
                break;
            case "Logout":
                Intent helpIntent8 = new Intent(getApplicationContext(), Help_Logout.class);
                startActivity(helpIntent8);
                finish();
                break;
        }
    }
}
