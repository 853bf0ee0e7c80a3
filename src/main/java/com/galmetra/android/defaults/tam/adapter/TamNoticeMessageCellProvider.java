package com.galmetra.android.defaults.tam.adapter;

import android.content.Context;
import android.view.View;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.tam.domain.TamNoticeMessage;
import com.galmetra.android.defaults.tam.util.TamUtil;

import io.rong.imlib.model.Message;

/**
 * 活动群消息模板：公告，点击查看公告页面
 */
public class TamNoticeMessageCellProvider extends TamMessageCellProvider<TamNoticeMessage> {

    @Override
    public Class<TamNoticeMessage> getContentClass() {
        return TamNoticeMessage.class;
    }

    @Override
    public void bindView(View view, int position, TamNoticeMessage content, Message message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        TamUtil.setActionIconByType(content.getSourceType(), holder.iconIv);
        Context context = view.getContext();
        holder.titleTv.setText(context.getString(R.string.public_notice));
        holder.detailTv.setText(content.getNoticeContent() != null ? content.getNoticeContent() : "");
    }

    @Override
    public CharSequence getContentSummary(TamNoticeMessage content) {
        return content.getSummary();
    }

    @Override
    public void onItemClick(View view, int position, TamNoticeMessage content, Message message) {
        openMicroActivityPage(view, "PUBLIC_NOTICE", content.getNoticeId(), content.getActMatId(),
                view.getContext().getString(R.string.public_notice));
    }
}
