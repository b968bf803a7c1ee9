/*
 * Constant holder only: the private constructor prevents instances, and each attribute is read by
 * its position in its array, so reordering an array changes what every index means.
 */
package com.lordatec.flynavi.hd;

/**
 * Attribute sets that custom views read from their layout attributes, each holding the ids of
 * res/values/attrs.xml in index order.
 */
public final class StyleableAttrs {
	/** MapTools: index 0 is whether the HUD button shows (boolean, default true). */
	public static final int[] MapTools = { R.attr.hudVisible };
	/** TMCBarNew: index 0 is the bar orientation (integer, 0 horizontal). */
	public static final int[] attrSetFour = { R.attr.barOrientation };

	private StyleableAttrs() {
	}
}
