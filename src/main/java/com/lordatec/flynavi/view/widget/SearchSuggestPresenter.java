/*
 * Shows search suggestions in a drop-down popup under an anchor view. Each search overload either
 * calls cancel on the loader and shows saved history, or starts a loader query whose results come
 * back through SearchResultRelay to showResults. With empty history the popup is dismissed
 * instead. The popup is created lazily with the current popupWidth and an OutsideTouchListener,
 * and dismiss discards it, while the list view and adapter are reused. Picking an item goes
 * through SuggestItemClickListener, which dismisses the popup and then notifies suggestCallback.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.provider.DataStore;
import com.lordatec.flynavi.provider.ListListener;
import com.lordatec.flynavi.provider.PoiAddressLoader;
import com.lordatec.flynavi.view.widget.adapter.InputAdviceAdapter;
import com.lordatec.flynavi.view.widget.adapter.InputAdviceListener;

import java.util.List;

public final class SearchSuggestPresenter
{
	private Context context;
	private PopupWindow popup;
	private View anchorView;
	private PoiAddressLoader searchProvider;
	private InputAdviceAdapter suggestAdapter;
	private ListListener resultListener = new SearchResultRelay(this);
	private InputAdviceListener itemListener = new SuggestItemClickListener(this);
	private ListView listView;
	private DataStore historyProvider;
	private int popupWidth;
	/**
	 * Package-visible for OutsideTouchListener, which reads it on each intercepted touch.
	 */
	Rect touchBounds;
	/**
	 * Read by SuggestItemClickListener; when it is null, a selection only closes the popup.
	 */
	SuggestCallback suggestCallback;

	public SearchSuggestPresenter(Context context)
	{
		this.context = context;

		searchProvider = new PoiAddressLoader(context);
		historyProvider = new DataStore(context);

		listView = (ListView) LayoutInflater.from(context).inflate(R.layout.view_base_list_view, null);
		listView.setBackgroundColor(context.getResources().getColor(R.color.white));

		suggestAdapter = new InputAdviceAdapter(context);
		suggestAdapter.setListener(itemListener);
		listView.setAdapter(suggestAdapter);
	}

	public final void setPopupWidth(int popupWidth)
	{
		this.popupWidth = popupWidth;
	}

	public final void setTouchBounds(Rect touchBounds)
	{
		this.touchBounds = touchBounds;
	}

	public final void setAnchorView(View anchorView)
	{
		this.anchorView = anchorView;
	}

	public final void setSuggestCallback(SuggestCallback suggestCallback)
	{
		this.suggestCallback = suggestCallback;
	}

	public final void search(String keyword, Poi poi)
	{
		// A null or empty keyword shows history instead of querying.
		if (TextUtils.isEmpty(keyword))
		{
			searchProvider.cancel();
			List history = historyProvider.loadAll();
			if (history != null && !history.isEmpty())
			{
				showResults(history);
			}
			else
			{
				dismiss();
			}
		}
		else
		{
			searchProvider.search(keyword, poi, resultListener);
		}
	}

	public final void search(String city, String keyword)
	{
		// In this overload the city decides the branch: an empty city shows history even when
		// keyword has text.
		if (TextUtils.isEmpty(city))
		{
			searchProvider.cancel();
			List history = historyProvider.loadAll();
			if (history != null && !history.isEmpty())
			{
				showResults(history);
			}
			else
			{
				dismiss();
			}
		}
		else
		{
			searchProvider.searchByText(city, keyword, resultListener);
		}
	}

	void showResults(List results)
	{
		// The popup opens only once the anchor has a laid-out width. Before that the items still
		// reach the adapter, and a later call opens the popup.
		if (anchorView.getWidth() > 0 && !getPopup().isShowing())
		{
			getPopup().showAsDropDown(anchorView);
		}
		suggestAdapter.setItems(results);
	}

	public final boolean dismiss()
	{
		// True only when a visible popup was actually closed.
		boolean dismissed = false;
		if (popup != null && popup.isShowing())
		{
			popup.dismiss();
			// Dropping the instance makes the next getPopup build a new window using the
			// popupWidth current at that time.
			popup = null;
			dismissed = true;
		}
		return dismissed;
	}

	public final boolean isShowing()
	{
		return popup != null ? popup.isShowing() : false;
	}

	private PopupWindow getPopup()
	{
		if (popup == null)
		{
			popup = new PopupWindow(listView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popup.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
			// Outside touches close the popup unless OutsideTouchListener consumes them first.
			popup.setOutsideTouchable(true);
			popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popup.setTouchInterceptor(new OutsideTouchListener(this));
		}
		return popup;
	}
}
