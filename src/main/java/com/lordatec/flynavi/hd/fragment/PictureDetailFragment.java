/*
 * Shows one picture at full size. The factory puts a PictureInfo into the fragment's arguments,
 * and onCreate reads it back along with the application's shared Volley ImageLoader. onCreateView
 * inflates the layout and starts a single load of the big URL, with a loading image shown in the
 * message view meanwhile. The request's PictureLoadListener is handed this fragment, and the
 * package-private methods below switch the message image or forget the request. imageContainer
 * records the request in flight so loadImage starts at most one, and onDestroyView cancels it and
 * drops the bitmap.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordatec.flynavi.RTApplication;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.PictureInfo;

public class PictureDetailFragment extends Fragment {

    private ImageLoader imageLoader;
    private PictureInfo pictureInfo;
    ImageView imageView;
    ImageView messageImageView;
    ImageContainer imageContainer;

    public static PictureDetailFragment newInstance(PictureInfo pictureInfo) {
        PictureDetailFragment detailFragment = new PictureDetailFragment();
        Bundle argument = new Bundle();
        // The key "pictureInfo" must match the one onCreate reads, and the arguments Bundle is
        // kept when the fragment is re-created.
        argument.putParcelable("pictureInfo", pictureInfo);
        detailFragment.setArguments(argument);
        return detailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the Application object to be an RTApplication, and getActivity() is
        // non-null during onCreate.
        imageLoader = ((RTApplication)getActivity().getApplicationContext()).getImageLoader();
        pictureInfo = getArguments().getParcelable("pictureInfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.view_fragment_picture_detail, null);
        imageView = (ImageView)contentView.findViewById(R.id.imageView);
        messageImageView = (ImageView)contentView.findViewById(R.id.msgImageView);
        loadImage();
        return contentView;
    }

    /**
     * Because of the null check, a second call while a request is outstanding does nothing until
     * clearImageContainer or onDestroyView resets the container.
     */
    private synchronized void loadImage() {
        if (imageContainer == null) {
            messageImageView.setVisibility(View.VISIBLE);
            messageImageView.setImageResource(R.drawable.coupon_img_loading);
            // The two 1024 values are the maximum width and height Volley decodes the bitmap to,
            // which bounds memory for large pictures.
            imageContainer = imageLoader.get(
                    pictureInfo.getBigUrl(), new PictureLoadListener(this), 1024, 1024);
        }
    }

    // 图片加载失败时显示失败提示图
    void showLoadFailed() {
        messageImageView.setVisibility(View.VISIBLE);
        messageImageView.setImageResource(R.drawable.coupon_img_failed);
    }

    void clearImageContainer() {
        imageContainer = null;
    }

    void hideMessageImage() {
        messageImageView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Cancelling first keeps a late response from reaching views that are being destroyed.
        if (imageContainer != null) {
            imageContainer.cancelRequest();
            imageContainer = null;
        }
        if (imageView != null) {
            imageView.setImageBitmap(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
