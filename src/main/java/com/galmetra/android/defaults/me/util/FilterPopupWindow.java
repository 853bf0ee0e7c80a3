/*
 * Shows a full-screen popup with three radio groups: one picks a sort code, one a course-status
 * code and one a study-type code. Each code is kept in a static field. The constructor loads the
 * last saved codes from TbcSharedpreferences and pre-checks the matching buttons, and each group's
 * listener rewrites its field whenever the selection changes. Confirm passes the three strings to
 * the static CallBack, then saves them and dismisses; reset empties them and clears every group.
 * Because the fields and callback are static, all instances share one selection.
 */
package com.galmetra.android.defaults.me.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.els.domain.QueryCondition;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

public class FilterPopupWindow extends PopupWindow {

    /**
     * Preference key for the sort code; sortName holds the current code and is written by the time
     * group's listener, reset and the constructor.
     */
    public static String MSORTNAME = "MSORTNAME";
    public static String sortName = "";

    /**
     * Preference keys for the study-type and status codes, used for both loading and saving.
     */
    public static String MCOURSESTUDYTYPE = "MCOURSESTUDYTYPE";
    public static String MCOURSESTATUS = "MCOURSESTATUS";

    /**
     * Current codes, empty when nothing in that group is checked; doCallBackMethod reads them
     * exactly as they stand.
     */
    public static String courseStudyType = "";
    public static String courseStatus = "";
    private Context context;
    private View contentView;

    private View goodsNoView;
    private RadioButton my_els_popup_recent_study;
    private RadioButton my_els_popup_recent_allocation;
    private RadioButton my_els_popup_recent_expire;
    private RadioButton my_els_popup_complete;
    private RadioButton my_els_popup_not_study;
    private RadioButton my_els_popup_underway;
    private RadioButton my_els_popup_required;
    private RadioButton my_els_popup_elective;
    private RadioButton my_els_popup_optional;
    private RadioGroup my_els_popup_time;
    private RadioGroup my_els_popup_study_schedule;
    private RadioGroup my_els_popup_type;
    private TextView filterReset;
    private TextView filterSure;

    /**
     * Shared by all instances, so the last setCallBack call decides who receives a confirmed
     * selection.
     */
    private static CallBack mCallBack;

    private QueryCondition mQueryCondition;

    /**
     * Must be called before the confirm button is pressed, since doCallBackMethod dereferences
     * mCallBack.
     */
    public static void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Argument order is sortName, courseStatus, courseStudyType, matching
     * CallBack.getQueryCondition.
     */
    public static void doCallBackMethod() {
        mCallBack.getQueryCondition(sortName, courseStatus, courseStudyType);
    }

    public FilterPopupWindow(Activity context){
        this.context = context;
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.my_els_popup, null);
        goodsNoView = contentView.findViewById(R.id.popup_goods_noview);
        my_els_popup_recent_study = (RadioButton) contentView.findViewById(R.id.my_els_popup_recent_study);
        my_els_popup_recent_allocation = (RadioButton) contentView.findViewById(R.id.my_els_popup_recent_allocation);
        my_els_popup_recent_expire = (RadioButton) contentView.findViewById(R.id.my_els_popup_recent_expire);
        my_els_popup_complete = (RadioButton) contentView.findViewById(R.id.my_els_popup_complete);
        my_els_popup_not_study = (RadioButton) contentView.findViewById(R.id.my_els_popup_not_study);
        my_els_popup_underway = (RadioButton) contentView.findViewById(R.id.my_els_popup_underway);
        my_els_popup_required = (RadioButton) contentView.findViewById(R.id.my_els_popup_required);
        my_els_popup_elective = (RadioButton) contentView.findViewById(R.id.my_els_popup_elective);
        my_els_popup_optional = (RadioButton) contentView.findViewById(R.id.my_els_popup_optional);
        my_els_popup_time = (RadioGroup) contentView.findViewById(R.id.my_els_popup_time);

        // Restores the last confirmed codes; the default matches none of the codes below, so on
        // first use no button is pre-checked.
        sortName = TbcSharedpreferences.get(MSORTNAME,"");
        courseStatus = TbcSharedpreferences.get(MCOURSESTATUS,"");
        courseStudyType = TbcSharedpreferences.get(MCOURSESTUDYTYPE,"");

        // This runs before the group listeners are attached further down, so these setChecked
        // calls do not fire them; the fields already hold the loaded values. A code that matches
        // nothing leaves its group unchecked.
        if(sortName != null) {
            if (sortName.compareTo("STUDYTIME") == 0) {
                my_els_popup_recent_study.setChecked(true);
            } else if (sortName.compareTo("TASKTIME") == 0) {
                my_els_popup_recent_allocation.setChecked(true);
            } else if (sortName.compareTo("LIMITTIME") == 0) {
                my_els_popup_recent_expire.setChecked(true);
            }
        }
        if(courseStatus != null) {
            if (courseStatus.compareTo("HAS_ENDED") == 0) {
                my_els_popup_complete.setChecked(true);
            } else if (courseStatus.compareTo("NOT_STARTED") == 0) {
                my_els_popup_not_study.setChecked(true);
            } else if (courseStatus.compareTo("STUDY,HAS_EXPIRED") == 0) {
                my_els_popup_underway.setChecked(true);
            }
        }
        if(courseStudyType != null) {
            if (courseStudyType.compareTo("MUST") == 0) {
                my_els_popup_required.setChecked(true);
            } else if (courseStudyType.compareTo("SELECTIVE") == 0) {
                my_els_popup_elective.setChecked(true);
            } else if (courseStudyType.compareTo("SELF") == 0) {
                my_els_popup_optional.setChecked(true);
            }
        }


