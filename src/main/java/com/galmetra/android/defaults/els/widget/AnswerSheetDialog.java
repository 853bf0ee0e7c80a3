/*
 * Shows a full-screen answer sheet popup over a dimmed backdrop, listing the questions and answers
 * in a grid through AnswerSheetAdapter and submitting the answers through the presenter. The
 * constructor stores its arguments and builds the window at once, measuring the content so the
 * show methods can place it relative to an anchor view. On submit, getLastQuestion counts the
 * questions that have no answer in the list. If any are unanswered, a tip dialog is shown;
 * otherwise the answers go to the presenter's before-paper or after-paper submit, depending on
 * type. The back button and the empty area both dismiss the popup.
 */
package com.galmetra.android.defaults.els.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.adapter.AnswerSheetAdapter;
import com.galmetra.android.defaults.els.domain.OpenCourseAnswerItem;
import com.galmetra.android.defaults.els.domain.OpenCourseQuestion;
import com.galmetra.android.defaults.els.presenter.ElsBeforeCoursePresenter;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.util.List;

public class AnswerSheetDialog extends PopupWindow {


    private View contentView;
    private Activity activity;
    /**
     * Answers to submit; the same list goes to the adapter and to the presenter on submit.
     */
    private List<OpenCourseAnswerItem> list;
    private ElsBeforeCoursePresenter presenter;
    private List<OpenCourseQuestion> questions;
    private AnswerSheetAdapter adapter;
    private String courseId;
    private String userId;
    /**
     * Compared with "BEFORE" to choose the submit call; any other value, null included, submits as
     * after.
     */
    private String type;


    public AnswerSheetDialog(Activity activity, List<OpenCourseAnswerItem> list,
                             ElsBeforeCoursePresenter presenter, List<OpenCourseQuestion> questions,
                             String courseId, String userId, String type)
    {
        super(activity);
        this.activity = activity;
        this.list = list;
        this.presenter = presenter;
        this.questions = questions;
        this.courseId=courseId;
        this.userId=userId;
        this.type=type;


        initPopupWindow();
    }

