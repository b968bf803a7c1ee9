package com.lordatec.flynavi.view.widget.dialog;

import android.content.DialogInterface;

final class TaskCancelListener
        implements android.content.DialogInterface.OnCancelListener
{

    final LoadingTask task;

    TaskCancelListener(LoadingTask loadingTask)
    {
        task = loadingTask;
    }

    /**
     * Cancelling the loading dialog reports Boolean TRUE as the result, so onSuccess receives it.
     */
    public final void onCancel(DialogInterface dialog)
    {
        task.onResult(Boolean.valueOf(true));
    }
}
