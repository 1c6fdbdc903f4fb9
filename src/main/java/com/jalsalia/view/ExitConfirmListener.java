/*
 * Positive button of the exit dialog: it dismisses the dialog, then kills the app's own process
 * outright.
 */
package com.jalsalia.view;

import android.content.DialogInterface;

final class ExitConfirmListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 结束当前进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
