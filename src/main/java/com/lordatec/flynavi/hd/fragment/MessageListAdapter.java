/*
 * Supplies MessageListFragment's list with one row per MessageDetail. setMessages replaces the
 * whole content. getView fills each row's type, body and time views through a MessageViewHolder
 * cached in the row's tag. The type label comes from MessageProvider.getMessageTitle, the body is
 * rendered as HTML with tappable links, and the creation time is formatted as a date and a 24-hour
 * time.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lordatec.flynavi.common.util.TimeUtils;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.MessageDetail;
import com.lordatec.flynavi.provider.MessageProvider;

import java.util.List;

final class MessageListAdapter extends ArrayAdapter<MessageDetail> {

    final MessageListFragment fragment;

    private final LayoutInflater inflater;

    private Context context;

    public MessageListAdapter(MessageListFragment fragment, Context context) {
        // Rows never use simple_list_item_2, because getView below is overridden to inflate
        // view_item_message.
        super(context, android.R.layout.simple_list_item_2);
        this.fragment = fragment;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setMessages(final List<MessageDetail> messages) {
        // Clearing first means a null list leaves the adapter empty. By ArrayAdapter's default,
        // each add notifies observers.
        clear();
        if (messages != null) {
            for (MessageDetail item : messages) {
                add(item);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ArrayAdapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        MessageViewHolder holder;
        // A recycled row already carries its holder in its tag, so the findViewById lookups run
        // once per inflated row.
        if (convertView == null) {
            holder = new MessageViewHolder();
            // With a null parent, the inflater does not apply the item root's XML layout
            // parameters.
            convertView = inflater.inflate(R.layout.view_item_message, null);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.tvSystemMsg);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.tvSystemMsgTime);
            holder.typeView = (TextView) convertView
                    .findViewById(R.id.tvSystemMsgType);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        final MessageDetail item = getItem(position);
        holder.typeView.setText(MessageProvider.getMessageTitle(context,
                item.getType()));
        // Html.fromHtml turns the short text into styled text. LinkMovementMethod, set next, makes
        // any links in it respond to taps.
        holder.contentView.setText(Html.fromHtml(item.getSimple()));
        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // The pattern gives a four-digit year, slash-separated month and day, two spaces, then
        // hours and minutes on a 24-hour clock.
        holder.timeView.setText(TimeUtils.formatDate(item.getCreateTime(),
                "yyyy/MM/dd  HH:mm"));
        return convertView;
    }

}
