/*
 * Builds the contact/about screen: inflates its layout, underlines the two legal links, gives
 * every clickable row one shared ContactUsClickListener, and fills the service phone and
 * activity-help text from RouteShareProvider message templates. The other methods each turn a
 * contact channel into an external activity launch: a web or Weibo page through ACTION_VIEW, the
 * dialer, an email chooser, or WeChat once something is found that can open its link. Apart from
 * view references no state is kept, and action events are ignored.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.MessageTemplate;
import com.lordatec.flynavi.provider.RouteShareProvider;
import com.lordatec.flynavi.view.widget.HeaderClickHandler;
import com.lordatec.flynavi.view.widget.HeaderView;
import com.lordatec.flynavi.view.widget.dialog.MessageDialog;

import java.util.List;

public class ContactUsFragment extends AbsHandleEventFragment {

    private View rootView = null;
    private HeaderView headerView = null;
    private View telLayout = null;
    private TextView telText = null;
    private View emailLayout = null;
    private TextView emailText = null;
    private View weChatLayout = null;
    private View weiboLayout = null;
    private TextView weiboText = null;
    private View activityLayout = null;
    private TextView activityText = null;
    private View flyLayout = null;
    private TextView serviceClauseText = null;
    private TextView disclaimerText = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned rootView to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_contact_us, null);

        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        headerView.setTitle(R.string.more_about);
        headerView.setRightButtonVisibility(4);

        telText = (TextView) rootView.findViewById(R.id.tvTel);
        telLayout = rootView.findViewById(R.id.tvTelLayout);

        emailLayout = rootView.findViewById(R.id.tvEmailLayout);
        emailText = (TextView) rootView.findViewById(R.id.tvEmail);

        weChatLayout = rootView.findViewById(R.id.appWeiChatLayout);
        weiboLayout = rootView.findViewById(R.id.tvWeiboLayout);
        weiboText = (TextView) rootView.findViewById(R.id.tvWeibo);

        activityLayout = rootView.findViewById(R.id.tvActivityLayout);
        activityText = (TextView) rootView.findViewById(R.id.tvActivity);
        flyLayout = rootView.findViewById(R.id.tvFlyLayout);

        serviceClauseText = (TextView) rootView.findViewById(R.id.serviceClauseView);
        // Paint.setFlags replaces every paint flag, which clears anti-aliasing, so the next line
        // turns it back on; the disclaimer link below repeats the same pair.
        serviceClauseText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        serviceClauseText.getPaint().setAntiAlias(true);

        disclaimerText = (TextView) rootView.findViewById(R.id.disclaimerView);
        disclaimerText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        disclaimerText.getPaint().setAntiAlias(true);

        // A single listener built around this fragment serves all eight clickable views wired
        // below.
        ContactUsClickListener clickListener = new ContactUsClickListener(this);

        weiboLayout.setOnClickListener(clickListener);
        emailLayout.setOnClickListener(clickListener);
        telLayout.setOnClickListener(clickListener);
        weChatLayout.setOnClickListener(clickListener);
        activityLayout.setOnClickListener(clickListener);
        flyLayout.setOnClickListener(clickListener);
        serviceClauseText.setOnClickListener(clickListener);
        disclaimerText.setOnClickListener(clickListener);

        // The cast requires the fragment to be hosted by HomeActivity; any other host fails here
        // with a ClassCastException.
        headerView.setClickHandler(new HeaderClickHandler((HomeActivity) this.getActivity(), this));
        RouteShareProvider routeShareProvider = new RouteShareProvider(this.getActivity());

        // Both texts are read from templates once, when the view is created, so they are not
        // refreshed while the view lives.
        String phone = routeShareProvider.getTemplate(MessageTemplate.ServicePhone);
        telText.setText(phone);

        String active = routeShareProvider.getTemplate(MessageTemplate.ActiveHelp);

        activityText.setText(active);
        return rootView;
    }

    /**
     * Does nothing with any event; this screen reacts only to clicks.
     */
    @Override
    public final void handleEvent(ActionEvent actionEvent) {

    }

    @Override
    public final void onUnselected() {
        super.onUnselected();
        // Lets listeners on "com.lordatec.unSelected" clear their selection for this screen when it
        // closes.
        Intent intent = new Intent("com.lordatec.unSelected");
        intent.putExtra("", "ContactUsFragment");
        // sendBroadcastSync runs every matching receiver before returning, so listeners have
        // cleared their selection by the time onUnselected ends.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcastSync(intent);
    }

    public final void openWebsite() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("http://www.navigator.example");
        intent.setData(content_url);
        startActivity(intent);
    }

    final void openWeibo() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("http://weibo.cn/WEIBO_ACCOUNT"));
        startActivity(intent);
    }

    final void dialPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone)));
    }

    final void sendEmail() {
        Uri uri = Uri.parse("mailto:service@navigator.example");
        // SENDTO with a mailto URI matches only apps that handle mail, and createChooser shows the
        // picker, titled by the prompt string, every time instead of going straight to a default
        // app.
        startActivity(Intent.createChooser(new Intent("android.intent.action.SENDTO", uri),
                getString(R.string.about_email_prompt)));
    }

    // Opens the WeChat account page, or offers to download WeChat when nothing can handle the link
    final void openWeChat() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("http://weixin.qq.com/r/WECHAT_ACCOUNT_ID"));
        // With flags 0 this lists every activity that can handle the VIEW intent; launching only
        // when the list is non-empty avoids an ActivityNotFoundException.
        List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        if (list != null && list.size() != 0) {
            startActivity(intent);
        } else {
            // The note dialog carries cancel and download-now labels; both listeners get this
            // fragment so they can act on the user's choice.
            MessageDialog.createDialog(getActivity(),
                    getString(R.string.important_note),
                    getString(R.string.about_down_load_wechat_prompt), new ContactUsDismissListener(this),
                    new WeChatDownloadListener(this),
                    getString(R.string.global_upgrade_cancel), getString(R.string.global_down_now))
                    .show();
        }
    }

    final void openFlyWeibo() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("http://weibo.cn/WEIBO_ACCOUNT"));
        startActivity(intent);
    }
}
