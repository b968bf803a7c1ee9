/*
 * Base for background tasks that show a loading dialog while running and then route the result.
 * onStart shows the dialog, passing the cache key, the useCache flag and a listener that cancels
 * the task. onResult hides the dialog, then calls onSuccess for a non-null result or onEmpty for
 * null. Subclasses may override shouldShowProgress, useCache and cleanup; cleanup runs first in
 * onComplete.
 */
package com.lordatec.flynavi.view.widget.dialog;

import android.app.Activity;

import com.lordatec.flynavi.common.util.BaseAsyncTask;

public abstract class LoadingTask extends BaseAsyncTask
{

    private String cacheKey;
    private LoadingDialogHelper progressHelper;

    public LoadingTask(Activity activity)
    {
        progressHelper = new LoadingDialogHelper(activity);
    }

    /**
     * Runs the superclass step first, then hides the dialog only if it was shown under the same
     * shouldShowProgress rule, and only then hands over the result.
     */
    protected final void onResult(Object obj)
    {
        super.onResult(obj);
        if (shouldShowProgress())
            progressHelper.dismiss();
        if (obj != null)
            onSuccess(obj);
        else
            onEmpty();
    }

    public final void setCacheKey(String s)
    {
        cacheKey = s;
    }

    protected boolean shouldShowProgress()
    {
        return true;
    }

    protected void onStart()
    {
        if (shouldShowProgress())
            progressHelper.show(cacheKey, useCache(), new TaskCancelListener(this));
        super.onStart();
    }

    public abstract void onSuccess(Object obj);

    public final void onComplete()
    {
        cleanup();
        super.onComplete();
    }

    public void cleanup()
    {
    }

    protected boolean useCache()
    {
        return false;
    }

    public abstract void onEmpty();
}
