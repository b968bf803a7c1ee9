// Stand-in for the map SDK's CustomRenderer: a GL renderer the app hands to the map, plus the map-reference callback.
package com.amap.api.maps;

import android.opengl.GLSurfaceView;

public interface CustomRenderer extends GLSurfaceView.Renderer {
	void OnMapReferencechanged();
}
