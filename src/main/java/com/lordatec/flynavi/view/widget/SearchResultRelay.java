/*
 * Passes the list from the loader's callback unchanged to SearchSuggestPresenter.showResults,
 * which shows it in the popup.
 */
package com.lordatec.flynavi.view.widget;

import com.lordatec.flynavi.provider.ListListener;

import java.util.List;

final class SearchResultRelay implements ListListener
{
	final SearchSuggestPresenter owner;

	SearchResultRelay(SearchSuggestPresenter searchSuggestPresenter)
	{
		owner = searchSuggestPresenter;
	}

	@Override
	public final void onListLoaded(List results)
	{
		owner.showResults(results);
	}

}
