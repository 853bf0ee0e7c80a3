/*
 * Base holder for a row in a dated history list. The constructor stores the row's view type and
 * finds the ViewStub, then passes both to the subclass through initSubView. After that it looks up
 * the date labels, containers, icons and content text once, so binding code can use the public
 * fields directly.
 */
package com.galmetra.android.defaults.dis.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

public abstract class HistoryCircleViewHolder extends RecyclerView.ViewHolder {

    public TextView history_day_text;
    public TextView history_month_text;
    public TextView history_year_text;
    public ViewStub viewStub;
    public LinearLayout dis_history_item_lv;
    public LinearLayout dis_history_lv;
    public TextView dis_history_work_content;
    public ImageView dis_history_40;
    public ImageView dis_history_20;

    public static final int TYPE_URL = 1;
    public static final int TYPE_IMAGE = 2;

    public int viewType;

    /**
     * This runs from the superclass constructor, so an override runs before the subclass's own
     * field initializers and before the date and container fields here are assigned. It may rely
     * only on viewType and viewStub.
     */
    public abstract void initSubView(int viewType, ViewStub viewStub);

    public HistoryCircleViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        viewStub = (ViewStub) itemView.findViewById(R.id.dis_history_item_viewStub);
        initSubView(viewType, viewStub);

        history_year_text=(TextView) itemView.findViewById(R.id.dis_history_item_year);
        history_month_text=(TextView) itemView.findViewById(R.id.dis_history_item_month);
        history_day_text=(TextView) itemView.findViewById(R.id.dis_history_item_day);
        dis_history_lv=(LinearLayout) itemView.findViewById(R.id.dis_history_lv);
        dis_history_item_lv =(LinearLayout) itemView.findViewById(R.id.dis_history_item_lv);
        dis_history_20 =(ImageView) itemView.findViewById(R.id.dis_history_20);
        dis_history_40 =(ImageView) itemView.findViewById(R.id.dis_history_40);

        // No cast is needed here because the generic findViewById infers TextView from the field's
        // type.
        dis_history_work_content=itemView.findViewById(R.id.dis_history_work_content);
    }

}
