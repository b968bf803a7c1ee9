/*
 * Row tap handler for the voice results list: it closes the dialog, then hands the String at the
 * tapped position to the controller's resultListener if one is set.
 */
package com.lordatec.flynavi.view.widget.dialog;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/** 搜索结果列表项目点击监听器 */
final class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final VoiceSearchController owner;

    final MessageDialog dialog;

    final ArrayList results;

    SearchResultClickListener(VoiceSearchController controller, MessageDialog messageDialog,
            ArrayList desPointDTOArrayList) {
        owner = controller;
        dialog = messageDialog;
        results = desPointDTOArrayList;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        if (owner.resultListener != null) {
            // showResults gives this same list to the adapter, so the row position indexes it
            // directly.
            owner.resultListener.onText((String) results.get(position));
        }
    }
}
