/*
 * Binds each OpenLinkTerminal in the base adapter's datas list to a row showing the expert's name,
 * area, round head image, connection count and online state. The terminal's call state picks the
 * label and color. "idle" shows online in blue, "offline" or a missing state shows offline in the
 * hint color, and any other value shows connecting in blue. Row clicks go to the base class's
 * itemListener with the row position. linkPresenter is only stored through its setter here.
 */
package com.galmetra.android.defaults.link.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.dis.adapter.BaseRecycleViewAdapter;
import com.galmetra.android.defaults.link.adapter.viewHolder.LinkViewHolder;
import com.galmetra.android.defaults.link.domain.OpenLinkTerminal;
import com.galmetra.android.defaults.link.presenter.LinkPresenter;

public class LinkAdapter extends BaseRecycleViewAdapter<OpenLinkTerminal, LinkViewHolder> {


    private LinkPresenter linkPresenter;
    private Context context;

    public void setLinkPresenter(LinkPresenter linkPresenter) {
        this.linkPresenter = linkPresenter;
    }

    public LinkAdapter(Context context) {
        this.context = context;

    }

    @Override
    public LinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.link_adapter_item, parent, false);
        return new LinkViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LinkViewHolder holder, final int position) {
        final OpenLinkTerminal openLinkTerminal = datas.get(position);
        holder.link_terminal_name.setText(openLinkTerminal.getExpertName());
        holder.link_terminal_expertareae.setText(openLinkTerminal.getExpertArea());
        holder.link_terminal_connect_number.setText(openLinkTerminal.getExpertName());
        // The link_terminal drawable is the placeholder when the head image is missing or loading.
        ImageLoader.setRoundImageView(holder.link_terminal_img, openLinkTerminal.getExpertHeadImg(), R.drawable.link_terminal, context);
        // A null connection count is shown as "0" in the same formatted string.
        if (openLinkTerminal != null && openLinkTerminal.getConnectionTimes() != null) {

            holder.link_terminal_connect_number.setText(MainApplication.getContext().getString(R.string.link_connect_number, String.valueOf(openLinkTerminal.getConnectionTimes())));
        } else {
            holder.link_terminal_connect_number.setText(MainApplication.getContext().getString(R.string.link_connect_number, "0"));
        }
        // State checks use exact, case-sensitive matches, so any other non-null value falls into
        // the connecting branch.
        if (openLinkTerminal.getTerminalInfo() != null && openLinkTerminal.getTerminalInfo().getCallState() != null) {
            if (openLinkTerminal.getTerminalInfo().getCallState().equals("idle")) {

                holder.link_terminal_state.setText("当前在线");
                holder.link_terminal_state.setTextColor(MainApplication.getContext().getResources().getColor(R.color.blue_link));
            } else if (openLinkTerminal.getTerminalInfo().getCallState().equals("offline")) {
                holder.link_terminal_state.setText("不在线");
                holder.link_terminal_state.setTextColor(MainApplication.getContext().getResources().getColor(R.color.app_hint_text_color));

            } else {
                holder.link_terminal_state.setTextColor(MainApplication.getContext().getResources().getColor(R.color.blue_link));
                holder.link_terminal_state.setText("正在连线中");
            }
        } else {
            holder.link_terminal_state.setText("不在线");
            holder.link_terminal_state.setTextColor(MainApplication.getContext().getResources().getColor(R.color.app_hint_text_color));
        }
        // The divider is hidden only on the last row. For example, with 3 items, position 2 hides
        // it and positions 0 and 1 show it.
        if (position == datas.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.link_terminal_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time to the listener.
                itemListener.onItemClick(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }


}
