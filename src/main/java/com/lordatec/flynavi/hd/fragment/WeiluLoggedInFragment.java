/*
 * Shows the logged-in user's profile from the UserInfo passed in the "userInfo" argument. onCreate
 * reads the user, and onStart fills level icon, avatar, name, mileage, score and the follow
 * checkbox, so the views reflect userInfo each time the fragment starts. Taps on the avatar, the
 * name or the follow image are forwarded to the WeiluListener that the parent sets. Tapping the
 * checkbox sends an updated copy of the user to UpdateUserInfoTask.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordatec.flynavi.RTApplication;
import com.android.volley.toolbox.NetworkImageView;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.UserInfo;
import com.lordatec.flynavi.provider.AccountApi;

/**
 * 飞友登录后界面
 */
public class WeiluLoggedInFragment extends Fragment implements View.OnClickListener {

    private NetworkImageView headImageView;

    private TextView nameTextView;

    private ImageView levelImageView;

    CheckBox followCheckBox;

    private TextView scoreTextView;

    private TextView mileageTextView;

    AccountApi userInfoProvider;

    private ImageView followHerButton;

    UserInfo userInfo;

    /**
     * Set by the parent after instantiation and may be null, so each use checks it.
     */
    private WeiluListener listener;

    /** 设置回调 */
    public final void setListener(final WeiluListener weiluListener) {
        this.listener = weiluListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.headImageView:
            case R.id.nameTextView:
                if (listener != null) {
                    listener.onPersonalDetailClick();
                }
                break;
            case R.id.allowedFollowMeCheckBox:
                // A clone is changed, so the stored userInfo keeps the old flag until the task's
                // result is handled. The copy's allow-follow flag is inverted, e.g. true becomes
                // false.
                UserInfo info = (UserInfo) userInfo.clone();
                info.setAllowFollowMe(!info.isAllowFollowMe());
                UpdateUserInfoTask task = new UpdateUserInfoTask(this, getActivity());
                task.setCacheKey(getString(R.string.update_loading));
                // The task receives this fragment and the activity, with the loading string passed
                // through setCacheKey before execute.
                task.execute(new UserInfo[]{info});
                break;
            case R.id.followHerImageView:
                if (listener != null) {
                    listener.onFriendListClick();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取登录用户信息
        userInfo = (UserInfo) getArguments().getParcelable("userInfo");
        userInfoProvider = new AccountApi(getActivity());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied.
        View content = inflater.inflate(R.layout.view_weilu_logged_in, null);
        // 微享等级图标
        levelImageView = (ImageView) content.findViewById(R.id.userLevelImageView);
        // 头像
        headImageView = (NetworkImageView) content.findViewById(R.id.headImageView);
        headImageView.setOnClickListener(this);
        // 显示位置按钮
        followCheckBox = (CheckBox) content.findViewById(R.id.allowedFollowMeCheckBox);
        followCheckBox.setOnClickListener(this);
        // 用户姓名
        nameTextView = (TextView) content.findViewById(R.id.nameTextView);
        nameTextView.setOnClickListener(this);
        // 累计里程
        mileageTextView = (TextView) content.findViewById(R.id.totalMileageTextView);
        // 当前积分
        scoreTextView = (TextView) content.findViewById(R.id.scoreTextView);
        followHerButton = (ImageView) content.findViewById(R.id.followHerImageView);
        followHerButton.setOnClickListener(this);

        return content;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 头像 等级 里程 积分
        int level = userInfo.getLevel();
        // Levels are 1-based, while the resource array is 0-based. Level 3 reads index 2, and
        // level 0 or below leaves the icon unchanged.
        if (level > 0) {
            TypedArray images =
                    getResources().obtainTypedArray(R.array.user_level_image);
            // 用户等级
            Drawable levelDrawable = images.getDrawable(level - 1);
            // A null drawable leaves the existing icon in place.
            if (levelDrawable != null) {
                levelImageView.setImageDrawable(levelDrawable);
            }
            // The TypedArray is recycled once the drawable is read, and only in the branch that
            // obtained it.
            images.recycle();
        }
        // 头像
        headImageView.setImageUrl(userInfo.getHeadUrl(), ((RTApplication) getActivity()
                .getApplicationContext()).getImageLoader());
        // 用户名
        nameTextView.setText(userInfo.getName());
        // 累计里程
        mileageTextView.setText(userInfo.getMileage());
        // 当前积分
        scoreTextView.setText(userInfo.getScore());
        // 显示方位同行
        followCheckBox.setChecked(userInfo.isAllowFollowMe());
    }

}
