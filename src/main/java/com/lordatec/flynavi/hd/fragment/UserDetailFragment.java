/*
 * Shows another user's profile card: head image, name, level icon, score and distance, with
 * add-friend and close buttons. An "action.user.detail" event with a user id starts
 * UserInfoLoadTask, and the loaded info is shown through the static showUserInfo helper. The
 * Volley image loader comes from the application, and FriendManager is created in onCreate; both
 * exist before any view does.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordatec.flynavi.RTApplication;
import com.lordatec.flynavi.common.util.LevelIconUtil;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.UserInfo;
import com.lordatec.flynavi.provider.FriendManager;

public class UserDetailFragment extends AbsHandleEventFragment {
    FriendManager userProvider;
    ImageLoader imageLoader;

    NetworkImageView headImageView;
    ImageView levelImageView;
    TextView nameView, scoreView, distanceView;
    private View addButton, closeButton;
    String userId;

    /**
     * The level icon starts INVISIBLE in onCreateView and is shown only here, once data exists. An
     * empty distance or score shows as 0: a distance of "3.5" becomes "3.5千米", and an empty score
     * becomes "0分". This method needs the views from onCreateView.
     */
    static void showUserInfo(UserDetailFragment fragment, UserInfo info) {
        fragment.nameView.setText(info.getNickName());
        fragment.headImageView.setImageUrl(info.getHeadUrl(), fragment.imageLoader);
        fragment.levelImageView.setVisibility(View.VISIBLE);
        fragment.levelImageView.setImageDrawable(LevelIconUtil.getLevelDrawable(fragment.getActivity(), info.getLevel()));
        String distance = info != null && !TextUtils.isEmpty(info.getDistance()) ? info.getDistance() : "0";
        String score = info != null && !TextUtils.isEmpty(info.getScore()) ? info.getScore() : "0";
        fragment.distanceView.setText(distance + "千米");
        fragment.scoreView.setText(score + "分");
    }

    @Override
    public final void handleEvent(ActionEvent e) {
        if ("action.user.detail".equals(e.getAction())) {
            // A missing id stores null in userId and starts no load.
            userId = e.getExtras().getString("user_id");
            if (userId != null) {
                new UserInfoLoadTask(this, getActivity()).execute(new String[] {userId});
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application object must be an RTApplication, or the cast throws.
        imageLoader = ((RTApplication) getActivity().getApplicationContext()).getImageLoader();
        userProvider = new FriendManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View searchView = inflater.inflate(R.layout.layout_user_detail, null);
        headImageView = (NetworkImageView) searchView.findViewById(R.id.ivUDHead);

        levelImageView = (ImageView) searchView.findViewById(R.id.ivUDLevel);
        nameView = (TextView) searchView.findViewById(R.id.tvUDName);
        // The level icon stays hidden but still takes up space until showUserInfo has a level to
        // show.
        levelImageView.setVisibility(View.INVISIBLE);
        addButton = searchView.findViewById(R.id.ibUDAdd);
        scoreView = (TextView) searchView.findViewById(R.id.tvUDScore);
        distanceView = (TextView) searchView.findViewById(R.id.tvUDDistance);
        closeButton = searchView.findViewById(R.id.ibUDClose);

        // The add and close buttons each get their own listener built with this fragment.
        addButton.setOnClickListener(new AddFriendClickListener(this));

        closeButton.setOnClickListener(new UserDetailBackClickListener(this));

        return searchView;
    }
}
