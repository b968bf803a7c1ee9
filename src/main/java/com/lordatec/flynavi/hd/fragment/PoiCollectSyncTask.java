/*
 * Uploads or downloads the POI collect store in the background for the list fragment. The first
 * string argument picks the direction, and syncPoiCollect sets the matching success and failure
 * texts before calling the store, so a later failure already has its message. onSuccess toasts one
 * of them, refreshes the list only on success and always broadcasts the carefare changed intent.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.ServerException;
import com.lordatec.flynavi.exception.UnknownException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

/**
 * POI收藏同步任务
 * 
 */
final class PoiCollectSyncTask extends LoadingTask {
    private String errorMessage;
    private String successMessage;

    public PoiCollectSyncTask(PoiCollectListFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    private Boolean syncPoiCollect(String... paramArgs) {
       Boolean result = null;
       try {
          // A mode other than "upload" or "download" leaves result and both messages null, so
          // onEmpty shows nothing.
          if ("upload".equals(paramArgs[0])) {
            this.successMessage = this.fragment.getString(R.string.poi_collect_upload_success);
            this.errorMessage = this.fragment.getString(R.string.poi_collect_upload_failed);
            result = this.fragment.poiCollectStore.upload();
          } else if ("download".equals(paramArgs[0])) {
            this.successMessage = this.fragment.getString(R.string.poi_collect_download_success);
            this.errorMessage = this.fragment
                .getString(R.string.poi_collect_download_failed);
            result = this.fragment.poiCollectStore.download();
          }
        } catch (ServerException e) {
          // Password and session failures clear the preset error text, so the local broadcast is
          // the only response.
          this.errorMessage = null;
          LocalBroadcastManager.getInstance(this.fragment.getActivity()).sendBroadcast(
              new Intent("com.lordatec.flynavi.hd.passwordError"));
        } catch (UnknownException sessionError) {
          this.errorMessage = null;
          LocalBroadcastManager.getInstance(this.fragment.getActivity()).sendBroadcast(
              new Intent("com.lordatec.flynavi.hd.sessionError"));
        } catch (CodedException e) {
        } catch (FlynaviException e) {
          // A CodedException, caught just above, keeps the preset failure text, while a
          // FlynaviException switches it to the network message. Example: a download that throws
          // CodedException leaves result null and errorMessage set to poi_collect_download_failed
          // for onEmpty.
          this.errorMessage = this.fragment.getString(R.string.net_error_net);
        }

        return result;
    }
        

	@Override
	public final Object doInBackground(Object[] paramArrayOfParams) {
		return syncPoiCollect(((String[]) paramArrayOfParams));
	}

	@Override
	public final void onSuccess(Object paramObject) {
       Boolean isSuccess = (Boolean) paramObject;
        // isSuccess is unboxed here, so this path expects a non-null Boolean.
        if (isSuccess) {
          ToastUtil.show(fragment.getActivity(), successMessage);
          fragment.refresh();
        } else {
          ToastUtil.show(fragment.getActivity(), errorMessage);
        }

        LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(
            new Intent("com.lordatec.carefare.changed"));
	}

	@Override
	public final void onEmpty() {
        if (errorMessage != null) {
          ToastUtil.show(fragment.getActivity(), errorMessage);
        }
	}
	
	final PoiCollectListFragment fragment;
}
