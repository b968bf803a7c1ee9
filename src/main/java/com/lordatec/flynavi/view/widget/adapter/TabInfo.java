/*
 * Pairs a class with arguments; the only constructor leaves args null.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.os.Bundle;

final class TabInfo {

	final Class clazz;
	final Bundle args;

	TabInfo(Class clazz) {
		this.clazz = clazz;
		this.args = null;
	}

}
