/*
 * Callback reporting a RoadType together with whether it is now open.
 */
package com.lordatec.flynavi.view.widget;

import com.lordatec.flynavi.provider.RoadType;

public interface RoadTypeChangeListener
{

	void onRoadTypeChanged(RoadType roadType, boolean isOpen);

}
