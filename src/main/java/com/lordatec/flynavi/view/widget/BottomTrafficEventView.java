/*
 * Bottom panel for a traffic-event marker that shows the marker's selected icon and the event's
 * scrollable text. bind stores the TrafficEventPOI. fetchEvent asks TrafficEventProvider to load
 * an event's detail, with a callback that gets this view and an index.
 */
package com.lordatec.flynavi.view.widget;

import android.app.Activity;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.TrafficEventPOI;
import com.lordatec.flynavi.provider.TrafficEventProvider;
import com.lordatec.flynavi.provider.WeChatShare;
import com.lordatec.flynavi.view.marker.MarkerData;
import com.lordatec.flynavi.view.widget.dialog.LoadingDialogHelper;

/**
 * Bottom panel for a traffic-event marker. The share button opens a TrafficEventSharePopup, and
 * fetches are reported back through TrafficEventShareCallback.
 */
public class BottomTrafficEventView extends LinearLayout {

    private ImageView iconView;
    private TextView contentView;
    private ImageButton shareButton;
    WeChatShare trafficEventProvider;
    TrafficEventSharePopup shareHelper;
    TrafficEventPOI poi;
    TrafficEventProvider provider;
    LoadingDialogHelper dialog;

    public BottomTrafficEventView(Context context) {
        this(context, null);
        // Only this constructor creates the WeChatShare instance, after delegating; views inflated
        // from XML through the two-argument constructor keep trafficEventProvider null.
        trafficEventProvider = new WeChatShare(context);
    }

    public BottomTrafficEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is cast to Activity for the loading dialog, so this view must be created
        // with an Activity context or construction throws ClassCastException.
        dialog = new LoadingDialogHelper((Activity) context);
        provider = TrafficEventProvider.getInstance(context);
        LayoutInflater.from(context).inflate(R.layout.view_bottom_traffic_event, this);
        iconView = (ImageView) findViewById(R.id.iconImageView);
        contentView = (TextView) findViewById(R.id.contentTextView);
        // ScrollingMovementMethod lets long event text scroll inside the text view instead of
        // being cut off.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        shareButton = (ImageButton) findViewById(R.id.flyShareButton);
        shareHelper = new TrafficEventSharePopup(context, shareButton);
        // The click and popup listeners get a reference to this view; poi, provider, dialog and
        // shareHelper are package-private, so classes in this package can reach them.
        shareButton.setOnClickListener(new BottomTrafficEventClickListener(this));
        shareHelper.setListener(new TrafficEventActionListener(this));
    }

    /**
     * Static, takes the view explicitly, and uses that view's provider; the index is handed
     * unchanged to TrafficEventShareCallback along with the view.
     */
    static void fetchEvent(BottomTrafficEventView view, TrafficEventPOI poi, int index) {
        view.provider.loadEventDetail(poi, new TrafficEventShareCallback(view, index));
    }

    public final void bind(MarkerData item) {
        // The marker's point must be a TrafficEventPOI; any other type throws ClassCastException.
        poi = (TrafficEventPOI) item.getPoint();
        iconView.setImageResource(item.getSelectedIconRes());
        contentView.setText(poi.getContent());
    }
}
