/*
 * Declared in the order a task passes through them.
 */
package com.lordatec.flynavi.common.util;

/**
 * Life stages of a BaseAsyncTask; each task runs once, so FINISHED is final.
 */
public enum TaskStatus {
	PENDING, RUNNING, FINISHED
}