        // Maps the checked button id to a sort code; any other id, such as the -1 that
        // RadioGroup.clearCheck reports, empties sortName.
        my_els_popup_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id. my_els_popup_recent_study:
                        sortName = "STUDYTIME";
                        break;
                    case R.id. my_els_popup_recent_allocation://最近分配
                        sortName = "TASKTIME";
                        break;
                    case R.id. my_els_popup_recent_expire://最近过期
                        sortName = "LIMITTIME";
                        break;
                    default:
                        sortName = "";
                }

            }
        });

        // Same pattern for status: the underway button yields the two-part code, and anything else
        // clears the field.
        my_els_popup_study_schedule = (RadioGroup) contentView.findViewById(R.id.my_els_popup_study_schedule);
        my_els_popup_study_schedule.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id. my_els_popup_complete:
                        courseStatus = "HAS_ENDED";
                        break;
                    case R.id.my_els_popup_not_study:
                        courseStatus = "NOT_STARTED";
                        break;
                    case R.id.my_els_popup_underway:
                        courseStatus = "STUDY,HAS_EXPIRED";
                        break;
                    default:
                        courseStatus = "";
                }

            }
        });

        // Same pattern for study type: MUST, SELECTIVE or SELF, otherwise empty.
        my_els_popup_type = (RadioGroup) contentView.findViewById(R.id.my_els_popup_type);
        my_els_popup_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id. my_els_popup_required:
                        courseStudyType = "MUST";
                        break;
                    case R.id. my_els_popup_elective:
                        courseStudyType = "SELECTIVE";
                        break;
                    case R.id.my_els_popup_optional:
                        courseStudyType = "SELF";
                        break;
                    default:
                        courseStudyType = "";
                }

            }
        });

        filterReset = (TextView) contentView.findViewById(R.id.my_els_popup_filter_reset);
        filterSure = (TextView) contentView.findViewById(R.id.my_els_popup_filter_sure);

        // Tapping the empty area dismisses without calling back or saving, so the static fields
        // keep any unconfirmed changes until a new instance reloads them from preferences.
        goodsNoView.setOnClickListener(new CancelOnClickListener());

        // Back on key-down dismisses; returning true consumes every key event sent to the content
        // view.
        contentView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                    {
                        dismiss();
                    }
                }
                return true;
            }
        });


        // Clears the fields first, then unchecks the groups; clearCheck also runs each listener's
        // default branch, which sets the same empty values. Nothing is persisted until confirm.
        filterReset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View arg0) {

                sortName = "";
                courseStudyType = "";
                courseStatus = "";

                my_els_popup_time.clearCheck();
                my_els_popup_study_schedule.clearCheck();
                my_els_popup_type.clearCheck();

            }
        });

        filterSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View arg0) {

                LogUtil.debug("okhttp=====new====",sortName+"courseStatus=="+courseStatus+"  courseStudyType=="+courseStudyType);

                // The callback runs before the codes are saved, so preferences are updated only
                // after it returns without throwing.
                doCallBackMethod();

                TbcSharedpreferences.save(MSORTNAME,sortName);
                TbcSharedpreferences.save(MCOURSESTATUS, courseStatus);
                TbcSharedpreferences.save(MCOURSESTUDYTYPE, courseStudyType);
                dismiss();
            }
        });

        // Fills the parent in both directions with a transparent background; focusable lets the
        // content view receive the back key, and with outside touches off, dismissal comes only
        // from the empty area, the back key or the buttons.
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.update();
    }

    /**
     * Same back-key handling as the content view's listener, for callers that forward key events;
     * it also replaces the stored context and always returns true.
     */
    public boolean onKeyDown(Context context,int keyCode, KeyEvent event) {
        this.context =context;
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                dismiss();
            }
        }
        return true;
    }

    /**
     * Closes the popup only, leaving the static selection unchanged.
     */
    public class CancelOnClickListener implements View.OnClickListener{
        public void onClick(View v) {
            dismiss();
        }
    }

    /**
     * Toggles the popup: shows it below parent when hidden, otherwise dismisses it.
     */
    public void showFilterPopup(View parent) {
        if (!FilterPopupWindow.this.isShowing()) {
            FilterPopupWindow.this.showAsDropDown(parent);
        } else {
            FilterPopupWindow.this.dismiss();
        }
    }

    /**
     * Receiver for a confirmed selection; each argument is a code string, or empty if that group
     * had nothing checked.
     */
    public interface CallBack{
        /**
         * get queryCondition
         */
        void getQueryCondition( String sortName, String courseStatus, String courseStudyType);
    }


}
