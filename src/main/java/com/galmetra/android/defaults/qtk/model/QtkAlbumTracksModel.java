/*
 * Loads an album's track list one page at a time for the track list presenter, from one of two
 * sources. getTrackListById reads pages through the audio SDK's CommonRequest, and
 * getChargeAlbumTrackList reads paid album pages from QtkService. Both ask for 200 tracks per page
 * in ascending time order. Both echo albumId, pageNo and totalPage back to the presenter, so it
 * can match each reply to its request. Failures from both paths go to the same
 * getTrackListByIdFailed method.
 */
package com.galmetra.android.defaults.qtk.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.qtk.api.QtkService;
import com.galmetra.android.defaults.qtk.domain.OpenTrackInfo;
import com.galmetra.android.defaults.qtk.presenter.QtkAlbumTracksPresenter;
import com.galmetra.android.mc.comp.listview.Page;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Observer;

public class QtkAlbumTracksModel extends BaseMVPModel{

    private QtkAlbumTracksPresenter mQtkAlbumTracksPresenter;

    public QtkAlbumTracksModel(QtkAlbumTracksPresenter qtkAlbumTracksPresenter) {
        mQtkAlbumTracksPresenter = qtkAlbumTracksPresenter;
    }

    /**
     * 获取声音列表
     * @param albumId
     * @param pageNo
     */
    public void getTrackListById(long albumId, int pageNo, int totalPage){
        // The keys follow the SDK's parameter names, and every value must be a string, which is
        // why the numbers go through String.valueOf.
        Map<String, String> map = new HashMap<String, String>();
        map.put("album_id", String.valueOf(albumId));
        //每页数量
        map.put("count", "200");
        //排序方式
        map.put("sort", "time_asc");
        //获取页数
        map.put("page", String.valueOf(pageNo));
        // totalPage is never sent; it is only passed back with the result for the presenter's own
        // paging.
        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList trackList) {
                // The TrackList is passed on without a null check, so a null list reaches the
                // success method.
                mQtkAlbumTracksPresenter.getTrackListByIdSuccess(trackList, albumId, pageNo, totalPage);
            }

            @Override
            public void onError(int i, String s) {
                // The SDK's error code is dropped and its message is wrapped in an AppErrorInfo,
                // so both loading paths report errors through the same type.
                AppErrorInfo appErrorInfo = new AppErrorInfo();
                appErrorInfo.setCause(s);
                mQtkAlbumTracksPresenter.getTrackListByIdFailed(appErrorInfo);
            }
        });
    }

    /**
     * 获取收费专辑节目列表
     * @param albumId
     * @param pageNo
     * @param totalPage
     */
    public void getChargeAlbumTrackList(final long albumId, final int pageNo, final int totalPage){
        Map<String, Object> params = new HashMap<>();
        params.put("albumId", albumId);
        //排序方式
        params.put("sort", "time_asc");

        // The Page object carries the paging request, and its size of 200 matches the "count" used
        // by the SDK path.
        Page<OpenTrackInfo> page = new Page<>();
        page.setPageNo(pageNo);
        page.setPageSize(200);

        QtkService service = ServiceManager.getService(QtkService.class);
        // The sort order is passed directly as the "time_asc" argument, the same order the SDK
        // path asks for.
        Observable<ResponseModel<Page<OpenTrackInfo>>> observable = service.listTrackInfoByAlbumId(page, albumId, "time_asc");
        observable.compose(RxJavaUtil.<Page<OpenTrackInfo>>applySchedulersAndHandleError()).subscribe(new Observer<Page<OpenTrackInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mQtkAlbumTracksPresenter.getTrackListByIdFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(Page<OpenTrackInfo> trackInfos) {
                // The returned Page goes to its own success method, together with the same
                // albumId, pageNo and totalPage that were requested.
                mQtkAlbumTracksPresenter.getChargeAlbumTrackListSuccess(trackInfos, albumId, pageNo, totalPage);
            }
        });
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
