/*
 * Looks up a map stage's icon by building a drawable name from the stage id and the done or
 * not-done state, then resolving it by name at runtime. It also opens a project's map.
 * navigateToMapDetail makes one server request whose Boolean reply decides the route: true shows a
 * purchase notice, while false or null starts MapStageActivity with the project id. While the
 * request runs, an activity that implements BaseMVPView shows progress. It hides progress when the
 * request ends and shows errors mapped to AppErrorInfo.
 */
package com.galmetra.android.defaults.map.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.map.api.MapService;
import com.galmetra.android.defaults.map.ui.MapStageActivity;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import rx.Observable;
import rx.Observer;
import rx.functions.Action0;

/**
 * 地图辅助工具类
 *
 */
public class MapUtil {

    /**
     * 根据关卡ID获取对应的地图试卷处于未完成状态的图标
     */
    public static int getStageUnfinishedIconByIndex(int id,boolean isEndExam,Context context) {
        int needId=id;
        String pictureName="map_icon_level";

        // The final exam ignores the id and always uses icon 10. For example, id 3 gives
        // "map_icon_level3_grey", but any end exam gives "map_icon_level10_grey". getIdentifier
        // returns 0 when no drawable has that name.
        if(isEndExam){
            needId=10;
        }
        pictureName+=needId+"_grey";
        return  context.getResources().getIdentifier(pictureName, "drawable",context.getPackageName());
    }
    /**
     * 根据关卡ID获取对应的地图试卷处于完成状态的图标
     */
    public static int getStageFinishedIconByIndex(int id,boolean isEndExam,Context context) {
        int needId=id;
        String pictureName="map_icon_level";
        if(isEndExam){ //最后的试卷图标登记为10
            needId=10;
        }
        // Same lookup as the unfinished icon, with the "_normal" suffix, so id 3 gives
        // "map_icon_level3_normal".
        pictureName+=needId+"_normal";

        return context.getResources().getIdentifier(pictureName, "drawable",context.getPackageName());
    }

    public static void navigateToMapDetail(final String projectId, final Activity activity) {

        MapService mapService = ServiceManager.getService(MapService.class);
        Observable<ResponseModel<Boolean>> observable = mapService.userNeedByMap(projectId);
        // The composed transformer turns the ResponseModel stream into a plain Boolean stream,
        // which the Observer below receives.
        observable.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The instanceof test is also false for null. Activities that are not
                        // BaseMVPView get no progress indicator.
                        if(activity != null && activity instanceof BaseMVPView){
                            ((BaseMVPView)activity).showProgress();
                        }
                    }
                })
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        // Runs after either completion or error, so the progress shown on
                        // subscribe is hidden on both paths.
                        if(activity != null && activity instanceof BaseMVPView){
                            ((BaseMVPView)activity).hideProgress();
                        }
                    }
                })
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable t) {
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(t);
                        // Errors are only shown when the activity implements BaseMVPView;
                        // otherwise they are dropped silently.
                        if(activity != null && activity instanceof BaseMVPView){
                            ((BaseMVPView)activity).showErrorMessage(errorInfo);
                        }
                    }

                    @Override
                    public void onNext(Boolean response) {
                        if(activity != null){
                            // A null reply is treated like false, so the user goes straight to the
                            // stage screen.
                            if(response != null && response){
                                showNeedPurchaseDialog(activity);
                            }else {
                                Intent intent=new Intent();
                                intent.setClass(activity, MapStageActivity.class);
                                // The project id travels to the stage screen under the
                                // "PROJECT_ID" extra key.
                                intent.putExtra("PROJECT_ID",projectId);
                                activity.startActivity(intent);
                            }
                        }

                    }
                });


    }

    public static void showNeedPurchaseDialog(Activity activity) {
        String text = activity.getString(R.string.map_need_purchase_tip);
        final TbcShowDialog showDialog = new TbcShowDialog(activity, text, activity.getString(R.string.i_know_that_2));
        showDialog.show();

        // Both dialog buttons only dismiss it. The delete button also ignores a fast double click.
        showDialog.canDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog.dismiss();
            }
        });

        showDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TbcFastClickUtil.isFastDoubleClick()) {
                    showDialog.dismiss();
                }
            }
        });
    }
}
