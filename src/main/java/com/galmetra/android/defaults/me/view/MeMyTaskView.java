package com.galmetra.android.defaults.me.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.NoviceTask;

import java.util.List;

/**
 * 功能描述：我的任务（新手任务）页要调用的View需要继承该类
 */
public interface MeMyTaskView extends BaseMVPView {

    /**
     * 显示新手任务列表
     */
    void loadMyTaskInfoSuccess(List<NoviceTask> noviceTasks);
}
