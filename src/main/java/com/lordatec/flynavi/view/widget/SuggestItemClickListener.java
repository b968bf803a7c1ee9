/*
 * Handles a picked suggestion by closing the presenter's popup first, then passing the text to its
 * suggestCallback when one is set.
 */
package com.lordatec.flynavi.view.widget;

import com.lordatec.flynavi.view.widget.adapter.InputAdviceListener;

final class SuggestItemClickListener implements InputAdviceListener
{
	final SearchSuggestPresenter owner;

	SuggestItemClickListener(SearchSuggestPresenter searchSuggestPresenter)
	{
		owner = searchSuggestPresenter;
	}

	@Override
	public final void onAdviceSelected(String item)
	{
		owner.dismiss();
		if (owner.suggestCallback != null)
		{
			owner.suggestCallback.onSuggestSelected(item);
		}
	}

}
