/*
 * Lists the courses inside a VIP package and reports taps on them. One click listener, this
 * adapter itself, is attached to every row view, and each bind stores the row's position in the
 * view's tag. A click reads that tag back to find the course and passes it to the registered
 * OnItemClickListener. Each row shows the course title, a teacher name with a placeholder when
 * empty, a study-progress label mapped from the course's current step, and a rounded cover image.
 */
package com.galmetra.android.defaults.vip.detail;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.vip.domain.VipCourseDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class VipCourseDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    /**
     * Optional listener; while it is null, clicks on rows are ignored.
     */
    private OnItemClickListener<VipCourseDetailInfo.CourseListBean> listener;

    public interface OnItemClickListener<T>{
        void onClick(View view, T item);
    }

    /**
     * The current rows; addItems replaces the whole list.
     */
    private List<VipCourseDetailInfo.CourseListBean> data = new ArrayList<>();



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_course_detail_item, null, false);
        // The adapter itself handles clicks for every row, and onBindViewHolder supplies the
        // position it needs.
        view.setOnClickListener(this);
        return new DetailViewHolder(view);
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag is updated on every bind, so a recycled view always points at the position it
        // currently shows.
        holder.itemView.setTag(position);
        ((DetailViewHolder)holder).bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    public void setOnItemClickListener(OnItemClickListener<VipCourseDetailInfo.CourseListBean> itemClickListener){
        this.listener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (this.listener != null){
            // The tag holds the boxed Integer set in onBindViewHolder and is unboxed here to index
            // data.
            int position = (int) v.getTag();
            this.listener.onClick(v,this.data.get(position));
        }
    }

    /**
     * Replaces the whole list rather than appending to it and redraws every row, so repeated
     * detail loads do not duplicate courses.
     */
    public void addItems(List<VipCourseDetailInfo.CourseListBean> list){
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }




    private static class DetailViewHolder extends  RecyclerView.ViewHolder{

        /**
         * Step codes compared without regard to case in getCurrentRate.
         */
        private final String COURSE_PRETEST = "COURSE_PRETEST";
        private final String COURSE_COURSE_STUDY = "COURSE_COURSE_STUDY";
        private final String COURSE_EVALUATE = "COURSE_EVALUATE";
        private final String COURSE_EXAM = "COURSE_EXAM";

        private TextView vip_course_detail_item_title;
        private TextView vip_course_detail_item_author;
        private TextView vip_course_detail_item_rate;
        private ImageView vip_course_detail_item_img;

        public DetailViewHolder(View itemView) {
            super(itemView);
            vip_course_detail_item_title = itemView.findViewById(R.id.vip_course_detail_item_title);
            vip_course_detail_item_author = itemView.findViewById(R.id.vip_course_detail_item_author);
            vip_course_detail_item_rate = itemView.findViewById(R.id.vip_course_detail_item_rate);
            vip_course_detail_item_img = itemView.findViewById(R.id.vip_course_detail_item_img);
        }

        public void bind(VipCourseDetailInfo.CourseListBean bean){
            vip_course_detail_item_title.setText(bean.getCourseTitle().trim());
            // An empty or missing teacher name shows a "none yet" placeholder.
            vip_course_detail_item_author.setText(String.format("讲师：%s", TextUtils.isEmpty(bean.getTeachersName()) ? "暂无" : bean.getTeachersName()));
            // The progress text depends only on the step code, not on a numeric rate.
            vip_course_detail_item_rate.setText(getCurrentRate(bean.getCurrentStep()));
            ImageLoader.setRoundCornerCoverImage(vip_course_detail_item_img,bean.getCoverImgUrl(), R.drawable.els_cover_default_transverse_img);
        }

        /**
         * Maps a step code to a study-progress label: empty means not yet studied, and the four
         * known codes give pre-test, study, evaluation or post-test. For example, "course_exam"
         * matches COURSE_EXAM despite its case and yields the post-test label.
         */
        private String getCurrentRate(String currentStep){
            String s = "";
            if (TextUtils.isEmpty(currentStep)) {
                s = "未学习";
            } else if (COURSE_PRETEST.equalsIgnoreCase(currentStep)) {
                s = "课前测试";
            } else if (COURSE_COURSE_STUDY.equalsIgnoreCase(currentStep)) {
                s = "课程学习";
            } else if (COURSE_EVALUATE.equalsIgnoreCase(currentStep)) {
                s = "课程评估";
            } else if (COURSE_EXAM.equalsIgnoreCase(currentStep)) {
                s = "课后测试";
            }
            // A non-empty code that matches none of the four steps leaves s empty, so only the
            // label prefix is shown.
            return String.format("学习进度：%s",s);
        }

    }

}
