/*
 * Shows the stored trip records in a list, lets the user delete one after a confirmation and
 * uploads the cached ones. Records come from TripRecordProvider in onCreateView and are reloaded
 * by refreshRecords after a delete or an upload. Uploading runs through NaviRecordUploadTask, with
 * onUploadStart and onUploadFinished opening and closing a progress dialog and updateUploadMessage
 * changing its text. A local broadcast receiver registered in onCreate reacts to account changes
 * until onDestroy. The static helpers take the fragment explicitly and work on its package-private
 * fields.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.common.util.ViewUtils;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.RouteRequest;
import com.lordatec.flynavi.provider.TripRecordProvider;
import com.lordatec.flynavi.view.widget.HeaderClickHandler;
import com.lordatec.flynavi.view.widget.HeaderView;
import com.lordatec.flynavi.view.widget.dialog.MessageDialog;
import com.lordatec.flynavi.view.widget.dialog.ProgressDialog;

import java.util.Iterator;
import java.util.List;

public class NaviRecordFragment extends AbsHandleEventFragment {
	private View rootView;
	private HeaderView headerView;						//头部

	private ListView recordListView = null;				//导航记录列表

	/**
	 * Records as loaded from the provider; null and empty are treated alike everywhere they are
	 * checked.
	 */
	List records = null;
	private NaviRecordAdapter recordAdapter = null;
	private TextView emptyTextView = null;
	/**
	 * Record that deleteSelectedRecord acts on; it must be set before that helper runs.
	 */
	RouteRequest selectedRecord = null;

	TripRecordProvider recordProvider = null;

	/**
	 * True from onUploadStart until onUploadFinished.
	 */
	private boolean uploading = false;
	private ProgressDialog progressDialog = null;

	private ImageButton uploadButton = null;
	View noLoginTipView = null;

	NaviRecordUploadTask uploadTask = null;
	private List uploadRecords = null;

	private LocalBroadcastManager broadcastManager;
	private RecordBroadcastReceiver accountReceiver;

	static boolean isLoggedIn(NaviRecordFragment fragment) {
		return AccountHelper.getInstance(fragment.getActivity()).hasUserAccount();
	}

	static void showDeleteConfirmDialog(NaviRecordFragment fragment) {
		MessageDialog.createTextDialog(fragment.getActivity(), fragment.getString(R.string.global_prompt),
				fragment.getString(R.string.navi_record_delete_confirm), new RecordNoopClickListener(fragment),
				new RecordDeleteClickListener(fragment), null, null).show();
	}

	/**
	 * Deletes by the record's sort order, removes the record from the in-memory list, reloads the
	 * list and shows a success toast.
	 */
	static void deleteSelectedRecord(NaviRecordFragment fragment) {
		Integer recordId = fragment.selectedRecord.getSortOrder();
		fragment.recordProvider.deleteTrip(recordId.intValue());
		fragment.records.remove(fragment.selectedRecord);
		fragment.refreshRecords();
		ToastUtil.show(fragment.getActivity(), R.string.navi_record_delete_success);
	}

	/**
	 * Reloads from the provider only once the adapter exists; the empty text is made visible when
	 * the result is null or empty.
	 */
	final void refreshRecords() {
		if (recordAdapter != null) {
			records = recordProvider.getTrips();
			recordAdapter.setItems(records);
		}
		if ((records == null) || (records.isEmpty())) {
			emptyTextView.setVisibility(View.VISIBLE);
		}
	}

	static void updateNoLoginTip(NaviRecordFragment fragment) {
		fragment.noLoginTipView.setVisibility(AccountHelper.getInstance(fragment.getActivity())
				.hasUserAccount() ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * sendBroadcastSync delivers the intent to matching local receivers before it returns.
	 */
	@Override
    public final void onUnselected() {
	    super.onUnselected();
	    Intent intent = new Intent("com.lordatec.unSelected");
        intent.putExtra("", "NaviRecordFragment");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcastSync(intent);
    }
	
    @Override
	public final void handleEvent(ActionEvent event) {
	}

	public final void updateUploadMessage(String message) {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.setMessage(message);
			}
		}
	}

	/**
	 * Warns when there are no records or when each has status 1, and otherwise uploads the
	 * provider's cached trips. Example: statuses 1, 1, 0 start an upload, while 1, 1, 1 only show
	 * the all-uploaded toast. When getCachedTrips returns null or an empty list, nothing happens.
	 */
	public final void uploadRecords() {
		if ((this.records == null) || (this.records.isEmpty())) {
			ToastUtil.show(getActivity(), R.string.navi_record_no_record_upload);
		} else {
			// Status 1 marks a record that has already been uploaded
			boolean hasUnuploadRecord = false;
			List records = this.records;
			if ((records != null) && (!records.isEmpty())) {
				Iterator iterator = records.iterator();
				while (iterator.hasNext()) {
					if (((RouteRequest) iterator.next()).getStatus() != 1) {
						hasUnuploadRecord = true;
						break;
					}
				}
			}
			if (hasUnuploadRecord) {
				uploadRecords = recordProvider.getCachedTrips();
				if ((uploadRecords != null) && (!uploadRecords.isEmpty())) {
					uploadTask = new NaviRecordUploadTask(this,
							getActivity());
					uploadTask.setListener(new NaviRecordUploadListener(this));
					// The list reaches the task as the single element of its argument array.
					uploadTask.execute(new List[] { uploadRecords });
				}
			} else {
				ToastUtil.show(getActivity(),
						R.string.navi_record_all_upload);
			}
		}
	}

	/**
	 * toast may be null, which closes the dialog and refreshes the list without a message.
	 */
	public final void onUploadFinished(String toast) {
		uploading = false;
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		refreshRecords();
		if (toast != null) {
			ToastUtil.show(getActivity(), toast);
		}
	}

	/**
	 * The dialog is created once and reused; its cancel listener is set again on each start, and
	 * it can be cancelled but not by touching outside it.
	 */
	public final void onUploadStart() {
		uploading = true;
		String message = getString(R.string.navi_record_upload_begin);
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
		}
		progressDialog.setMessage(message);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog
				.setOnCancelListener(new RecordCancelListener(this));
		progressDialog.show();
	}

	/**
	 * uploadTask is assigned only in uploadRecords, so this must follow an upload that was
	 * started.
	 */
	public final void cancelUpload() {
		uploadTask.cancel(false);
	}

	/**
	 * The host must be a HomeActivity because of the cast; the null check keeps the receiver from
	 * being registered twice.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((HomeActivity) getActivity()).clearPoiList();
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		if (accountReceiver == null) {
			accountReceiver = new RecordBroadcastReceiver(this);
			IntentFilter intentFilter = new IntentFilter(
					"com.lordatec.flynavi.hd.accountChanged");
			broadcastManager.registerReceiver(accountReceiver, intentFilter);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The hierarchy is built once and returned again on later calls; onDestroyView detaches it
		// so it can join a new container.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_navi_record, container, false);
			
			headerView = (HeaderView) rootView.findViewById(R.id.headerView);
			headerView.setTitle(R.string.navi_record);		// 标题
			// 4 is the value of View.INVISIBLE.
			headerView.setRightButtonVisibility(4);
			
			emptyTextView = (TextView) rootView.findViewById(R.id.noNaviRecordsTextView);	
			recordListView = (ListView) rootView.findViewById(R.id.recordListView);
			
			View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_navi_record_footer, null);
			noLoginTipView = footerView.findViewById(R.id.naviRecordNoLoginTipView);
			uploadButton = (ImageButton) footerView.findViewById(R.id.uploadImageButton);
			recordListView.addFooterView(footerView);	//“尚未登录”图片及上传按钮
			recordAdapter = new NaviRecordAdapter(this, getActivity());
			recordListView.setAdapter(recordAdapter);
			noLoginTipView.setVisibility(AccountHelper.getInstance(getActivity())
						.hasUserAccount() ? View.GONE : View.VISIBLE);

			headerView.setClickHandler(new HeaderClickHandler(
					(HomeActivity) getActivity(), this));
			uploadButton.setOnClickListener(new RecordLoginClickListener(
					this));
			if (recordAdapter != null) {
				recordAdapter
						.setListener(new RecordItemListener(this));
			}
			
			recordProvider = new TripRecordProvider(getActivity());
			records = recordProvider.getTrips();
			ViewUtils.disableOverScroll(recordListView);

			// Initial empty state: the list is given items only when some exist.
			if ((records == null) || (records.isEmpty())) {
				emptyTextView.setVisibility(View.VISIBLE);
			} else {
				emptyTextView.setVisibility(View.GONE);
				recordAdapter.setItems(records);
			}
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The retained rootView must leave its old parent, because onCreateView returns the same
		// view and adding a view that already has a parent throws IllegalStateException.
		ViewParent parent = this.rootView.getParent();
		if ((parent != null) && (parent instanceof ViewGroup)) {
			((ViewGroup) parent).removeView(this.rootView);
		}
	}

	@Override
	public void onDestroy() {
		// The receiver registered in onCreate is removed when this fragment is destroyed.
		if (accountReceiver != null) {
			broadcastManager.unregisterReceiver(accountReceiver);
			accountReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
