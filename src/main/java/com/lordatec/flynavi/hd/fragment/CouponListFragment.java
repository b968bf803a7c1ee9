/*
 * Shows a paged, filterable list of coupons and opens a coupon's detail when a row is tapped.
 * handleEvent reads the title, city and merchant-type filter from the "action.welfare.coupon.list"
 * event and loads page 0. loadPage starts a CouponListLoadTask. onLoadFinished either fills the
 * adapter, replacing it on page 0 and appending otherwise, or shows the reload panel with the
 * error. The static helpers let the listener objects built in onCreateView ask for the next page,
 * a reload or a detail screen. The view tree is built once and kept in rootView, so onCreateView
 * must run before any event or result touches the views.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.hd.DetailActions;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Coupon;
import com.lordatec.flynavi.view.widget.HeaderClickHandler;
import com.lordatec.flynavi.view.widget.HeaderView;
import com.lordatec.flynavi.view.widget.adapter.CouponAdapter;
import com.lordatec.flynavi.view.widget.refreshView.RefreshList;
import com.lordatec.flynavi.view.widget.refreshView.RefreshView;

import java.util.List;

/**
 * 优惠券列表
 */
public class CouponListFragment extends AbsHandleEventFragment {

	private View rootView;
	private RefreshView refreshView = null;
	RefreshList listView = null;
	CouponAdapter adapter = null;
	private HeaderView headerView = null;

	private View reLoadLayout = null;
	private TextView reLoadMessage = null;
	private View reLoadButton = null;

	String keyword = null;
	/**
	 * Index of the last page that returned items. It is -1 before any load, so loadNextPage asks
	 * for page 0 first. It only moves forward on a non-empty result, so an empty or failed page is
	 * requested again the next time.
	 */
	int currentPage = -1;
	int cityId = 0;
	/**
	 * Merchant-type code read from the event bundle, 0 when absent. It is sent to the load task
	 * and turned back into a CouponMerchantType for the detail screen.
	 */
	int filterType;

	private CouponListLoadTask loadTask = null;

	public CouponListFragment() {
	}

	 /**
	  * Writes the keys handleEvent reads back: key_title, key_value, key_city and CouponMerchantType's key.
	  * key_type is always 0 here; the merchant type goes under CouponMerchantType's own key.
	  */
	 public static Bundle newArguments(final String title,final String value,final int cityId,final CouponMerchantType type) {
	        final Bundle bundle = new Bundle();
	        bundle.putString("key_title", title);
	        bundle.putString("key_value", value);

	        bundle.putInt("key_city", cityId);
	        // Stores the type's code rather than the enum, under the key that handleEvent reads it
	        // back from.
	        bundle.putInt(CouponMerchantType.getKey(), type.getCode());
	        return bundle;
	    }

	
	private void loadPage(final int page) {
		loadTask = new CouponListLoadTask(this, getActivity());
		// The task receives two Integer parameters: the page index and the merchant filter code.
		// Each call replaces loadTask with a new task.
		loadTask.execute(new Integer[]{page, filterType});
	}

	/**
	 * 加载下一页
	 */
	static void loadNextPage(final CouponListFragment fragment) {
		// For example, after page 2 has loaded, currentPage is 2 and this requests page 3.
		fragment.loadPage(fragment.currentPage + 1);
	}

	/**
	 * 打开优惠券详情
	 */
	static void showCouponDetail(final CouponListFragment fragment, final Coupon coupon) {
		// The detail arguments carry the coupon id plus this list's city and merchant type, so the
		// detail screen works with the same filter.
		DetailActions.openWelfareCouponDetail((HomeActivity) fragment.getActivity(), fragment,
				CouponDetailFragment.newCouponArguments(coupon.getId(), fragment.cityId,
						CouponMerchantType.fromCode(fragment.filterType), null), false, false);
	}

	/**
	 * 重新加载第一页
	 */
	static void reload(final CouponListFragment fragment) {
		fragment.loadPage(0);
	}

