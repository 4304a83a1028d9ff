/*
 * Shows the hour options as a single-choice dialog and reports the picked index to the hosting
 * activity. The caller passes the current index under the "hours" argument, and onCreateDialog
 * checks that item. Pressing OK reads the checked row and calls onHoursSelected, while Cancel
 * closes with no call. onAttach has to run first, since the OK handler uses the listener it
 * stores.
 */
package com.valbevan.in.gogpsapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

public class HoursDialogFragment extends DialogFragment {

    interface HoursListener {
        void onHoursSelected(int position);
    }

    HoursListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement HoursListener fails here, at attach time, with a message
        // naming it.
        try {
            listener = (HoursListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement HoursListener");
        }
    }

    DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ListView choiceList = ((AlertDialog) dialog).getListView();
            int position = choiceList.getCheckedItemPosition();
            listener.onHoursSelected(position);
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Arguments must be set before show; a Bundle without "hours" reads as 0, which checks the
        // first option.
        Bundle args = getArguments();
        int position = args.getInt("hours");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Select Hours");

        // A null item listener means a tap only moves the check mark, so nothing is reported until
        // OK.
        builder.setSingleChoiceItems(HoursOptions.hours, position, null);

        builder.setPositiveButton("OK", positiveClickListener);

        builder.setNegativeButton("Cancel", null);

        return builder.create();


    }
}
