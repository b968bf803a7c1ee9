/*
 * Receives the suggestion text picked from the popup list.
 */
package com.lordatec.flynavi.view.widget;

public interface SuggestCallback
{

	void onSuggestSelected(String suggest);

}
