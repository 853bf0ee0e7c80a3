/*
 * Builds the requests behind the task overview. Each public method gets a service interface from
 * ServiceManager, asks it for the first page of three items of one task kind, and returns the
 * resulting Observable without subscribing to it. The presenter that owns this model subscribes to
 * these streams, applies scheduling and error handling, and pushes the lists to its view. No
 * request state is shared between calls, and every call creates a fresh Page.
 */
package com.galmetra.android.defaults.task.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.ems.api.EmsService;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.map.api.MapService;
import com.galmetra.android.defaults.map.domain.RoadMapProjectInfo;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.oem.api.OemService;
import com.galmetra.android.defaults.oem.domain.OemInfo;
import com.galmetra.android.defaults.qsm.api.QsmService;
import com.galmetra.android.defaults.qsm.domain.SurveyInfo;
import com.galmetra.android.defaults.task.presenter.TaskIndexPresenter;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import rx.Observable;

public class TaskIndexModel extends BaseMVPModel {
    
    private TaskIndexPresenter mTaskIndexPresenter;
    
    /**
     * Keeps the presenter that creates this model through its initModel method.
     */
    public TaskIndexModel(TaskIndexPresenter taskIndexPresenter) {
        mTaskIndexPresenter = taskIndexPresenter;
    }

    @Override
    protected void detachModel() {
        // Only delegates to the base class; this model adds no cleanup of its own.
        super.detachModel();
    }

    public Observable<ResponseModel<List<SurveyInfo>>> getSurveyTaskList() {
        QsmService service =  ServiceManager.getService(QsmService.class);
        // Page number 1 with size 3 limits the section to its three top items; all five requests
        // use the same pair.
        Page<SurveyInfo> page = new Page<SurveyInfo>();
        page.setPageNo(1);
        page.setPageSize(3);
        return service.getTopSurveyTaskList(page);
    }

    public Observable<ResponseModel<List<OemInfo>>> getOemTaskList() {
        OemService service =  ServiceManager.getService(OemService.class);
        Page<OemInfo> page = new Page<OemInfo>();
        page.setPageNo(1);
        page.setPageSize(3);
        return service.getTopOemTaskList(page);
    }

    public Observable<ResponseModel<List<RoadMapProjectInfo>>> getMapTaskList() {
        MapService service =  ServiceManager.getService(MapService.class);
        Page<RoadMapProjectInfo> page = new Page<RoadMapProjectInfo>();
        page.setPageNo(1);
        page.setPageSize(3);
        return service.getTopMapTaskList(page);
    }

    public Observable<ResponseModel<List<MyCourseStudy>>> getCourseTaskList() {
        ElsService service =  ServiceManager.getService(ElsService.class);
        Page<MyCourseStudy> page = new Page<MyCourseStudy>();
        page.setPageNo(1);
        page.setPageSize(3);
        return service.getTopCourseTaskList(page);
    }

    public Observable<ResponseModel<List<ExamInfo>>> getExamTaskList() {
        // The service is looked up through ServiceManager on every call, like the other four,
        // rather than held in a field.
        EmsService service = ServiceManager.getService(EmsService.class);
        Page<ExamInfo> page = new Page<ExamInfo>();
        page.setPageNo(1);
        page.setPageSize(3);
        return service.getTopExamTaskList(page);
    }
}
