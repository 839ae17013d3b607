/*
 * Shows a message in a system AlertDialog with 确定 and 取消 buttons and reports which one was pressed
 * through a two-method callback.
 */
package com.syrerio.addgoods.universal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认/取消对话框
 */
public class DialogUtils {

    public interface DialogSureBtnClickCallback {
        void clickSureBtnCallback();

        void clickCancelBtnCallback();
    }

    /**
     * The callback must be non-null. Closing the dialog another way, such as the back key, calls
     * neither method because no cancel listener is set.
     */
    public static void showDialog(Context context, String msg, final DialogSureBtnClickCallback callback) {
        new AlertDialog.Builder(context).setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing before the callback lets the callback open another dialog or
                        // finish the activity without leaving this one showing.
                        dialog.dismiss();
                        callback.clickSureBtnCallback();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.clickCancelBtnCallback();
                    }
                }).show();
    }
}
