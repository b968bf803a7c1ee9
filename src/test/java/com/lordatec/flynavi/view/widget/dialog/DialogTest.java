/*
 * Two checks on dialog handling. The first fills a DialogTaskQueue with two message dialogs and
 * calls advance: a second advance while the first dialog shows must not show the next one, and
 * only after the first is dismissed does advance bring up the second. The second runs a
 * LoadingTask whose background work blocks on a latch, cancels its loading dialog, then releases
 * the latch and polls until the task finishes, expecting it to be cancelled with neither onSuccess
 * nor onEmpty called.
 */
package com.lordatec.flynavi.view.widget.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.lordatec.flynavi.common.util.TaskStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The dialog queue shows one dialog at a time, and cancelling a loading dialog cancels its task. */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {

	@Test
	public void queueShowsTheNextDialogOnlyAfterTheCurrentOneCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MessageDialog first = MessageDialog.createTextDialog(activity, "1", "first", null, (d, w) -> { }, null, null);
		MessageDialog second = MessageDialog.createTextDialog(activity, "2", "second", null, (d, w) -> { }, null, null);
		DialogTaskQueue queue = new DialogTaskQueue();
		queue.enqueue(first);
		queue.enqueue(second);

		queue.advance();
		queue.advance();
		assertTrue(first.isShowing());
		assertFalse(second.isShowing());
		first.dismiss();
		queue.advance();
		assertTrue(second.isShowing());
	}

	@Test
	public void cancellingTheLoadingDialogCancelsItsTask() throws InterruptedException {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CountDownLatch working = new CountDownLatch(1);
		List<Object> reported = new ArrayList<>();
		LoadingTask task = new LoadingTask(activity) {
			@Override
			protected Object doInBackground(Object[] params) {
				try {
					// Waits at most 5 seconds; if cancelling interrupts this thread the wait ends
					// early, and either way the task returns 1001, a non-empty result, so
					// onSuccess would run unless the cancellation suppresses it.
					working.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					// cancelled
				}
				return Integer.valueOf(1001);
			}

			@Override
			public void onSuccess(Object result) {
				reported.add(result);
			}

			@Override
			public void onEmpty() {
				reported.add("empty");
			}

			@Override
			protected boolean useCache() {
				return true;
			}
		};
		task.setCacheKey("正在搜索...");
		task.execute();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("the loading dialog shows", dialog.isShowing());

		// The latch is released only after the cancel has been handled on the main looper, so the
		// background work cannot finish before the cancellation.
		dialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		working.countDown();
		// Polls up to 250 times 20 ms, about 5 s, idling the looper each round so that the task's
		// completion, posted to the main thread, is delivered.
		for (int i = 0; i < 250 && task.getStatus() != TaskStatus.FINISHED; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("the task is cancelled", task.isCancelled());
		assertTrue("neither onSuccess nor onEmpty runs: " + reported, reported.isEmpty());
	}
}
