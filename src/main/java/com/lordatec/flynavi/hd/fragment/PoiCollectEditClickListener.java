/*
 * Routes clicks on the POI collect edit screen's delete, save and close buttons to the fragment,
 * and ignores any other view. Closing dispatches an action.back event through HomeActivity, so the
 * fragment must be hosted by a HomeActivity.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

import com.lordatec.flynavi.common.util.InputValidator;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.PoiCollect;

/**
 * POI收藏编辑按钮监听器
 * 
 */
final class PoiCollectEditClickListener implements View.OnClickListener {

    PoiCollectEditClickListener(PoiCollectEditFragment paramPoiCollectEditFragment) {
        fragment = paramPoiCollectEditFragment;
    }

    @Override
    public final void onClick(View paramView) {
        if (paramView.equals(fragment.deleteButton))
            fragment.confirmDelete((PoiCollect) fragment.poi);
        else if (paramView.equals(fragment.saveButton)) {
            // Saving goes ahead only when the name field passes InputValidator's length check with
            // 100 as the limit; otherwise the collect is not saved.
            if (InputValidator.validateLength(fragment.nameEditText, 100, fragment
                    .getString(R.string.name)))
                fragment.saveCollect(fragment.poi);
        } else if (paramView.equals(fragment.closeButton))
            ((HomeActivity) fragment.getActivity())
                    .dispatchEvent(new ActionEvent("action.back", fragment, null));
    }
    
    final PoiCollectEditFragment fragment;
}
