/*
 * Shows the speed options as a single-choice dialog and reports the picked index to the hosting
 * activity. The caller passes the current index under the "position" argument, and onCreateDialog
 * checks that item. Pressing OK reads the checked row and calls onSpeedSelected, while Cancel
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

public class OverSpeedDialogFragment extends DialogFragment{

    interface OverSpeedListener {
        void onSpeedSelected(int position);
    }

    OverSpeedListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement OverSpeedListener fails here, at attach time, with a
        // message naming it.
        try {
            listener = (OverSpeedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OverSpeedListener");
        }
    }

    DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ListView choiceList = ((AlertDialog) dialog).getListView();
            int position = choiceList.getCheckedItemPosition();
            listener.onSpeedSelected(position);
        }
    };
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();

        // Arguments must be set before show; a Bundle without "position" reads as 0, which checks
        // the first speed.
        int position = args.getInt("position");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Over Speed");

        // A null item listener means a tap only moves the check mark, so nothing is reported until
        // OK.
        builder.setSingleChoiceItems(SpeedOptions.speeds, position, null);

        builder.setPositiveButton("OK", positiveClickListener);

        builder.setNegativeButton("Cancel", null);

        return builder.create();


    }

}
