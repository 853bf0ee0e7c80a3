package com.galmetra.android.defaults.tam.adapter;

import android.content.Context;
import android.view.View;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.tam.domain.TamVoteMessage;
import com.galmetra.android.defaults.tam.util.TamUtil;

import io.rong.imlib.model.Message;

/**
 * 活动群消息模板：快速投票，点击进入投票页面
 */
public class TamVoteMessageCellProvider extends TamMessageCellProvider<TamVoteMessage> {

    @Override
    public Class<TamVoteMessage> getContentClass() {
        return TamVoteMessage.class;
    }

    @Override
    public void bindView(View view, int position, TamVoteMessage content, Message message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        TamUtil.setActionIconByType(content.getSourceType(), holder.iconIv);
        Context context = view.getContext();
        holder.titleTv.setText(context.getString(R.string.quick_vote));
        String typeName = TamUtil.getQuickVoteTypeName().get(content.getVoteType());
        holder.detailTv.setText(typeName != null ? typeName : "");
    }

    @Override
    public CharSequence getContentSummary(TamVoteMessage content) {
        return content.getSummary();
    }

    @Override
    public void onItemClick(View view, int position, TamVoteMessage content, Message message) {
        openMicroActivityPage(view, "QUICK_VOTE", content.getVoteId(), content.getActMatId(),
                view.getContext().getString(R.string.quick_vote));
    }
}
