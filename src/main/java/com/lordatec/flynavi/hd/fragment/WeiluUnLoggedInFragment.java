/*
 * Child fragment that WeiluFragment shows when no user info is stored. It only inflates the
 * not-logged-in layout with a null parent, so root layout parameters are not applied.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordatec.flynavi.hd.R;

/**
 * 飞友未登录时界面
 */
public class WeiluUnLoggedInFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_weilu_not_logged_in, null);
    }

}
