/*
 * Main user panel of the app. It shows a child fragment for either the logged-in or the logged-out
 * state and routes menu taps to the HomeActivity as named ActionEvents. refreshUserInfoFragment
 * picks the child from AccountHelper.loadUserInfo and switches the left (login) and right (logout
 * or register) buttons to match. It runs on every onStart, and the account-changed receiver
 * registered there holds this fragment. Two local broadcast receivers live only between onStart
 * and onStop. onCreate also puts a POI detail view into the activity's map overlay and sets the
 * activity's point style.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.MessageListActions;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.UserInfo;
import com.lordatec.flynavi.view.marker.MapOverlayManager;
import com.lordatec.flynavi.view.widget.BottomPoiDetailView;
import com.lordatec.flynavi.view.widget.MaskPoiEventHandler;

import java.lang.reflect.Field;

/**
 * 飞友界面
 */
public class WeiluFragment extends AbsHandleEventFragment implements View.OnClickListener {

    /**
     * Package-visible so that the helper objects built with this fragment can reach it.
     */
    AccountHelper accountManager;

    private LocalBroadcastManager broadcastManager;

    /**
     * Non-null exactly while registered with broadcastManager; onStart and onStop keep this
     * pairing.
     */
    private BroadcastReceiver accountChangedReceiver;

    private BroadcastReceiver unselectedReceiver;

    private MapOverlayManager bottomPanel;

    private ImageView leftButton;

    private ImageView rightButton;

    RadioGroup radioGroup;

    // 接口回调
    private WeiluListener listener = new WeiluFragmentListener(this);

    /**
     * Replaces whatever child is in userInfoLayer, so calling it repeatedly (on each start or
     * account broadcast) leaves one child, not a stack.
     */
    final void refreshUserInfoFragment() {
        Fragment fragment;
        // 加载用户信息
        UserInfo info = accountManager.loadUserInfo();
        // 已登录
        if (info != null) {
            // The key "userInfo" must match the one WeiluLoggedInFragment reads in onCreate.
            Bundle args = new Bundle();
            args.putParcelable("userInfo", info);
            WeiluLoggedInFragment weiluLoggedInFragment = (WeiluLoggedInFragment) Fragment
                    .instantiate(getActivity(), WeiluLoggedInFragment.class.getName(), args);
            fragment = weiluLoggedInFragment;
            // 隐藏登录按钮
            leftButton.setVisibility(View.GONE);
            // The listener is set on the new instance directly and is not stored in its arguments.
            weiluLoggedInFragment.setListener(listener);
            // 设置注销的背景
            rightButton.setImageResource(R.drawable.weilu_logout_selector);
        } else {
            // 未登录
            fragment = Fragment.instantiate(getActivity(), WeiluUnLoggedInFragment.class
                    .getName());
            // The login button is visible only while no user info is stored.
            leftButton.setVisibility(View.VISIBLE);
            // 设置注册的背景
            rightButton.setImageResource(R.drawable.weilu_register_selector);
        }
        // 切换片段
        getChildFragmentManager().beginTransaction().replace(R.id.userInfoLayer,
                fragment).commit();
    }

    @Override
    public final void handleEvent(final ActionEvent event) {
    }

