/*
 * Builds the "more"/about screen and wires its rows to one shared click listener. onCreateView
 * inflates the layout and keeps it in rootView. onActivityCreated reads rootView to set up the
 * header and the seven clickable rows, so it relies on onCreateView having run first. onCreate
 * fetches the local broadcast manager and the UpgradeDialogs instance before any view exists.
 * Between onStart and onStop, a TabResetReceiver listens for local "com.lordatec.unSelected"
 * broadcasts. openAppMarket sends the user to the store page for this app's package.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.DataProvider;
import com.lordatec.flynavi.provider.UpgradeDialogs;
import com.lordatec.flynavi.view.widget.HeaderClickHandler;
import com.lordatec.flynavi.view.widget.HeaderView;

import java.util.List;

/**
 * @Description 关于
 */
public class AboutFragment extends AbsHandleEventFragment {

    /**
     * Set in onCreateView and read in onActivityCreated. The fragment lifecycle runs onCreateView
     * first, so the lookups there find inflated views.
     */
    private View rootView;

    /**
     * Package-private, like aboutRadioGroup, so other classes in this package can reach it
     * directly.
     */
    com.lordatec.flynavi.provider.UpgradeDialogs appInfoProvider = null;
    private DataProvider configProvider = null;
    private View gradeLayout = null;
    private View checkUpgradeLayout = null;
    private View feedbackLayout = null;
    private View aboutLayout = null;
    private View helpLayout = null;
    private View shareWeiChatLayout = null;
    private View shareWeiChatFriendLayout = null;
    private HeaderView headerView = null;
    RadioGroup aboutRadioGroup = null;

    /**
     * Obtained in onCreate, which runs before onStart, so it is ready when the receiver is
     * registered.
     */
    private LocalBroadcastManager broadcastManager = null;
    /**
     * Non-null exactly while registered. onStart and onStop test it so a second onStart does not
     * register twice and onStop does not unregister an absent receiver.
     */
    private BroadcastReceiver unselectedReceiver = null;

    // 打开应用市场详情页，没有可处理的市场应用时改用网页地址
    void openAppMarket() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
        List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        if (list == null || list.size() == 0) {
            intent.setData(Uri.parse("http://play.google.com/store/apps/details?id="
                    + getActivity().getPackageName()));
        }
        startActivity(intent);
    }

    /**
     * Ignores every ActionEvent dispatched to it; this screen reacts only to clicks and the local
     * broadcast.
     */
    @Override
    public final void handleEvent(ActionEvent event) {
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        configProvider = DataProvider.getInstance(getActivity());
        aboutRadioGroup = (RadioGroup) rootView.findViewById(R.id.aboutRadioGroup);

        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        headerView.setTitle(R.string.more_title);
        // 0 and 4 are the values of View.VISIBLE and View.INVISIBLE. The left button shows and the
        // right one is hidden but keeps its space.
        headerView.setLeftButtonVisibility(0);
        headerView.setRightButtonVisibility(4);

        gradeLayout = (View) rootView.findViewById(R.id.lytGradeChangfly);
        checkUpgradeLayout = (View) rootView.findViewById(R.id.lytCheckUpgrade);
        feedbackLayout = (View) rootView.findViewById(R.id.feedbackLayout);
        aboutLayout = (View) rootView.findViewById(R.id.lytAbout);
        shareWeiChatLayout = (View) rootView.findViewById(R.id.shareToWeiChatLayout);
        shareWeiChatFriendLayout = (View) rootView.findViewById(R.id.shareToWeiChatFriendLayout);
        helpLayout = (View) rootView.findViewById(R.id.helpLayout);
        // A single listener instance, given this fragment, serves all seven rows; it must tell
        // them apart itself.
        AboutClickListener clickListener = new AboutClickListener(this);
        gradeLayout.setOnClickListener(clickListener);
        checkUpgradeLayout.setOnClickListener(clickListener);
        feedbackLayout.setOnClickListener(clickListener);
        aboutLayout.setOnClickListener(clickListener);
        shareWeiChatLayout.setOnClickListener(clickListener);
        shareWeiChatFriendLayout.setOnClickListener(clickListener);
        helpLayout.setOnClickListener(clickListener);

        // The cast requires the host activity to be HomeActivity, or a ClassCastException is
        // thrown here.
        headerView.setClickHandler(new HeaderClickHandler((HomeActivity) getActivity(), this));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        appInfoProvider = UpgradeDialogs.getInstance();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_about, container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers only once per start.
        if (unselectedReceiver == null) {
            unselectedReceiver = new TabResetReceiver(this);
            IntentFilter intentFilter = new IntentFilter("com.lordatec.unSelected");
            broadcastManager.registerReceiver(unselectedReceiver, intentFilter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the field lets the next onStart create and register a fresh receiver.
        if (unselectedReceiver != null) {
            broadcastManager.unregisterReceiver(unselectedReceiver);
            unselectedReceiver = null;
        }
    } 

}
