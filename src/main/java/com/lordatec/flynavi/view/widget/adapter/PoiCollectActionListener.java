/*
 * Receiver of edit and delete requests for a saved point, each given the PoiCollect concerned.
 */
package com.lordatec.flynavi.view.widget.adapter;

import com.lordatec.flynavi.model.PoiCollect;

public interface PoiCollectActionListener {
	//修改和删除
	public abstract void onEdit(PoiCollect collect);

	public abstract void onDelete(PoiCollect collect);
}
