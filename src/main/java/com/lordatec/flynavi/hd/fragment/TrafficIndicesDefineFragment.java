/*
 * Lists the definitions of traffic index levels 0 to 10 with an icon for each, opened by an
 * "action.traffic.indice.define" event that carries the current index and a time. onCreate loads
 * the names and a RouteShareProvider, and onCreateView builds the layout and the close button. The
 * event then fills the title and the list, so it must arrive after the view exists.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.RouteShareProvider;

public class TrafficIndicesDefineFragment extends AbsHandleEventFragment {
    /**
     * Eleven icons, one per index from 0 to 10; they are package-visible along with the names and
     * the provider, and the adapter receives the fragment itself.
     */
    final int[] indiceIcons = { R.drawable.traffic_indices_0,
            R.drawable.traffic_indices_1,
            R.drawable.traffic_indices_2,
            R.drawable.traffic_indices_3,
            R.drawable.traffic_indices_4,
            R.drawable.traffic_indices_5,
            R.drawable.traffic_indices_6,
            R.drawable.traffic_indices_7,
            R.drawable.traffic_indices_8,
            R.drawable.traffic_indices_9,
            R.drawable.traffic_indices_10,
    };
    RouteShareProvider dataProvider = null;
    String[] indiceNames = null;

    public TrafficIndicesDefineFragment() {
    }

    @Override
    public final void handleEvent(ActionEvent e) {
        if ("action.traffic.indice.define".equals(e.getAction())) {
            // 标题
            TextView text = (TextView) getView().findViewById(R.id.titleTextView);
            text.setText(getResources().getString(R.string.global_traffic_indice));
            // 传递指数的值
            Bundle bundle = e.getExtras();
            // A missing index falls back to 0, and the list is then scrolled so that row comes
            // into view; for example, index 7 scrolls to the eighth row.
            int indice = bundle.getInt("data_indice", 0);
            String time = bundle.getString("data_time");
            ListView list = (ListView) getView().findViewById(R.id.trafficIndicesListView);
            list.setAdapter(new TrafficIndicesAdapter(this, getActivity(), indice, time));
            list.smoothScrollToPosition(indice);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dataProvider = new RouteShareProvider(getActivity());
        indiceNames = getResources().getStringArray(R.array.traffic_indices_define);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container with attachToRoot false, so layout params come from the
        // parent without the view being added twice.
        View rootView = inflater.inflate(R.layout.fragment_traffic_indices_define, container, false);

        // 关闭
        rootView.findViewById(R.id.closeImageView).setOnClickListener(new TrafficIndicesBackListener(this));
        return rootView;
    }
}
