/*
 * Shows a friend's alias, avatar, level, distance and score, and hosts the controls to edit,
 * share-toggle or delete that friend. handleEvent binds the FriendInfo carried by the event at
 * once, then starts LoadFriendDetailTask with its id. updateFriend replaces currentFriend and
 * rebinds, and showFriendMissingDialog reports a missing friend. Clicks, text changes and the
 * share checkbox go to separate listener objects that receive this fragment. Several fields are
 * package-private, so those same-package helpers can reach them. A list change closes the page
 * with a back action.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordatec.flynavi.RTApplication;
import com.lordatec.flynavi.common.util.LevelIconUtil;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.control.EventHandler;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.FriendInfo;
import com.lordatec.flynavi.provider.FriendManager;
import com.lordatec.flynavi.view.widget.dialog.MessageDialog;

/**
 * 好友详情
 */
public class FriendDetailFragment extends AbsHandleEventFragment implements EventHandler {

	EditText nameEdit;
	CheckBox shareCheck;
	View saveButton;
	View deleteButton;
	ViewGroup shareLayout;
    
	private NetworkImageView headImage;
	private TextView distanceView; // 骑行总里程
	private TextView scoreView; // 飞行积分
	private ImageView levelImage;
	 View clearButton;
    /**
     * The friend shown on screen. It is set from the event and replaced through updateFriend.
     */
    FriendInfo currentFriend;
    FriendManager friendProvider;
    FriendInfo friend;
	// 返回按钮
	View closeButton;
	private ImageLoader imageLoader;

	/**
	 * This one listener instance is attached to the delete, save, share-layout, close and clear
	 * views alike.
	 */
	private View.OnClickListener clickListener = new FriendDetailClickListener(this);
    private TextWatcher textWatcher = new ClearButtonWatcher(this);

    /**
     * 确认删除
     * 
     */
    public final void confirmDelete() {
        // The dialog only asks for confirmation. Deletion is left to DeleteConfirmListener and
        // cancelling to CancelClickListener.
        new MessageDialog(getActivity()).setContentText(super.getString(R.string.friend_delete_tips))
        .setCancelListener(new CancelClickListener(this))
        .setConfirmListener(new DeleteConfirmListener(this))
        .show();
    }

    /**
     * 更新并绑定好友数据
     */
    static void updateFriend(FriendDetailFragment fragment, FriendInfo friend) {
        fragment.currentFriend = friend;
        fragment.bindFriend(fragment.currentFriend);
    }

    /**
     * 提示好友不存在
     */
    static void showFriendMissingDialog(FriendDetailFragment fragment) {
        // The dialog's only button is the confirm button, wired to DeleteFriendClickListener.
        new MessageDialog(fragment.getActivity())
        .setContentText(fragment.getString(R.string.friend_detail_null))
        .setConfirmListener(new DeleteFriendClickListener(fragment))
        .show();
    }
    
    /**
     * 绑定好友数据
     */
    private void bindFriend(FriendInfo friend){
 
        // onCreateView must have run, since every widget is used here, and friend must be non-null
        // because getAlias is called first.
        nameEdit.setText(friend.getAlias());
        headImage.setImageUrl(friend.getHeadUrl(), imageLoader);
        shareCheck.setChecked(friend.isShareLoc());
        
        levelImage.setImageDrawable(LevelIconUtil.getLevelDrawable(getActivity(), friend.getLevel()));
        
        //总里程数/积分
        String distance = "0";
        String score = "0";
        
        if(friend!=null && !TextUtils.isEmpty(friend.getDistanceKm()))
            distance = friend.getDistanceKm();
        if(friend!=null && !TextUtils.isEmpty(friend.getScore()))
            score=friend.getScore();
            
        distanceView.setText(distance+"千米");
        scoreView.setText(score+"分");
    }
    
	@Override
	public final void handleEvent(ActionEvent event) {
		if ("action.friend.detail".equals(event.getAction())) {
			// 更新当前数据源
		    Bundle bundle = event.getExtras();
			// The bundle is read without a null check, so this action must carry extras. A null
			// friend leaves the view as it was and loads nothing.
			currentFriend  = (FriendInfo) bundle.getParcelable("friend_info");
			if(currentFriend != null){
			    //在这里对控件进行初始化设置
			    bindFriend(currentFriend);
			    // The data from the event is shown immediately, while the task fetches details by
			    // friend id.
			    new LoadFriendDetailTask(this, getActivity())
	             .execute(new String[]{currentFriend.getFriendId()});
			}
		}else if( "action.list.change".equals(event.getAction())){
			((HomeActivity)getActivity()).dispatchEvent(new ActionEvent("action.back", this, null));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ImageLoader comes from the application object, so the activity's application must be
		// an RTApplication. bindFriend passes it to the NetworkImageView.
		imageLoader = ((RTApplication)getActivity().getApplicationContext()).getImageLoader();
		friendProvider = new FriendManager(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflated fresh on each call; the listener objects built with the fragment are reattached
		// to the new widgets.
		View view = inflater.inflate(R.layout.layout_friend_detail, null);

		// 初始化控件
		headImage = (NetworkImageView) view.findViewById(R.id.ivFDHead);
		nameEdit = (EditText) view.findViewById(R.id.etFDName);
		shareCheck = (CheckBox) view.findViewById(R.id.cbFDShare);
        levelImage = (ImageView) view.findViewById(R.id.ivFDLevel);
		saveButton = view.findViewById(R.id.ibFDSave);
		deleteButton = view.findViewById(R.id.ibFDDelete);
		distanceView = (TextView) view.findViewById(R.id.tvFDDistance);
		scoreView = (TextView) view.findViewById(R.id.tvFDScore);

		shareLayout = (ViewGroup) view.findViewById(R.id.lytFDShare);

		// 返回按钮
		closeButton = view.findViewById(R.id.ibFDClose);
        clearButton = view.findViewById(R.id.ibFDClear);
        
		// 删除按钮
		deleteButton.setOnClickListener(clickListener);
		// 保存按钮
		saveButton.setOnClickListener(clickListener);
		// 切换是否共享
		shareLayout.setOnClickListener(clickListener);
		// 关闭按钮
		closeButton.setOnClickListener(clickListener);
		//清除按钮
		clearButton.setOnClickListener(clickListener);
		nameEdit.addTextChangedListener(textWatcher);
		
		shareCheck.setOnCheckedChangeListener(new FriendCheckedListener(this));
		return view;
	}
}
