/*
 * Three load states, Load, Progress and Normal, with no behavior attached.
 */
package com.lordatec.flynavi.view.widget;

public enum LoadState {
	Load, Progress, Normal
}