    /**
     * 初始化popupwindow
     */
    private void initPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.els_answer_sheet, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置popupwindow的内容可点击
        setTouchable(true);
        // 设置popupwindow以内可获得焦点
        setFocusable(true);
        // 设置popupwindow之外可获得焦点
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimationPreview);
        ColorDrawable dw = new ColorDrawable(0x4f000000);
        // ARGB black at alpha 0x4f, dimming whatever lies behind the window.
        setBackgroundDrawable(dw);
        // Must run after setContentView, because it measures contentView to get the width the show
        // methods use.
        mandatoryDraw();

        ImageView mreturn = (ImageView) contentView.findViewById(R.id.return_btn);
        mreturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        GridView answer_sheet_grid = (GridView) contentView.findViewById(R.id.answer_sheet_grid);
        TextView answer_sheet_submit = (TextView)  contentView.findViewById(R.id.answer_sheet_submit);


        View view_empty_in = contentView.findViewById(R.id.view_empty_in);
        adapter = new AnswerSheetAdapter(activity, list, questions, presenter, this);
        answer_sheet_grid.setAdapter(adapter);
        answer_sheet_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A nonzero count means at least one question lacks an answer, so a tip is shown
                // instead of submitting; both of its buttons only close the tip.
                int i = getLastQuestion();
                if(i != 0){
                    String content = ResourcesUtils.getString(R.string.els_test_submit_tip);
                    final TbcShowDialog tbcShowDialog = new TbcShowDialog(activity,content,ResourcesUtils.getString(R.string.ok));
                    tbcShowDialog.show();
                    tbcShowDialog.canDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tbcShowDialog.dismiss();
                        }
                    });
                    tbcShowDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tbcShowDialog.dismiss();
                        }
                    });

                }else{
                    // A tap that TbcFastClickUtil reports as a fast double click submits nothing.
                    if (!TbcFastClickUtil.isFastDoubleClick()) {
                        if("BEFORE".equals(type)){
                            presenter.submitBeforePager(courseId,userId,list);
                        }else{
                            presenter.submitAfterPager(courseId,userId, list);
                        }
                    }
                }

            }
        });
        view_empty_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Starts from the number of questions and subtracts one for each question whose id matches at
     * least one answer's question id. The per-question flag keeps a second answer to the same
     * question from counting twice. For example, with three questions and answers for q1, q1 and
     * q2, the result is 3 - 1 - 1 = 1. Answers whose question id matches no question change
     * nothing.
     */
    private int  getLastQuestion(){
        int i = questions.size();
        for (OpenCourseQuestion openCourseQuestion : questions) {
            //做标志位
            int index = 0;
            for (OpenCourseAnswerItem openCourseAnswerItem : list) {
                if(openCourseQuestion.getQuestionId().equals(openCourseAnswerItem.getQuestionId()) && index == 0){
                    i--;
                    //做标志位，首次匹配后标志位自增，防止同一题目重复计数
                    index ++;
                }

            }
        }

        return i;
    }

    private int width;
    private int height;

    /**
     * 强制测量
     */
    private void mandatoryDraw() {
        // A measure spec of 0 is UNSPECIFIED with size 0, so the view reports its own desired
        // size.
        contentView.measure(0, 0);
        width = contentView.getMeasuredWidth();     //获取宽度
        height = contentView.getMeasuredHeight();   //获取高度
    }


    /**
     * 下拉式 中右显示的popupwindow
     */
    public void showAtDropDownRight(View parent) {
        // A GONE anchor is not used for placement; the popup is shown at screen origin (0, 0).
        if (parent.getVisibility() == View.GONE) {
            showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标

            /*使popwindow在父控件的右下方，x = (原x+parent宽度)-popwindow宽度*/
            int x = (location[0]+parent.getWidth())-width;
            /*y = 原y+parent高度*/
            int y = location[1] + parent.getHeight();

            // Example: an anchor at x 100 with width 300 and a popup width of 200 gives x = 200,
            // lining up the popup's right edge with the anchor's; y is just below the anchor.
            showAtLocation(parent,Gravity.NO_GRAVITY,x,y);
        }
    }


    /**
     * 关闭
     */
    public void close(){
        dismiss();
    }


    /**
     * 下拉式 中左显示的popupwindow
     */
    public void showAtDropDownLeft(View parent) {
        if (parent.getVisibility() == View.GONE) {
            showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标

            /*使popwindow在父控件的左下方，*/
            /*x = 原x*/
            int x = location[0];

            /*y = 原y+parent高度*/
            int y = location[1] + parent.getHeight();

            // Above API 23 the popup is placed at the absolute coordinates computed here; on 23
            // and below showAsDropDown anchors it below the parent and x and y go unused.
            if(Build.VERSION.SDK_INT > 23){
                showAtLocation(parent,Gravity.NO_GRAVITY,x,y);
            }else{
                showAsDropDown(parent);
            }
        }
    }

    /**
     * 下拉式 中间偏右显示的popupwindow
     */
    public void showAtDropDownCenter(View parent) {
        if (parent.getVisibility() == View.GONE) {
            showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标

            /*使popwindow的在父控件中间偏右的位置*/
            /*x = 原x/2+parent宽度/2-popwindow宽度/6*/
            int x = location[0]/2+parent.getWidth()/2 - width/6;
            /*y = 原y+parent高度*/
            int y = location[1]+parent.getHeight();

            // Example: an anchor at x 200 with width 400 and a popup width of 300 gives x = 100 +
            // 200 - 50 = 250, since the anchor's screen x is halved as well as its width.
            showAtLocation(parent,Gravity.NO_GRAVITY,x,y);
        }
    }
}
