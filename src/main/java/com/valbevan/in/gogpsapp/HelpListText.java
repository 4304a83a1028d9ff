/*
 * Lists the help topics with their icons. A tap passes the tapped title to HelpListAct, which
 * opens that topic's screen.
 */
package com.valbevan.in.gogpsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class HelpListText extends Activity {
    private ListView helpListView;
    /**
     * Must match helpIcons index for index, and each title must equal a case label in HelpListAct.
     */
    private String helpTitles[]={"Live","Distance Report","Over speed Report","Ignition Report","History","Customer Care","Email","Share My Location","Logout"};
    private Integer helpIcons[] = {R.drawable.live,R.drawable.distancereport,R.drawable.overspeedreport,R.drawable.ignitionreports,R.drawable.history,R.drawable.custcare,R.drawable.email,R.drawable.sharelocation,R.drawable.logout
    };
    /**
     * Extra key shared with HelpListAct and the help screens.
     */
    public static String positionExtra = "position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helplisttext);
        HelpListAdapter adapter = new HelpListAdapter(this, helpTitles, helpIcons);
        helpListView = (ListView) findViewById(R.id.listView);
        helpListView.setAdapter(adapter);
        helpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent helpIntent = new Intent(getApplicationContext(), HelpListAct.class);
                // Sends the title at the tapped position; HelpListAct switches on this string.
                helpIntent.putExtra(positionExtra, helpTitles[position]);
                startActivity(helpIntent);
            }
        });
    }
}
