/*
 * Shows the user agreement by adding a LicenseFragment, with "mode" set to 1, into the layout's
 * frame. It turns off both the upgrade and share broadcast groups of AbsActivity.
 */
package com.lordatec.flynavi.hd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lordatec.flynavi.hd.fragment.LicenseFragment;

/**
 * 查看用户协议的Activity
 */
public class LicenseActivity extends AbsActivity {

    /**
     * 启动用户协议页面
     * 
     * @param activity 调用Activity
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LicenseActivity.class);
        activity.startActivity(intent);
    }

    /*
     * (non-Javadoc)
     * @see com.lordatec.flynavi.hd.AbsActivity#shouldReceiveUpgrade()
     */
    @Override
    protected final boolean shouldReceiveUpgrade() {
        // Returning false here and below leaves the resume-time filter with no actions, so no
        // upgrade or share broadcast is handled on this screen.
        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.lordatec.flynavi.hd.AbsActivity#shouldReceiveShare()
     */
    @Override
    protected final boolean shouldReceiveShare() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        LicenseFragment fragment = new LicenseFragment();
        Bundle agrs = new Bundle();
        // The fragment gets mode 1 through its arguments, which must be set before the transaction
        // adds it.
        agrs.putInt("mode", 1);
        fragment.setArguments(agrs);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.licenesFragmentFrameLayout, fragment);
        fragmentTransaction.commit();
    }
}
