/*
 * Click dispatcher for the contact-us screen. It switches on the clicked view id and either calls
 * a ContactUsFragment method to dial, email or open a social page or website, or sends an
 * ActionEvent through HomeActivity for the license and disclaimer pages. Unknown ids fall to the
 * default case and do nothing.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;
import android.view.View;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.MessageTemplate;
import com.lordatec.flynavi.provider.RouteShareProvider;

final class ContactUsClickListener implements View.OnClickListener {
    final ContactUsFragment contactUsFragment;

    ContactUsClickListener(ContactUsFragment contactUsFragment) {
        this.contactUsFragment = contactUsFragment;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the one-argument
     * constructor.
     */
    ContactUsClickListener(ContactUsFragment contactUsFragment, byte b) {
        this(contactUsFragment);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvTelLayout:
                // The number dialed is the one the row shows.
                String telephone = new RouteShareProvider(contactUsFragment.getActivity())
                        .getTemplate(MessageTemplate.ServicePhone);
                // The number is read from the ServicePhone template on each click rather than kept
                // in a field.
                contactUsFragment.dialPhone(telephone);
                break;

            case R.id.tvEmailLayout:
                contactUsFragment.sendEmail();
                break;

            case R.id.appWeiChatLayout:
                contactUsFragment.openWeChat();
                break;

            case R.id.tvWeiboLayout:
                contactUsFragment.openWeibo();
                break;

            case R.id.tvActivityLayout:
                contactUsFragment.openFlyWeibo();
                break;

            case R.id.tvFlyLayout:
                contactUsFragment.openWebsite();
                break;

            //点击跳转到用户使用协议
            case R.id.serviceClauseView: {
                // Cases that declare locals are wrapped in braces so each activity variable stays
                // in its own scope.
                HomeActivity activity = (HomeActivity) contactUsFragment.getActivity();
                Bundle bundle = new Bundle();
                // The license event carries mode 2 in its bundle, while the disclaimer event below
                // carries no bundle.
                bundle.putInt("mode", 2);
                activity.dispatchEvent(new ActionEvent("action.weilu.contactus.license", contactUsFragment, bundle));
                break;
            }

            //免责声明
            case R.id.disclaimerView: {
                HomeActivity activity = (HomeActivity) contactUsFragment.getActivity();
                activity.dispatchEvent(new ActionEvent("action.weilu.contactus.disclaimer", contactUsFragment, null));
                break;
            }

            default:
                break;
        }
    }
}
