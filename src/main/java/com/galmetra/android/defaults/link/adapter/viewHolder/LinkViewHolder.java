/*
 * Caches the child views of one terminal list row. The constructor resolves each child by id once
 * and stores it in a public field, which binding code then reads and sets directly.
 */
package com.galmetra.android.defaults.link.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

public class LinkViewHolder extends RecyclerView.ViewHolder {

    public ImageView link_terminal_img;
    public TextView link_terminal_name;
    public TextView link_terminal_state;
    public LinearLayout link_terminal_ll;
    public TextView link_terminal_expertareae;
    public TextView link_terminal_connect_number;
    public ImageView line;

    /**
     * Each cast assumes the inflated layout holds that id with that view type. A missing id leaves
     * the field null, and a different type fails with ClassCastException.
     */
    public LinkViewHolder(View itemView) {
        super(itemView);

        link_terminal_img = (ImageView) itemView
                .findViewById(R.id.link_terminal_item_img);
        link_terminal_name = (TextView) itemView
                .findViewById(R.id.link_terminal_username);
        link_terminal_state = (TextView) itemView
                .findViewById(R.id.link_terminal_item_state);
        link_terminal_ll = (LinearLayout) itemView
                .findViewById(R.id.link_terminal_ll);
        link_terminal_expertareae = (TextView) itemView
                .findViewById(R.id.link_terminal_item_expertarea);
        link_terminal_connect_number = (TextView) itemView
                .findViewById(R.id.link_terminal_item_connect_number);
        line = (ImageView) itemView
                .findViewById(R.id.link_line);
    }
}
