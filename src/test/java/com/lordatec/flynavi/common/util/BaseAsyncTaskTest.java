/*
 * These tests start RecordingTask instances, which write each step into the shared events list.
 * Background work appends from worker threads, while onResult and onComplete appear only when the
 * main looper is idled. waitFor polls a task's status and idles the looper in turn until the task
 * finishes. The tests then check the order of work, the results, and what a task cancelled while
 * queued does.
 */
package com.lordatec.flynavi.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's async tasks: started tasks run one at a time in order, and their results, or their
 * cancellation, come back on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAsyncTaskTest {

	/**
	 * Events are added both from worker threads and from the main looper, so the list is
	 * synchronized.
	 */
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	private final class RecordingTask extends BaseAsyncTask {
		private final String name;
		private final long workMillis;

		RecordingTask(String name, long workMillis) {
			this.name = name;
			this.workMillis = workMillis;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			events.add("start " + name);
			sleep(workMillis);
			events.add("end " + name);
			// The result is the name plus the first parameter, so task "a" executed with "1"
			// yields "a1".
			return name + params[0];
		}

		@Override
		protected void onResult(Object result) {
			events.add("result " + result);
		}

		/**
		 * Called on cancellation here, so it records "cancelled".
		 */
		@Override
		public void onComplete() {
			events.add("cancelled " + name);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// An interrupt during a sleep fails the test instead of being swallowed.
			throw new AssertionError(e);
		}
	}

	private static void waitFor(BaseAsyncTask task) {
		// Polls at most 500 times, 10 ms apart, which is about five seconds. Idling the main
		// looper on each pass delivers posted results. On timeout it returns quietly, and the
		// caller's assertions report the failure.
		for (int i = 0; i < 500 && task.getStatus() != TaskStatus.FINISHED; i++) {
			sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void tasksRunOneAfterAnotherAndReportTheirResults() {
		// Task a works for 100 ms. If tasks ran in parallel, b and c would start before a ended.
		new RecordingTask("a", 100).execute("1");
		new RecordingTask("b", 0).execute("2");
		RecordingTask last = new RecordingTask("c", 0);
		last.execute("3");
		waitFor(last);
		assertEquals(TaskStatus.FINISHED, last.getStatus());
		List<String> work = new ArrayList<String>();
		List<String> results = new ArrayList<String>();
		// Result events arrive from the main looper and can fall between work events, so the two
		// kinds are checked separately.
		for (String event : events) {
			(event.startsWith("result") ? results : work).add(event);
		}
		assertEquals(Arrays.asList("start a", "end a", "start b", "end b", "start c", "end c"), work);
		assertEquals(Arrays.asList("result a1", "result b2", "result c3"), results);
	}

	@Test
	public void aTaskCancelledBeforeItRunsReportsOnlyItsCancellation() {
		RecordingTask busy = new RecordingTask("busy", 200);
		busy.execute("1");
		RecordingTask waiting = new RecordingTask("waiting", 0);
		waiting.execute("2");
		// cancel succeeds because the waiting task is still queued behind busy.
		assertTrue(waiting.cancel(true));
		waitFor(waiting);
		waitFor(busy);
		// Its work never runs; only the busy task's events and its cancellation are seen.
		assertEquals(Arrays.asList("cancelled waiting", "end busy", "result busy1", "start busy"), sorted(events));
	}

	/**
	 * Sorts a copy, leaving the original list untouched.
	 */
	private static List<String> sorted(List<String> list) {
		List<String> copy = new ArrayList<String>(list);
		Collections.sort(copy);
		return copy;
	}
}
