/*
 * Routes a help topic to its screen. It reads the title that HelpListText sent under
 * positionExtra, starts the matching Help_ activity and then finishes itself, so Back from a topic
 * returns to the list.
 */
package com.valbevan.in.gogpsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class HelpListAct extends Activity {
    TextView helpTextView;
    /**
     * The last requested topic. Because it is static, it holds across instances.
     */
    public static String helpTopic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpact);
        Intent titleIntent = getIntent();
        helpTopic = titleIntent.getStringExtra(HelpListText.positionExtra);
        helpTextView = (TextView) findViewById(R.id.textView);

        // Titles must match helpTitles in HelpListText exactly. An unmatched title starts nothing
        // and leaves this activity open on its own layout. A null extra makes the switch on the
        // String throw a NullPointerException.
        switch(helpTopic) {
            case "Share My Location":
                startActivity(new Intent(getApplicationContext(), Help_Sharemylocation.class));
                finish();
                break;
            case "Live":
                startActivity(new Intent(getApplicationContext(), Help_Live.class));
                finish();
                break;
            case "Distance Report":
                startActivity(new Intent(getApplicationContext(), Help_Totdistance.class));
                finish();
                break;
            case "Ignition Report":
                startActivity(new Intent(getApplicationContext(), Help_Ignition.class));
                finish();
                break;
            case "Over speed Report":
                startActivity(new Intent(getApplicationContext(), Help_Overspeed.class));
                finish();
                break;
            case "History":
                startActivity(new Intent(getApplicationContext(), Help_History.class));
                finish();
                break;
            case "Customer Care":
                startActivity(new Intent(getApplicationContext(), Help_CustomerCare.class));
                finish();
                break;
            case "Email":
                startActivity(new Intent(getApplicationContext(), Help_Email.class));
                finish();
                break;
            case "Logout":
                startActivity(new Intent(getApplicationContext(), Help_Logout.class));
                finish();
                break;
        }
    }
}
