/*
 * Adapter for an auto-complete field that narrows a list of strings as the user types. The
 * constructor keeps the shown list as items and a copy of it as allItems. The filter always
 * searches allItems for entries that contain the typed text, ignoring case, and publishResults
 * replaces the shown entries with the matches. getView then shows the entry of items at each
 * position in the row layout.
 */
package com.valbevan.in.gogpsapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends ArrayAdapter {
    private Context context;
    private int layoutResId;
    private List<String> items; // items which are displayed
    private List<String> allItems; // items initially displayed
    private List<String> filteredItems;

    public SuggestionAdapter(Context context, int layoutResId,
                             List<String> items) {
        super(context, layoutResId, 0, items);
        this.context = context;
        this.layoutResId = layoutResId;
        this.items = items;
        // A separate copy, so clearing and refilling the shown entries never shrinks the list that
        // later searches run against.
        this.allItems = new ArrayList<String>(items);
        this.filteredItems = new ArrayList<String>();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        View view = convertView;

        // A recycled row is reused and only a null one is inflated; text is set only when the
        // row's root view is itself a TextView.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layoutResId, parent, false);
        }

        String item = items.get(position);

        if (item != null && view instanceof TextView) {
            TextView itemTextView = (TextView) view;
            itemTextView.setText(item);
        }


        return view;
    }

    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults;

            if (constraint != null) {
                // A new list each pass, so the next pass cannot change a result still being shown.
                filteredItems = new ArrayList<String>();

                // iterating initial list to search for the
                // given input
                for (String item : SuggestionAdapter.this.allItems) {
                    // Case is ignored on both sides: typing "ka" matches "KA01AB1234" and
                    // "Karnataka" but not "MH12".
                    if (item.toLowerCase().contains(
                            constraint.toString().toLowerCase())) {
                        filteredItems.add(item);
                    }
                }

                filterResults = new FilterResults();
                filterResults.values = filteredItems;
                filterResults.count = filteredItems.size();
            } else {
                // A null constraint gives empty results with a count of 0.
                filterResults = new FilterResults();
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            List<String> updatedList = (ArrayList<String>) results.values;

            // When nothing matches, or the constraint was null, the count is 0 and the list on
            // screen is left as it was rather than emptied.
            if (results != null && results.count > 0) {
                clear();
                for (String item : updatedList) {
                    add(item);
                    notifyDataSetChanged();
                }
            }

        }

        // Suggestions are plain strings, so a chosen one goes into the field exactly as it is.
        public CharSequence convertResultToString(Object resultValue) {
            return (String) resultValue;
        }
    };
}
