/*
 * Supplies rows for a list where each entry pairs a text label with an icon resource, both read
 * from two parallel arrays at the same position. The labels array goes to ArrayAdapter and so sets
 * the row count, which means icons needs at least as many entries as labels.
 */
package com.valbevan.in.gogpsapp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class HelpListAdapter extends ArrayAdapter<String> {

    private final Activity activity;
    private final String[] labels;
    private final Integer[] icons;

    public HelpListAdapter(Activity context, String[] labels, Integer[] icons) {
        super(context, R.layout.activity_helplist, labels);

        this.activity = context;
        this.labels = labels;
        this.icons = icons;

    }

    public View getView(int position, View view, ViewGroup parent) {

        // Each row is inflated from activity_helplist with the activity's inflater, then its text
        // and image are set for this position.
        LayoutInflater inflator = this.activity.getLayoutInflater();
        View rowView = inflator.inflate(R.layout.activity_helplist, null, true);

        TextView txtLabel = (TextView) rowView.findViewById(R.id.textViewName);

        ImageView imageView = (ImageView) rowView.findViewById(R.id.imageView);
        txtLabel.setText(labels[position]);

        imageView.setImageResource(icons[position]);
        return rowView;
    }

}
