/*
 * Handles the two avatar choices from an image-source dialog on the personal details fragment.
 * Each method first asks the PackageManager whether any activity can handle its intent; if none
 * can, it shows a toast, otherwise it launches that activity from the fragment, so the picked or
 * captured image comes back to the fragment's onActivityResult with request code 1002 for the
 * gallery or 1001 for the camera.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.view.widget.dialog.ImageSourceListener;

import java.util.List;

/**
 * 头像来源监听器
 * 
 */
final class AvatarSourceListener implements ImageSourceListener {

	AvatarSourceListener(PersonalDetailFragment paramPersonalDetailFragment) {
		fragment = paramPersonalDetailFragment;
	}

	@Override
	public final void onGallery() {
		Context context = fragment.getActivity();
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// An empty list means no gallery app is installed, and starting the intent anyway would
		// throw ActivityNotFoundException.
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
		if (list == null || list.size() <= 0) {
			ToastUtil.show(fragment.getActivity(),
					R.string.global_no_gallery);
		} else {
			Intent intent1 = new Intent(Intent.ACTION_PICK, null);
			intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			fragment.startActivityForResult(intent1, 1002);
		}
	}

	@Override
	public final void onPhotograph() {
		Context context = fragment.getActivity();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
		if (list == null || list.size() <= 0) {
			ToastUtil.show(fragment.getActivity(),
					R.string.global_no_camera);
		} else {
			Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Stored on the fragment before launch so its result handler can find the photo the
			// camera writes to this EXTRA_OUTPUT location.
			fragment.cameraUri = PersonalDetailFragment.createCameraUri(fragment);
			intent1.putExtra(MediaStore.EXTRA_OUTPUT, fragment.cameraUri);
			fragment.startActivityForResult(intent1, 1001);
		}
	}
	
	final PersonalDetailFragment fragment;
}
