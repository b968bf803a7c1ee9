/*
 * Editing screen for the text of a Sina Weibo post. Text reaches the editor either from the
 * "content" extra of an incoming ActionEvent or from initialContent when the view is built. The
 * share button hands the current text to WeiboManager.share with a WeiboShareListener that holds
 * this fragment. The package-visible helpers showSharingDialog, hideSharingDialog and goBack let
 * that listener drive the loading dialog and navigation. Both the close button and goBack go back
 * by dispatching "action.back" to the HostActivity, so the fragment must be hosted by
 * HomeActivity.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.ShareCallback;
import com.lordatec.flynavi.provider.WeiboManager;
import com.lordatec.flynavi.view.widget.dialog.LoadingDialogHelper;

/**
 * 新浪微博微博分享内容的编辑界面
 *
 */
public class WeiboShareFragment extends AbsHandleEventFragment
        implements View.OnClickListener {

    private View closeButton;

    private EditText contentEditText;

    private TextView titleView;

    private WeiboManager shareService;

    private View shareButton;

    /**
     * Copied into the editor only in onCreateView and only when non-null. Text that arrives later
     * comes through handleEvent instead.
     */
    private String initialContent;

    LoadingDialogHelper progressDialog;

    /*
     * 分享到微博后的返回对象，处理相关返回状态
     */
    private ShareCallback shareCallback = new WeiboShareListener(this);

    /** 显示分享中的等待框 */
    void showSharingDialog() {
        // progressDialog is created in onCreate, so this and hideSharingDialog need onCreate to
        // have run first.
        progressDialog.show("飞享中...", false, null);
    }

    /** 关闭等待框 */
    void hideSharingDialog() {
        progressDialog.dismiss();
    }

    /** 返回上个界面 */
    void goBack() {
        ((HomeActivity) getActivity()).dispatchEvent(new ActionEvent("action.back", this, null));
    }

    @Override
    public final void handleEvent(final ActionEvent event) {
        // 接受上个界面传过来的数据
        final Bundle args = event.getExtras();
        // A null extras bundle leaves the current text untouched. A bundle without "content"
        // passes null to setText.
        if (args != null) {
            String content = args.getString("content");
            // Needs the view from onCreateView, because contentEditText is assigned there.
            contentEditText.setText(content);
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.closeImageView:
                // 关闭页面
                ((HomeActivity) getActivity()).dispatchEvent(new ActionEvent("action.back",
                        this, null));
                break;
            case R.id.shareButton:
                // 分享内容
                String weibo = contentEditText.getText().toString();
                // The text is sent as typed, with no check, so an empty editor is still passed to
                // share. The outcome arrives through shareCallback.
                shareService.share(getActivity(), weibo, shareCallback);
                break;
            default:
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both objects need the attached activity, so they are built in onCreate rather than at
        // field initialisation.
        shareService = WeiboManager.getInstance((Context) getActivity());
        progressDialog = new LoadingDialogHelper(getActivity());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_weibo_share, container, false);
        contentEditText = (EditText) v.findViewById(R.id.shareContentEditText);
        if (initialContent != null) {
            contentEditText.setText(initialContent);
        }
        // 关闭按钮
        closeButton = v.findViewById(R.id.closeImageView);
        closeButton.setOnClickListener(this);
        // 标题
        titleView = (TextView) v.findViewById(R.id.titleTextView);
        // The title is set in code rather than in the layout.
        titleView.setText("微博飞享");
        // 发送按钮
        shareButton = v.findViewById(R.id.shareButton);
        shareButton.setOnClickListener(this);
        return v;
    }

}