    @Override
    public void onClick(final View view) {
        HomeActivity homeActivity;
        ActionEvent evt;
        // Each menu entry dispatches its own action name to HomeActivity; system messages go
        // through MessageListActions instead.
        switch (view.getId()) {
            case R.id.offlineMapButton:
                // 离线地图
                homeActivity = (HomeActivity) getActivity();
                evt = new ActionEvent("action.weilu.offlinemap", this, null);
                homeActivity.dispatchEvent(evt);
                break;

            case R.id.myFavorButton:
                // 我的收藏
                homeActivity = (HomeActivity) getActivity();
                evt = new ActionEvent("action.poi.collect.list", this, null);
                homeActivity.dispatchEvent(evt);
                break;

            case R.id.naviRecordButton:
                // 导航记录
                ((HomeActivity) getActivity()).dispatchEvent(new ActionEvent(
                        "action.weilu.navirecords", this, null));
                break;

            case R.id.sysMessageButton:
                // 系统消息
                MessageListActions.openMessageList((HomeActivity) getActivity(),
                        this, false);
                break;

            case R.id.settingButton:
                // 设置
                ((HomeActivity) getActivity()).dispatchEvent(new ActionEvent(
                        "action.weilu.setting", this, null));
                break;

            case R.id.aboutButton:
                // 关于
                ((HomeActivity) getActivity()).dispatchEvent(new ActionEvent(
                        "action.weilu.about", this, null));
                break;

            case R.id.leftButton:
                // 登录
                ((HomeActivity) getActivity()).dispatchEvent(new ActionEvent(
                        "action.weilu.login", this, null));
                break;

            case R.id.rightButton:
                // The right button's role is decided at tap time from hasUserAccount: logout when
                // an account exists, otherwise register.
                if (accountManager.hasUserAccount()) {
                    // 注销
                    LogoutTask logoutTask = new LogoutTask(this, getActivity());
                    logoutTask.setCacheKey("注销中...");
                    // The task takes no parameters here, so an empty array is passed.
                    logoutTask.execute(new Object[0]);
                } else {
                    // 注册
                    ((HomeActivity) getActivity()).dispatchEvent(new ActionEvent(
                            "action.weilu.register", this, null));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lookups need an attached activity, and the cast fails unless it is a HomeActivity.
        accountManager = AccountHelper.getInstance(getActivity());
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        bottomPanel = ((HomeActivity) getActivity()).getMapOverlay();
        // 显示poi属性
        BottomPoiDetailView poiDetailView = new BottomPoiDetailView(getActivity());
        poiDetailView.setActionListener(new MaskPoiEventHandler(this));
        // A new detail view is created and shown in the shared map overlay each time this fragment
        // is created.
        bottomPanel.showView(poiDetailView);
        ((HomeActivity) getActivity()).setPointStyle(1);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied.
        View v = inflater.inflate(R.layout.fragment_weilu, null);
        // 设置按钮
        leftButton = (ImageView) v.findViewById(R.id.leftButton);
        leftButton.setOnClickListener(this);
        rightButton = (ImageView) v.findViewById(R.id.rightButton);
        rightButton.setOnClickListener(this);
        radioGroup = (RadioGroup) v.findViewById(R.id.radioGroup);
        // 离线地图按钮
        v.findViewById(R.id.offlineMapButton).setOnClickListener(this);
        // 我的收藏按钮
        v.findViewById(R.id.myFavorButton).setOnClickListener(this);
        // 导航记录按钮
        v.findViewById(R.id.naviRecordButton).setOnClickListener(this);
        // 设置按钮
        v.findViewById(R.id.settingButton).setOnClickListener(this);
        // 系统消息按钮
        v.findViewById(R.id.sysMessageButton).setOnClickListener(this);
        // 关于按钮
        v.findViewById(R.id.aboutButton).setOnClickListener(this);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Uses reflection to clear the support Fragment's private child manager after detach,
            // so the next attach does not reuse a manager bound to the old activity. If the field
            // name is absent, the failure surfaces as a RuntimeException during detach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so login or logout done on another screen shows up when the user
        // returns.
        refreshUserInfoFragment();
        // The null checks prevent a second registration if onStart runs again without onStop.
        if (accountChangedReceiver == null) {
            accountChangedReceiver = new WeiluRefreshReceiver(this);
            IntentFilter accountFilter = new IntentFilter("com.lordatec.flynavi.hd.accountChanged");
            // Local broadcasts reach only receivers inside this app process.
            broadcastManager.registerReceiver(accountChangedReceiver, accountFilter);
        }
        if (unselectedReceiver == null) {
            unselectedReceiver = new MenuSelectionReceiver(this);
            IntentFilter menuFilter = new IntentFilter("com.lordatec.unSelected");
            broadcastManager.registerReceiver(unselectedReceiver, menuFilter);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (accountChangedReceiver != null) {
            broadcastManager.unregisterReceiver(accountChangedReceiver);
            // Resetting to null lets the next onStart register a fresh receiver.
            accountChangedReceiver = null;
        }
        if (unselectedReceiver != null) {
            broadcastManager.unregisterReceiver(unselectedReceiver);
            unselectedReceiver = null;
        }
    }

}
