/*
 * Negative button of the exit dialog: it only dismisses the dialog and leaves the app running.
 */
package com.jalsalia.view;

import android.content.DialogInterface;

final class ExitCancelListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