	public final void onLoadFinished(final int page, final List list,final String errorString) {
		if (errorString != null) {
			ToastUtil.show(getActivity(), errorString);
            // Only a failed first page shows the reload panel with the message. A failed later
            // page just toasts the error and keeps the items already shown.
            if (page == 0) {
                reLoadLayout.setVisibility(View.VISIBLE);
                reLoadMessage.setText(errorString);                
            }
			return;
		}else{
		    refreshView.setVisibility(View.VISIBLE);
		    
		}
		//判断是否为空
        //如果列表非空，则显示列表
		boolean isEmpty = false;
        if (list == null || list.isEmpty()) {
            isEmpty = true;
        }
		//如果列表为空
		if(isEmpty){
			// An empty first page hides the list entirely. An empty later page leaves both the
			// list and currentPage as they are.
			if(page == 0){
				ToastUtil.show(getActivity(), R.string.global_please_wait);
				refreshView.setVisibility(View.GONE);
			}
			reLoadLayout.setVisibility(View.GONE);
		}else{
			if (page == 0) {
				// Page 0 replaces the adapter's items, so a reload discards earlier pages instead
				// of appending to them.
				this.adapter.setItems(list);
			} else {
				this.adapter.appendData(list);
			}
			this.currentPage = page;
			reLoadLayout.setVisibility(View.GONE);
		}

		
	}

	@Override
	public final void handleEvent(final ActionEvent event) {
		if ("action.welfare.coupon.list".equals(event.getAction())) {
			final Bundle bundle = event.getExtras();
			
			if (bundle != null) {
				// Missing keys fall back to filter 0 and city 0, and a null title is replaced by
				// the default header string. A null bundle keeps the previous values and still
				// reloads page 0.
				this.filterType = bundle.getInt(CouponMerchantType.getKey(), 0);
				this.keyword = bundle.getString("key_value");
				this.cityId = bundle.getInt("key_city", 0);
				String title = bundle.getString("key_title");
				if(title == null)
					title = getString(R.string.coupon_default_header);
				headerView.setTitle(title);
			}
			loadPage(0);
		} else if ("action.welfare.coupon.detail.close".equals(event.getAction())) {
			// Clears the highlighted row once the detail view closes.
			adapter.setSelectedPosition(-1);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,final ViewGroup container, final Bundle savedInstanceState) {
		// Reuses the inflated tree on later calls, so the listeners and the adapter are set up
		// only once.
		if(rootView==null){
		    rootView = inflater.inflate(R.layout.fragment_coupon_list, null);
			headerView = (HeaderView) rootView.findViewById(R.id.headerView);
			headerView.setRightButtonVisibility(View.INVISIBLE);
			refreshView = (RefreshView) rootView.findViewById(R.id.couponRefreshView);
			
			reLoadLayout = rootView.findViewById(R.id.reLoadLayout);
			reLoadMessage = (TextView) rootView.findViewById(R.id.reLoadMessageTextView);
			reLoadButton = rootView.findViewById(R.id.reLoadButton);
			
			listView = refreshView.getListView();
			listView.setSelector(R.color.transparent);
			listView.setLoadMoreEnabled(false);

			refreshView.setHeaderText(R.string.refresh_header_ready);
			
			adapter = new CouponAdapter(getActivity());
			listView.setAdapter(adapter);
			listView.setRefreshListener(new CouponListRefreshListener(this));
			reLoadButton.setOnClickListener(new CouponListClickListener(this));
			listView.setOnItemClickListener(new CouponListItemClickListener(this));
			headerView.setClickHandler(new HeaderClickHandler((HomeActivity)getActivity(), this));
		}
     
		return rootView;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cached rootView is detached from its old parent because the next onCreateView
		// returns the same view. A view that still has a parent cannot be added to another one.
		ViewParent parent = rootView.getParent();
		if(parent!=null && parent instanceof ViewGroup){
			((ViewGroup)parent).removeView(rootView);
		} 
	}
}
