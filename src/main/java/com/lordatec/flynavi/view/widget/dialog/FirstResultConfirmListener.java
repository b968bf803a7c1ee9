/*
 * Confirm handler for the voice results dialog: it passes the first result, cast to String, to the
 * controller's resultListener when one is set.
 */
package com.lordatec.flynavi.view.widget.dialog;

import android.content.DialogInterface;

import java.util.ArrayList;

/** 展示了第一条搜索结果之后确定动作 */
final class FirstResultConfirmListener implements DialogInterface.OnClickListener {
    final VoiceSearchController owner;

    final ArrayList results;

    FirstResultConfirmListener(VoiceSearchController controller, ArrayList desPointDTOArrayList) {
        owner = controller;
        results = desPointDTOArrayList;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (owner.resultListener != null) {
            // get(0) throws if the list is empty.
            owner.resultListener.onText((String) results.get(0));
        }
    }
}
