/*
 * Carries the task's parameters as a mutable field, read when call() runs.
 */
package com.lordatec.flynavi.common.util;

import java.util.concurrent.Callable;

/**
 * Background half of a BaseAsyncTask: holds the parameters that call() passes to doInBackground.
 */
abstract class WorkerBase implements Callable {
	Object[] params;
}
