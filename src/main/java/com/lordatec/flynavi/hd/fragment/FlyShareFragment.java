/*
 * Lets the user edit a location's name, address and message, then share it through one of four
 * buttons. handleEvent turns the incoming Poi into a FlySharePoi, and bindPoi copies it into the
 * fields. onClick maps each button to a request type for share. share writes the edited fields
 * back into sharePoi, then either starts a FlyShareTask or, for type 3, posts a web page directly
 * through WeChatShare. shareSender is created in onCreate, so it exists before any click reaches
 * share.
 */
package com.lordatec.flynavi.hd.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.common.util.StringUtil;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.FlySharePoi;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.provider.MessageTemplate;
import com.lordatec.flynavi.provider.PoiShareHelper;
import com.lordatec.flynavi.provider.RouteShareProvider;
import com.lordatec.flynavi.provider.WeChatShare;
import com.lordatec.flynavi.view.widget.EditTextWithClear;

/**
 * 飞享分享位置
 */
public class FlyShareFragment extends AbsHandleEventFragment implements
		View.OnClickListener {

	private EditTextWithClear nameEdit;
	private EditTextWithClear addressEdit;
	private EditTextWithClear contentEdit;

	private ImageView smsButton;
	private ImageView weiboButton;
	private ImageView weixinButton;
	private ImageView friendButton;
	private TextView titleView;
	private View closeButton;
	/**
	 * The location being shared. It is null until a share or list-change event supplies a Poi, and
	 * each later event overwrites it.
	 */
	FlySharePoi sharePoi;
	PoiShareHelper shareProvider;
	WeChatShare shareSender;

	/**
	 * 分享文本
	 */
	static void shareText(FlyShareFragment fragment, String text) {
		// Delegates to the WeChatShare instance made in onCreate, so the fragment must have been
		// created first.
		fragment.shareSender.shareText(text);
	}

	/**
	 * 分享位置
	 * 
	 */
	private boolean share(int requestType) {

		// A name is required. Without it, the user is told and nothing is shared; this is the only
		// case that returns false.
		if (TextUtils.isEmpty(nameEdit.getText())) {
			ToastUtil.show(getActivity(),
					getString(R.string.fly_name_error));
			return false;
		}

		sharePoi.setName(nameEdit.getText().toString());
		sharePoi.setSnippet(addressEdit.getText().toString());

		// 留言处理
		String message = contentEdit.getText().toString();
		// A message made only of spaces counts as empty and is replaced by the FlyShareMessge
		// template.
		if (StringUtil.isEmpty((CharSequence) message.trim())) {
			message = new RouteShareProvider(getActivity()).getTemplate(MessageTemplate.FlyShareMessge);
		}
		sharePoi.setLeaveMessage(message);

		// 清除好友ID
		sharePoi.clearFriendIds();
		// The request types set in onClick are 1 for the sms button, 2 for weixin, 3 for friend
		// and 4 for weibo. Every type except 3 goes through the task, which receives the type as
		// its single parameter.
		if (requestType != 3) {// 除朋友圈外，创建分享Id
			// 创建分享Id
			FlyShareTask task = new FlyShareTask(
					FlyShareFragment.this, getActivity());
			task.setCacheKey(getString(R.string.loading_create_fly_share));
			task.execute(new Integer[]{requestType});
		} else {// 直接分享至朋友圈
			FlySharePoi poi = sharePoi;
			RouteShareProvider routeShareProvider = new RouteShareProvider(getActivity());
	        final String title = poi.getTitle();
	        String messagePrefix = routeShareProvider.getTemplate(MessageTemplate.WeixinFriendLocationTemplate);
	        if (messagePrefix.contains("{name}")) {
	            messagePrefix = messagePrefix.replace("{name}", title);
	        }

	        final PoiShareHelper provider = new PoiShareHelper(getActivity());
	        // The link is built from the POI, the bundled share icon is decoded as the thumbnail,
	        // and the app name is the page title.
	        final String shareUrl = PoiShareHelper.buildShareUrl((Poi) poi);
	        final Bitmap tag= BitmapFactory.decodeResource(getResources(), R.drawable.global_share_icon);
	        shareSender.shareWebpageToTimeline(getString(R.string.app_name), messagePrefix, shareUrl, tag);
		}
		return true;
	}

	/**
	 * 绑定POI
	 * 
	 */
	private void bindPoi() {
		// The nameEdit guard means a POI that arrives before onCreateView is only stored.
		if (sharePoi != null && nameEdit != null) {
			nameEdit.setText(sharePoi.getTitle());
			addressEdit.setText(sharePoi.getSnippet());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fly_share, container,
				false);

		nameEdit = (EditTextWithClear) view.findViewById(R.id.nameEditText);
		addressEdit = (EditTextWithClear) view.findViewById(R.id.addressEditText);
		contentEdit = (EditTextWithClear) view.findViewById(R.id.contentEditText);
		// The message starts out as the default text, so the template fallback in share applies
		// only if the user clears it or leaves only spaces.
		contentEdit.setText(getString(R.string.default_fly_share_messge));
		smsButton = (ImageView) view.findViewById(R.id.smsShareImageButton);
		smsButton.setOnClickListener(this);
		weiboButton = (ImageView) view.findViewById(R.id.weiboShareImageButton);
		weiboButton.setOnClickListener(this);
		weixinButton = (ImageView) view.findViewById(R.id.weixinShareImageButton);
		weixinButton.setOnClickListener(this);
		friendButton = (ImageView) view.findViewById(R.id.friendShareimageButton);
		friendButton.setOnClickListener(this);
		titleView = (TextView) view.findViewById(R.id.titleTextView);
		titleView.setText("飞享位置");
		closeButton = view.findViewById(R.id.closeImageView);
		closeButton.setOnClickListener(this);
		// Shows any POI that handleEvent stored before the view existed.
		bindPoi();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareSender = new WeChatShare(getActivity());
		shareProvider = new PoiShareHelper(getActivity());
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.smsShareImageButton:
			share(1);
			
			break;
		case R.id.weiboShareImageButton:
			share(4);
			break;
		case R.id.weixinShareImageButton:
			share(2);
			break;

		case R.id.friendShareimageButton:
			share(3);
			break;
		case R.id.closeImageView:
	         ((HomeActivity)getActivity()).dispatchEvent(new ActionEvent("action.back", this, null));
			break;
		default:
			break;
		}
	}

	@Override
	public final void handleEvent(ActionEvent event) {
		String action = event.getAction();
		if (action.equals("action.flyShare") || action.equals("action.flyShare.mask")) {
			Bundle extras = event.getExtras();
			// For these two actions, the extras are read without a null check, so the event must
			// carry a bundle. A missing "poi" reaches FlySharePoi.fromPoi as null.
			Poi poi = (Poi) extras.getParcelable("poi");
			
			sharePoi = FlySharePoi.fromPoi(poi);
			
			// A POI that arrives before the view exists is stored and shown once onCreateView
			// calls bindPoi.
			if (isAdded()) {
				bindPoi();
			}
		} else if ("action.list.change".equals(event.getAction())) {
			// Unlike the actions above, a list change is ignored unless it carries a bundle with a
			// non-null "poi".
			Bundle extras = event.getExtras();
			if (extras != null) {
				final Poi poi = (Poi) extras.getParcelable("poi");
				if (poi != null) {
					sharePoi = FlySharePoi.fromPoi(poi);
					if (isAdded()) {
						bindPoi();
					}
				}
			}
		}
	}

}
