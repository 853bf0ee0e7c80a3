package com.galmetra.android.defaults.tam.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.tam.domain.TamSignMessage;
import com.galmetra.android.defaults.tam.util.TamActivitySignCtrl;
import com.galmetra.android.defaults.tam.util.TamUtil;

import io.rong.imlib.model.Message;

/**
 * 活动群消息模板：签到，学员点击去签到，管理员点击查看签到情况
 */
public class TamSignMessageCellProvider extends TamMessageCellProvider<TamSignMessage> {

    @Override
    public Class<TamSignMessage> getContentClass() {
        return TamSignMessage.class;
    }

    @Override
    public void bindView(View view, int position, TamSignMessage content, Message message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        TamUtil.setActionIconByType(content.getSourceType(), holder.iconIv);
        Context context = view.getContext();
        holder.titleTv.setText(context.getString(R.string.sign_in));
        Integer effectiveTime = content.getEffectiveTime();
        holder.detailTv.setText(effectiveTime != null ? "有效时间" + effectiveTime + "分钟" : "");
    }

    @Override
    public CharSequence getContentSummary(TamSignMessage content) {
        return content.getSummary();
    }

    @Override
    public void onItemClick(View view, int position, TamSignMessage content, Message message) {
        if (!(view.getContext() instanceof Activity)) {
            return;
        }
        // The hosting chat screen carries the activity data as extras of its intent.
        Activity activity = (Activity) view.getContext();
        String activityId = activity.getIntent().getStringExtra("activityId");
        String managerIds = activity.getIntent().getStringExtra("activity_charge_preson_id");
        String activityName = activity.getIntent().getData() != null
                ? activity.getIntent().getData().getQueryParameter("title") : null;
        TamActivitySignCtrl signCtrl = new TamActivitySignCtrl(activity, activityName);
        // Managers follow the sign in the sign monitor; everyone else signs.
        if (TamUtil.isCurrentUserManager(managerIds)) {
            signCtrl.goToSignMonitor(activityId);
        } else {
            signCtrl.goToSign(activityId, content.getSignId(), MainApplication.getUserId_2());
        }
    }
}
