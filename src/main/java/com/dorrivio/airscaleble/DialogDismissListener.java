/*
 * When a dialog shown by TestActivity is dismissed, sends the dialog's title to the scale as a
 * command through the activity's bleManager; the dialog must be a ScaleDialogBase, or the cast
 * throws ClassCastException.
 */
package com.dorrivio.airscaleble;

import android.content.DialogInterface;

import com.dorrivio.airscaleble.view.ScaleDialogBase;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final TestActivity activity;

    DialogDismissListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.bleManager.sendCommand(((ScaleDialogBase) dialog).getTitle());
    }
}
