/*
 * Forwards actions from items in the POI collect list adapter to the list fragment: onEdit passes
 * the item to editCollect, and onDelete calls seeOnMap with the item.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.model.PoiCollect;
import com.lordatec.flynavi.view.widget.adapter.PoiCollectActionListener;

/**
 * POI收藏项操作监听器
 * 
 */
final class PoiCollectItemActionListener implements PoiCollectActionListener {

    PoiCollectItemActionListener(PoiCollectListFragment paramPoiCollectListFragment) {
        fragment = paramPoiCollectListFragment;
    }

    @Override
    public final void onDelete(PoiCollect paramPoiCollect) {
        fragment.seeOnMap(paramPoiCollect);
    }

    @Override
    public final void onEdit(PoiCollect paramPoiCollect) {
        fragment.editCollect(paramPoiCollect);
    }
    
    final PoiCollectListFragment fragment;
}
