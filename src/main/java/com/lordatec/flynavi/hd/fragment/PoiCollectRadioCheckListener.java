/*
 * Forwards POI category radio selections to the edit fragment.
 */
package com.lordatec.flynavi.hd.fragment;

import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * POI分类点击监听器
 * 
 */
final class PoiCollectRadioCheckListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * @param paramPoiCollectEditFragment
     *            POI收藏编辑UI
     */
    PoiCollectRadioCheckListener(PoiCollectEditFragment paramPoiCollectEditFragment) {
        fragment = paramPoiCollectEditFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        // A selection change fires for both the newly checked and the unchecked button, so
        // reacting only to true calls selectRadioButton once per change; the cast expects the
        // listener to be set only on RadioButtons.
        if (paramBoolean) {
            fragment.selectRadioButton((RadioButton) paramCompoundButton);
        }
    }
    
    final PoiCollectEditFragment fragment;
}
