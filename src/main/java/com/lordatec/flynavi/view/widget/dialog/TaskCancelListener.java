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
     * Cancelling the loading dialog cancels the task, so neither onSuccess nor onEmpty runs.
     */
    public final void onCancel(DialogInterface dialog)
    {
        task.cancel(true);
    }
}
