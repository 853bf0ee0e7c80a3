/*
 * Flattens a search result's five lists (courses, micro courses, subjects, knowledge items and
 * questions) into one RecyclerView list of section titles, up to three entries per section, and a
 * "view more" row for any section with more than three entries. The constructor builds every
 * lookup map once: itemType maps each adapter position to a row type, and per-type SparseIntArrays
 * map a position to an index in that type's list. getItemCount, getItemViewType and
 * onBindViewHolder all read these maps. The adapter is also the click listener for every row;
 * onClick finds the row's position through the RecyclerView and starts a matching activity. Course
 * clicks first ask the server whether the user may open the course, and the reply goes through the
 * handler. setKeyWord should be called before a "view more" row is clicked, since the keyword is
 * forwarded to that screen.
 */
package com.galmetra.android.defaults.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.search.domain.Knowledge;
import com.galmetra.android.defaults.search.domain.QuestionVO;
import com.galmetra.android.defaults.search.domain.SearchResult;
import com.galmetra.android.defaults.search.ui.SearchMainViewMoreCourseActivity;
import com.galmetra.android.defaults.search.ui.SearchMainViewMoreKnowledgeActivity;
import com.galmetra.android.defaults.search.ui.SearchMainViewMoreMicroCourseActivity;
import com.galmetra.android.defaults.search.ui.SearchMainViewMoreQuestionActivity;
import com.galmetra.android.defaults.search.ui.SearchMainViewMoreSubjectActivity;
import com.galmetra.android.defaults.search.util.KmFileTypeUtil;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tmc.api.TmcService;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.ui.TmcActionReviewActivity;
import com.galmetra.android.defaults.tmc.ui.TmcCourseMultitaskAndDetailsActivity;
import com.galmetra.android.defaults.tmc.ui.TmcCourseSummaryActivity;
import com.galmetra.android.defaults.tmc.util.TmcUtil;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * 主页Search列表适配器
 */
public class SearchMainRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final int UPDATE_MESSAGE = 101;

    private LayoutInflater mLayoutInflater;
    /**
     * The search result given to the constructor; its five lists are read from it once, there, and
     * all position maps are built from them at that point only.
     */
    private SearchResult mSearchResult;
    private List<ElsCourseInfo> courseInfoList;
    private List<CourseSubjectInfo> subjectList;
    private List<QuestionVO> questionList;
    private List<TimeMicroCourse> microCourseInfoList;
    private List<Knowledge> knowledgeList;

    /**
     * The RecyclerView this adapter serves; onClick uses it to turn a clicked item view back into
     * an adapter position, so it must be the same view the adapter is attached to.
     */
    private RecyclerView mRecyclerView;
    /**
     * Keys are always the consecutive positions 0..n-1, because every put in the constructor uses
     * itemType.size() as its key, so the size of this map is the item count.
     */
    private SparseIntArray itemType = new SparseIntArray(); //记录每个item的类型
    /**
     * Keyed by adapter position, holding the already-resolved section heading text for each title
     * row.
     */
    private SparseArray<String> titleArray = new SparseArray<>(); // 记录类型为标题的item的内容
    /**
     * Maps the adapter position of a course row to its index in courseInfoList; the other per-type
     * arrays below follow the same position-to-index scheme for their own lists.
     */
    private SparseIntArray courseInfoArray = new SparseIntArray(); // 记录类型为课程的item的内容
    private SparseIntArray subjectArray = new SparseIntArray(); // 记录类型为专题的item的内容
    private SparseIntArray microCourseInfoArray = new SparseIntArray(); // 记录类型为微课的item的内容
    private SparseIntArray knowledgeArray = new SparseIntArray(); // 记录类型为知识的item的内容
    private SparseIntArray questionArray = new SparseIntArray(); // 记录类型为提问的item的内容
    /**
     * The value is not a list index but the item type of the section the "view more" row closes,
     * which onClick uses to pick the target activity.
     */
    private SparseIntArray moreArray = new SparseIntArray(); // 记录查看更多所属的类型
    /**
     * Null until setKeyWord is called; it is only read when a "view more" row is clicked and is
     * passed on as the "keyWord" extra.
     */
    private String keyWord;
    /**
     * Used for inflating rows, as the Glide context, for toasts and for starting every target
     * activity.
     */
    private Activity mActivity;


    /**
     * Item的类型
     */
    private class ITEM_TYPE {
        /**
         * These values serve both as RecyclerView view types and as the values stored in
         * moreArray; the order of sections on screen is set by the constructor, not by these
         * numbers.
         */
        private static final int ITEM_TYPE_TITLE = 1;
        private static final int ITEM_TYPE_COURSE = 2;
        private static final int ITEM_TYPE_SUBJECT = 3;
        private static final int ITEM_TYPE_MICROCOURSE = 4;
        private static final int ITEM_TYPE_KNOWLEDGE = 5;
        private static final int ITEM_TYPE_MORE = 6;
        private static final int ITEM_TYPE_QUESTION = 7;
    }

    /**
     * Holds the single heading text of a section title row.
     */
    public static class TitleHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;

        public TitleHolder(View itemView) {
            super(itemView);

            // Each holder finds its views once, when the row view is created, so onBindViewHolder
            // only sets content on recycled rows.
            titleTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_title_content);
        }
    }

    /**
     * Holder for a course row, inflated from the course_new layout; binding fills the cover, name,
     * teacher and category views.
     */
    public static class CourseHolder extends RecyclerView.ViewHolder {
        ImageView coverImageView;
        TextView courseNameTextView;
        TextView teacherTextView;
        TextView categoryTextView;
        TextView periodTextView;
        TextView scoreTextView;

        public CourseHolder(View itemView) {
            super(itemView);

            coverImageView = (ImageView) itemView.findViewById(R.id.search_main_recycler_view_item_course_cover);
            courseNameTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_course_name);
            teacherTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_course_teacher);
            categoryTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_course_category);
        }
    }

    /**
     * Holder for a subject row: cover image, subject name, course count and access count.
     */
    public static class SubjectHolder extends RecyclerView.ViewHolder {
        ImageView coverImageView;
        TextView subjectNameTextView;
        TextView courseCountTextView;
        TextView accessNumberTextView;

        public SubjectHolder(View itemView) {
            super(itemView);

            coverImageView = (ImageView) itemView.findViewById(R.id.search_main_recycler_view_item_subject_cover);
            subjectNameTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_subject_name);
            courseCountTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_subject_course_count);
            accessNumberTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_subject_access_number);
        }
    }

    /**
     * Holder for a micro course row: cover image, title, period and score.
     */
    public static class MicroCourseHolder extends RecyclerView.ViewHolder {
        ImageView coverImageView;
        TextView microCourseNameTextView;
        TextView microCoursePeriodTextView;
        TextView microCourseScoreTextView;


        public MicroCourseHolder(View itemView) {
            super(itemView);

            coverImageView = (ImageView) itemView.findViewById(R.id.search_main_recycler_view_item_micro_course_cover);
            microCourseNameTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_micro_course_name);
            microCoursePeriodTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_micro_course_period);
            microCourseScoreTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_micro_course_score);

        }
    }

    /**
     * Holder for a knowledge row: cover image, name, category, author and grade.
     */
    public static class KnowledgeHolder extends RecyclerView.ViewHolder {
        ImageView coverImageView;
        TextView knowledgeNameTextView;
        TextView categoryTextView;
        TextView authorTextView;
        TextView gradeTextView;


        public KnowledgeHolder(View itemView) {
            super(itemView);

            coverImageView = (ImageView) itemView.findViewById(R.id.search_main_recycler_view_item_knowledge_cover);
            knowledgeNameTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_knowledge_name);
            categoryTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_knowledge_category);
            authorTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_knowledge_author);
            gradeTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_knowledge_grade);


        }
    }

    /**
     * Holder for the "view more" row that ends a section with more than three entries.
     */
    public static class MoreHolder extends RecyclerView.ViewHolder {
        TextView moreTextView;

        public MoreHolder(View itemView) {
            super(itemView);
            moreTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_more_look_more);

        }
    }

    /**
     * Holder for a question row: title, creator name and answer count.
     */
    public static class QuestionHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mCreatby;
        TextView mCount;

        public QuestionHolder(View itemView) {
            super(itemView);
            mCount = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_question_count);
            mCreatby = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_question_creatby);
            mTitle = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_question_title);
        }
    }

    /**
     * 构造方法
     */
    public SearchMainRecyclerViewAdapter(Activity activity, final SearchResult searchResult, RecyclerView recyclerView) {
        // The RecyclerView reference is kept only for mapping clicked views to positions in
        // onClick.
        mRecyclerView = recyclerView;
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(activity);
        mSearchResult = searchResult;
        // The lists are taken from the result as they are; a null searchResult would throw here,
        // while any null list just leaves its section out.
        courseInfoList = mSearchResult.getCourseInfoList();
        subjectList = mSearchResult.getSubjectList();
        questionList = mSearchResult.getQuestionList();
        microCourseInfoList = mSearchResult.getMicroCourseInfoList();
        knowledgeList = mSearchResult.getKnowledgeList();

        // Each section shows at most this many entries; any further entries are reached only
        // through the section's "view more" row.
        int maxShowCount = 3;   // 首页最多显示每种课程类型信息条数阈值
        int courseType;

        // Sections are appended in the fixed order course, micro course, subject, knowledge,
        // question, and a null or empty list adds no rows at all, not even a title. Example: with
        // 5 courses, 2 micro courses and the other lists empty, position 0 is the course title, 1
        // to 3 are courses at indexes 0 to 2, 4 is a course "view more" row, 5 is the micro course
        // title and 6 and 7 are micro courses at indexes 0 and 1, giving 8 items.
        if (null != courseInfoList && courseInfoList.size() > 0) {
            // The content map must be written before itemType for the same row, since both use
            // itemType.size() as the key and that size only grows when itemType.put runs;
            // reversing the order would shift the key by one.
            titleArray.put(itemType.size(), ResourcesUtils.getString(R.string.dm_course));
            itemType.put(itemType.size(), ITEM_TYPE.ITEM_TYPE_TITLE);
            courseType = courseInfoList.size();
            // Math.min caps the entry rows at three while i still runs from index 0, so the rows
            // always show the first entries of the list.
            for (int i = 0; i < Math.min(courseType, maxShowCount); i++) {
                courseInfoArray.put(itemType.size(), i);
                itemType.put(itemType.size(), ITEM_TYPE.ITEM_TYPE_COURSE);
            }
            // The comparison is strict: a list of exactly three entries gets no "view more" row,
            // while four or more get one.
            if (courseType > maxShowCount) {//如果课程类型多于3条显示更多
                moreArray.put(itemType.size(), ITEM_TYPE.ITEM_TYPE_COURSE);
                itemType.put(itemType.size(), ITEM_TYPE.ITEM_TYPE_MORE);
            }
        }

        if (null != microCourseInfoList && microCourseInfoList.size() > 0) {
            // courseType first holds the next free position, used as the title key, and is then
            // reused to hold the list size for the loop and the "view more" check.
            courseType = itemType.size();
            titleArray.put(courseType, ResourcesUtils.getString(R.string.home_task_micro));
            itemType.put(courseType, ITEM_TYPE.ITEM_TYPE_TITLE);
            courseType = microCourseInfoList.size();
            for (int i = 0; i < Math.min(courseType, maxShowCount); i++) {
                microCourseInfoArray.put(itemType.size(), i);
                itemType.put(itemType.size(), ITEM_TYPE.ITEM_TYPE_MICROCOURSE);
            }
            if (courseType > maxShowCount) {//如果微课类型多于3条显示更多
                moreArray.put(itemType.size(), ITEM_TYPE.ITEM_TYPE_MICROCOURSE);
                itemType.put(itemType.size(), ITEM_TYPE.ITEM_TYPE_MORE);
            }
        }

        if (null != subjectList && subjectList.size() > 0) {
            // Same section-building pattern as above, for the subject list.
            courseType = itemType.size();
            titleArray.put(courseType, ResourcesUtils.getString(R.string.els_subject_manage));
            itemType.put(courseType, ITEM_TYPE.ITEM_TYPE_TITLE);
            courseType = subjectList.size();
            for (int i = 0; i < Math.min(courseType, maxShowCount); i++) {
                subjectArray.put(itemType.size(), i);
                itemType.put(itemType.size(), ITEM_TYPE.ITEM_TYPE_SUBJECT);
            }
            if (courseType > maxShowCount) {//如果专题类型多于3条显示更多
                moreArray.put(itemType.size(), ITEM_TYPE.ITEM_TYPE_SUBJECT);
                itemType.put(itemType.size(), ITEM_TYPE.ITEM_TYPE_MORE);
            }
        }

        if (null != knowledgeList && knowledgeList.size() > 0) {
            // Same section-building pattern, for the knowledge list.
            courseType = itemType.size();
            titleArray.put(courseType, ResourcesUtils.getString(R.string.dm_data));
            itemType.put(courseType, ITEM_TYPE.ITEM_TYPE_TITLE);
            courseType = knowledgeList.size();
            for (int i = 0; i < Math.min(courseType, maxShowCount); i++) {
                knowledgeArray.put(itemType.size(), i);
                itemType.put(itemType.size(), ITEM_TYPE.ITEM_TYPE_KNOWLEDGE);
            }
            if (courseType > maxShowCount) {//如果知识类型多于3条显示更多
                moreArray.put(itemType.size(), ITEM_TYPE.ITEM_TYPE_KNOWLEDGE);
                itemType.put(itemType.size(), ITEM_TYPE.ITEM_TYPE_MORE);
            }
        }

        if (null != questionList && questionList.size() > 0) {
            // Same section-building pattern, for the question list, which is always the last
            // section.
            courseType = itemType.size();
            titleArray.put(courseType, ResourcesUtils.getString(R.string.home_common_model_qa));
            itemType.put(courseType, ITEM_TYPE.ITEM_TYPE_TITLE);
            courseType = questionList.size();
            for (int i = 0; i < Math.min(courseType, maxShowCount); i++) {
                questionArray.put(itemType.size(), i);
                itemType.put(itemType.size(), ITEM_TYPE.ITEM_TYPE_QUESTION);
            }
            if (courseType > maxShowCount) {//如果问答类型多于3条显示更多
                moreArray.put(itemType.size(), ITEM_TYPE.ITEM_TYPE_QUESTION);
                itemType.put(itemType.size(), ITEM_TYPE.ITEM_TYPE_MORE);
            }
        }
    }

    public void setKeyWord(String keyWord) {
        // Only stored here; the value is read when a "view more" row is clicked, so a keyword set
        // after construction still takes effect.
        this.keyWord = keyWord;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each branch inflates its layout with attachToRoot false, because the RecyclerView
        // attaches item views itself, and registers this adapter as the row's click listener. Any
        // view type not matched explicitly, which includes the "view more" type, gets the
        // MoreHolder layout.
        RecyclerView.ViewHolder holder = null;

        if (ITEM_TYPE.ITEM_TYPE_TITLE == viewType) {
            View itemView = mLayoutInflater.inflate(
                    R.layout.search_main_recycler_view_item_title, parent,
                    false);
            // Title rows also receive the listener; onClick ignores them.
            itemView.setOnClickListener(this);
            holder = new TitleHolder(itemView);
        } else if (ITEM_TYPE.ITEM_TYPE_COURSE == viewType) {
            View itemView = mLayoutInflater.inflate(
                    R.layout.search_main_recycler_view_item_course_new, parent,
                    false);
            itemView.setOnClickListener(this);
            holder = new CourseHolder(itemView);
        } else if (ITEM_TYPE.ITEM_TYPE_SUBJECT == viewType) {
            View itemView = mLayoutInflater.inflate(
                    R.layout.search_main_recycler_view_item_subject, parent,
                    false);
            itemView.setOnClickListener(this);
            holder = new SubjectHolder(itemView);
        } else if (ITEM_TYPE.ITEM_TYPE_MICROCOURSE == viewType) {
            View itemView = mLayoutInflater.inflate(
                    R.layout.search_main_recycler_view_item_micro_course, parent,
                    false);
            itemView.setOnClickListener(this);
            holder = new MicroCourseHolder(itemView);
        } else if (ITEM_TYPE.ITEM_TYPE_KNOWLEDGE == viewType) {
            View itemView = mLayoutInflater.inflate(
                    R.layout.search_main_recycler_view_item_knowledge, parent,
                    false);
            itemView.setOnClickListener(this);
            holder = new KnowledgeHolder(itemView);
        } else if (ITEM_TYPE.ITEM_TYPE_QUESTION == viewType) {
            View itemView = mLayoutInflater.inflate(
                    R.layout.search_main_recycler_view_item_question, parent,
                    false);
            itemView.setOnClickListener(this);
            holder = new QuestionHolder(itemView);
        } else {
            View itemView = mLayoutInflater.inflate(
                    R.layout.search_main_recycler_view_item_more, parent,
                    false);
            itemView.setOnClickListener(this);
            holder = new MoreHolder(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen from itemType, the same value used when the holder was created, so
        // each cast below matches the holder's class.
        if (getItemViewType(position) == ITEM_TYPE.ITEM_TYPE_TITLE) {
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.titleTextView.setText(titleArray.get(position));
        } else if (getItemViewType(position) == ITEM_TYPE.ITEM_TYPE_COURSE) {
            CourseHolder courseHolder = (CourseHolder) holder;
            // A course position is only ever registered when the list is non-empty, so this guard
            // only matters if the list object changes later; the stored index is always below
            // three.
            if (null != courseInfoList && courseInfoList.size() > 0) {
                int courseLocation = courseInfoArray.get(position);
                ElsCourseInfo courseInfo = courseInfoList.get(courseLocation);

                // Glide loads the cover asynchronously into the recycled image view and shows the
                // default course cover until the image is available.
                Glide.with(mActivity)
                        .load(courseInfo.getCoverPath())
                        .placeholder(R.drawable
                                .search_main_recycler_view_item_course_cover_default)
                        .into(courseHolder.coverImageView);
                courseHolder.courseNameTextView.setText(courseInfo.getCourseTitle());

                // With no teacher name the same format string is filled with the text "暂无"
                // instead, so the row always shows the teacher label.
                if (StringUtils.isNotEmpty(courseInfo.getTeacher())) {
                    courseHolder.teacherTextView.setText(
                            ResourcesUtils.getString(
                                    R.string.search_main_recycler_view_item_course_teacher,
                                    courseInfo.getTeacher()));
                } else {
                    courseHolder.teacherTextView.setText(ResourcesUtils.getString(R.string
                            .search_main_recycler_view_item_course_teacher, "暂无"));
                }

                // The category name is inserted into a format string resource.
                courseHolder.categoryTextView.setText(ResourcesUtils.getString(R.string
                        .search_main_recycler_view_item_course_category, courseInfo
                        .getCategoryName()));
            }
        } else if (getItemViewType(position) == ITEM_TYPE.ITEM_TYPE_SUBJECT) {
            SubjectHolder subjectHolder = (SubjectHolder) holder;
            if (null != subjectList && subjectList.size() > 0) {
                int subjectLocation = subjectArray.get(position);
                CourseSubjectInfo courseSubjectInfo = subjectList.get(subjectLocation);

                // Subject covers use the middle-size image URL, with a subject-specific
                // placeholder.
                Glide.with(mActivity)
                        .load(courseSubjectInfo.getCoverImgMiddleUrl())
                        .placeholder(R.drawable
                                .search_main_recycler_view_item_subject_cover_default)
                        .into(subjectHolder.coverImageView);
                subjectHolder.subjectNameTextView.setText(courseSubjectInfo
                        .getSubjectName());

                // The course count is passed straight into the format string resource.
                subjectHolder.courseCountTextView.setText(ResourcesUtils.getString(R
                        .string.search_main_recycler_view_item_subject_course_count,
                        courseSubjectInfo.getCourseCount()));

                // A null view count is shown as 0, a count above 999 as "999+", and any other
                // count as its own digits. Example: 1500 gives "999+", 42 gives "42", and exactly
                // 999 gives "999".
                int viewCount = 0;
                boolean overMaxViewCount = false;
                if (null == courseSubjectInfo.getViewCount()) {
                    viewCount = 0;
                } else {
                    viewCount = courseSubjectInfo.getViewCount().intValue();
                    if (courseSubjectInfo.getViewCount() > 999) {
                        // This flag stops the plain number from overwriting the "999+" text set
                        // just below.
                        overMaxViewCount = true;
                        subjectHolder.accessNumberTextView.setText(
                                ResourcesUtils.getString(R
                                                .string.search_main_recycler_view_item_subject_access_number,
                                        "999+"));
                    }
                }
                if (!overMaxViewCount) {
                    subjectHolder.accessNumberTextView.setText(
                            ResourcesUtils.getString(R
                                            .string.search_main_recycler_view_item_subject_access_number,
                                    viewCount + ""));
                }
            }

        } else if (getItemViewType(position) == ITEM_TYPE.ITEM_TYPE_MICROCOURSE) {
            MicroCourseHolder microCourseHolder = (MicroCourseHolder) holder;
            if (null != microCourseInfoList && microCourseInfoList.size() > 0) {
                // A missing key in the SparseIntArray would return index 0, but every micro course
                // position was registered in the constructor.
                int microCourseLocation = microCourseInfoArray.get(position);
                TimeMicroCourse microCourseInfo = microCourseInfoList.get(microCourseLocation);

                Glide.with(mActivity)
                        .load(microCourseInfo.getCoverImgUrl())
                        .placeholder(R.drawable
                                .search_main_recycler_view_item_micro_course_cover_default)
                        .into(microCourseHolder.coverImageView);
                microCourseHolder.microCourseNameTextView.setText(microCourseInfo
                        .getCourseTitle());
                // Period and score values are inserted into the course period and course score
                // format strings.
                microCourseHolder.microCoursePeriodTextView.setText(ResourcesUtils.getString(R
                                .string.search_main_recycler_view_item_course_period,
                        microCourseInfo.getCoursePeriod()));

                microCourseHolder.microCourseScoreTextView.setText(ResourcesUtils.getString(R
                                .string.search_main_recycler_view_item_course_score,
                        microCourseInfo.getScore()));
            }

        } else if (getItemViewType(position) == ITEM_TYPE.ITEM_TYPE_KNOWLEDGE) {

            KnowledgeHolder knowledgeHolder = (KnowledgeHolder) holder;
            if (null != knowledgeList && knowledgeList.size() > 0) {
                int knowledgeLocation = knowledgeArray.get(position);
                Knowledge knowledge = knowledgeList.get(knowledgeLocation);

                // The placeholder depends on the knowledge item's file type, resolved through
                // KmFileTypeUtil, so items without a cover still show a type-specific image.
                Glide.with(mActivity)
                        .load(knowledge.getCoverUrl())
                        .placeholder(KmFileTypeUtil.getFileTypeCover
                                (knowledge.getFileType()))
                        .into(knowledgeHolder.coverImageView);


                knowledgeHolder.knowledgeNameTextView.setText(knowledge.getKnowledgeName());

                knowledgeHolder.categoryTextView.setText(ResourcesUtils.getString(R
                                .string.search_main_recycler_view_item_knowledge_category,
                        knowledge.getCategoryName()));
                knowledgeHolder.authorTextView.setText(ResourcesUtils.getString(R.string
                        .search_main_recycler_view_item_knowledge_author, knowledge.getUserName()));
                // The average point value is inserted into the grade format string.
                knowledgeHolder.gradeTextView.setText(ResourcesUtils.getString(R.string
                        .search_main_recycler_view_item_knowledge_grade, knowledge.getAvgPoint()));
            }
        } else if (getItemViewType(position) == ITEM_TYPE.ITEM_TYPE_QUESTION) {
            QuestionHolder questionHolder = (QuestionHolder) holder;
            if (null != questionList && questionList.size() > 0) {
                // Index into questionList taken from questionArray for this position.
                int knowledgeLocation = questionArray.get(position);
                QuestionVO questionVO = questionList.get(knowledgeLocation);
                questionHolder.mTitle.setText(questionVO.getTitle());
                // The answer count and the creator's nickname are each inserted into their own
                // format strings.
                questionHolder.mCount.setText(ResourcesUtils.getString(R
                                .string.search_main_recycler_view_item_subject_question_count,
                        questionVO.getAnswerCount()));
                questionHolder.mCreatby.setText(ResourcesUtils.getString(R.string
                        .search_main_recycler_view_item_subject_question_creatby, questionVO
                        .getNickName()));
            }
        } else if (getItemViewType(position) == ITEM_TYPE.ITEM_TYPE_MORE) {
            MoreHolder moreHolder = (MoreHolder) holder;
            // Every "view more" row shows the same text; the section it belongs to only matters
            // when it is clicked.
            moreHolder.moreTextView.setText(ResourcesUtils.getString(R.string.home_task_scan_more));
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed once the constructor has run, because no other method changes
        // itemType.
        return itemType.size();
    }

    @Override
    public int getItemViewType(int position) {
        // SparseIntArray.get returns 0 for a key that is not present; 0 matches no item type, but
        // every position below getItemCount has an entry.
        return itemType.get(position);
    }

    /**
     * Asks the server whether the current user may open the given course, sending the app's
     * version name in the client info. The answer is not handled here but posted to the handler,
     * which opens the course only when access is granted.
     */
    public void checkUserCanLoadCourse(boolean operateFlag,final String courseId) {
        ElsService service = ServiceManager.getService(ElsService.class);
        AppClientInfo appClientInfo = new AppClientInfo();
        appClientInfo.setClientVersion(AppInfoUtil.getVersionName(MainApplication.getInstance()));
        appClientInfo.setOsFlag("and");

        Observable<ResponseModel<ElsCourseVerification>> Observable = service
                .checkUserCanLoadCourseForMobile(courseId, false, appClientInfo);

        // The project helper RxJavaUtil.applySchedulersAndHandleError is applied before
        // subscribing; the Observer below reacts to its error and success callbacks.
        Observable.compose(RxJavaUtil.<ElsCourseVerification>applySchedulersAndHandleError())
                .subscribe(new Observer<ElsCourseVerification>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are turned into an AppErrorInfo, and a toast is shown only when
                        // it has a non-empty cause; otherwise the click ends without any feedback.
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        String errorMsg = appErrorInfo.getCause();
                        if (StringUtils.isNotEmpty(errorMsg)) {
                            ActivityUtils.showCenterShortToast(mActivity, errorMsg);
                        }
                    }

                    @Override
                    public void onNext(ElsCourseVerification elsCourseVerification) {
                        // The access answer is encoded as what = 1 for granted and 0 for denied,
                        // with the course id carried in obj, for handleMessage to decode.
                        Message m = new Message();
                        m.what = elsCourseVerification.getHasAuth() ? 1 : 0;
                        m.obj = courseId;

                        handler.sendMessage(m);
                    }
                });
    }

    /**
     * A Handler built with the no-argument constructor is bound to the Looper of the thread that
     * creates the adapter, so handleMessage runs on that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            boolean canLoadCourse = false;
            String courseId = (String) msg.obj;
            // Only what == 1 opens the course; on a denial nothing happens and the user sees no
            // message.
            if (msg.what == 1) {
                canLoadCourse = true;
            }
            if (canLoadCourse) {
                // The static flag HomeFragment.checkIsZoDZCorp picks between two ways of opening
                // the course: via a detail link shown in ElsMainActivity, or by passing the course
                // id to ElsDetailNewActivity.
                if (HomeFragment.checkIsZoDZCorp) {
                    // 定制企业通过课程链接打开课程
                    String courseLink = MobileAppUtil.getModelDetailLink("up_my_course", courseId);
                    // The link is tagged with "SEARCH" through LinkUtil, in the same way as the
                    // subject, knowledge and question links built in onClick.
                    String zoCourseLink = LinkUtil.getFormatLink(courseLink, "SEARCH");
                    String title = MobileAppUtil.getAppName("up_my_course");
                    Intent intent = new Intent(mActivity, ElsMainActivity.class);
                    intent.putExtra("url", zoCourseLink);
                    intent.putExtra("title", title);
                    mActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, ElsDetailNewActivity.class);
                    intent.putExtra("courseId", courseId);
                    mActivity.startActivity(intent);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // getChildAdapterPosition returns -1 (NO_POSITION) when the view has no current adapter
        // position; itemType.get(-1) then returns 0, which matches no case, so such a click does
        // nothing.
        int itemPosition = mRecyclerView.getChildAdapterPosition(v);
        LogUtil.debug("itemPosition------>", String.valueOf(itemPosition));
        int type = itemType.get(itemPosition);
        switch (type) {
            // Title rows have a listener but no action.
            case ITEM_TYPE.ITEM_TYPE_TITLE:
                break;
            case ITEM_TYPE.ITEM_TYPE_COURSE:
                // A course click does not open anything directly; it starts the access check, and
                // the handler opens the course only if the server grants access.
                int courseInfoLocation = courseInfoArray.get(itemPosition);
                ElsCourseInfo elsCourseInfo = courseInfoList.get(courseInfoLocation);
                checkUserCanLoadCourse(ElsNativeUtil.getCheckUserCanLoadCourse(elsCourseInfo.getCourseStatus()),elsCourseInfo.getId());
                break;
            // A subject opens AppWebViewActivity with the subject's detail link for the app code
            // "els_subject_manage", tagged with "SEARCH", and that app's default name as the
            // title.
            case ITEM_TYPE.ITEM_TYPE_SUBJECT:
                int subjectLocation = subjectArray.get(itemPosition);
                CourseSubjectInfo courseSubjectInfo = subjectList.get(subjectLocation);

                String subjectContent = MobileAppUtil.getModelDetailLink("els_subject_manage", courseSubjectInfo
                        .getSubjectId());
                subjectContent = LinkUtil.getFormatLink(subjectContent, "SEARCH");
                // title is declared in this case; because a switch body is one scope, the
                // knowledge and question cases reuse this variable and assign it before use.
                String title = MobileAppUtil.getAppDefaultName("els_subject_manage", null);
                Intent subjectIntent = new Intent(mActivity, AppWebViewActivity.class);
                subjectIntent.putExtra("url", subjectContent);
                subjectIntent.putExtra("title", title);
                mActivity.startActivity(subjectIntent);

                break;
            // A micro course opens TmcCourseSummaryActivity directly with the course id, without a
            // server round trip.
            case ITEM_TYPE.ITEM_TYPE_MICROCOURSE:
                int microCourseInfoLocation = microCourseInfoArray.get(itemPosition);
                TimeMicroCourse microCourseInfo = microCourseInfoList.get(microCourseInfoLocation);
                Intent intent = new Intent();
                intent.setClass(mActivity, TmcCourseSummaryActivity.class);
                intent.putExtra("courseId", microCourseInfo.getId());
                mActivity.startActivity(intent);
                break;
            case ITEM_TYPE.ITEM_TYPE_KNOWLEDGE:
                int knowledgeLocation = knowledgeArray.get(itemPosition);
                Knowledge knowledge = knowledgeList.get(knowledgeLocation);
                // The knowledge link is built from both the knowledge id and its file type, and
                // the web view also receives the "km_user" app code as an extra.
                String kmContent = MobileAppUtil.getModelDetailLink("km_user", knowledge
                                .getKnowledgeId(),
                        knowledge.getFileType());
                kmContent = LinkUtil.getFormatLink(kmContent, "SEARCH");
                title = MobileAppUtil.getAppDefaultName("km_user", null);
                Intent kmIntent = new Intent(mActivity, AppWebViewActivity.class);
                kmIntent.putExtra("url", kmContent);
                kmIntent.putExtra("title", title);
                kmIntent.putExtra("appCode", "km_user");
                mActivity.startActivity(kmIntent);
                break;
            case ITEM_TYPE.ITEM_TYPE_MORE:
                // The stored value is the item type of the section that owns this row, and it
                // picks one of the five view-more activities; each of them receives the same
                // "keyWord" extra.
                int oneOfFourType = moreArray.get(itemPosition);

                Intent moreIntent = new Intent();
                moreIntent.putExtra("keyWord", keyWord);
                // If the stored value matches none of these branches, no activity is started.
                if (oneOfFourType == ITEM_TYPE.ITEM_TYPE_COURSE) {
                    moreIntent.setClass(mActivity, SearchMainViewMoreCourseActivity.class);
                    mActivity.startActivity(moreIntent);
                } else if (oneOfFourType == ITEM_TYPE.ITEM_TYPE_MICROCOURSE) {
                    moreIntent.setClass(mActivity, SearchMainViewMoreMicroCourseActivity.class);
                    mActivity.startActivity(moreIntent);
                } else if (oneOfFourType == ITEM_TYPE.ITEM_TYPE_SUBJECT) {
                    moreIntent.setClass(mActivity, SearchMainViewMoreSubjectActivity.class);
                    mActivity.startActivity(moreIntent);
                } else if (oneOfFourType == ITEM_TYPE.ITEM_TYPE_KNOWLEDGE) {
                    moreIntent.setClass(mActivity, SearchMainViewMoreKnowledgeActivity.class);
                    mActivity.startActivity(moreIntent);
                } else if (oneOfFourType == ITEM_TYPE.ITEM_TYPE_QUESTION) {
                    moreIntent.setClass(mActivity, SearchMainViewMoreQuestionActivity.class);
                    mActivity.startActivity(moreIntent);
                }

                break;
            case ITEM_TYPE.ITEM_TYPE_QUESTION:
                // A question opens AppWebViewActivity with its detail link for the app code
                // "qa_wenda", the app's default name as the title and the app code as an extra.
                int mQuestionInfoLocation = questionArray.get(itemPosition);
                QuestionVO mQuestionVO = questionList.get(mQuestionInfoLocation);
                String questionContent = MobileAppUtil.getModelDetailLink("qa_wenda", mQuestionVO.getQuestionId());
                questionContent = LinkUtil.getFormatLink(questionContent, "SEARCH");
                title = MobileAppUtil.getAppDefaultName("qa_wenda", null);
                Intent questionIntent = new Intent(mActivity, AppWebViewActivity.class);
                questionIntent.putExtra("url", questionContent);
                questionIntent.putExtra("title", title);
                questionIntent.putExtra("appCode", "qa_wenda");
                mActivity.startActivity(questionIntent);
                break;
        }
    }

    /**
     * 微课程跳转到行动回顾界面，还是到了学习界面。
     */
    private void skipMicroCourse(String courseId) {
        // Fetches the full micro course by id. A null result or one without course items shows a
        // "数据获取失败" toast; otherwise a course whose items TmcUtil reports as all complete opens the
        // action review screen, and any other course opens the multitask and details screen.
        final TmcService service = ServiceManager
                .getService(TmcService.class);
        Observable<ResponseModel<TimeMicroCourse>> Observable = service
                .findTmCourseByCourseId(courseId);
        Observable.compose(RxJavaUtil
                .<TimeMicroCourse>applySchedulersAndHandleError()).subscribe(new Observer<TimeMicroCourse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The same error handling as the course access check: a toast only when the mapped
                // error has a non-empty cause.
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                String errorMsg = appErrorInfo.getCause();
                if (StringUtils.isNotEmpty(errorMsg)) {
                    ActivityUtils.showCenterShortToast(mActivity, errorMsg);
                }
            }

            @Override
            public void onNext(TimeMicroCourse timeMicroCourse) {
                // Both a null course and an empty item list lead to the failure toast, because the
                // completion check needs the items.
                if (timeMicroCourse != null && ListUtil.isNotEmptyList(timeMicroCourse.getCourseItems())) {
                    if (TmcUtil.isCompleteAllCourse(timeMicroCourse)) {
                        navigationToTmcActionReviewActivity(timeMicroCourse);
                    } else {
                        navigationToTmcCourseMultitaskAndDetailsActivity(timeMicroCourse);
                    }
                } else {
                    ActivityUtils.showShortToast(mActivity, "数据获取失败");
                }
            }
        });
    }

    /**
     * 跳转至行动回顾界面
     */
    private void navigationToTmcActionReviewActivity(TimeMicroCourse timeMicroCourse) {
        // The review screen receives only the course title and id, not the full course object.
        Intent intent = new Intent(mActivity, TmcActionReviewActivity.class);
        intent.putExtra("courseName", timeMicroCourse.getCourseTitle());
        intent.putExtra("courseId", timeMicroCourse.getId());
        mActivity.startActivity(intent);
    }

    /**
     * 跳转至微课程多任务界面
     */
    private void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse timeMicroCourse) {
        // The whole TimeMicroCourse object is passed as an extra, so that class must be Parcelable
        // or Serializable for putExtra to accept it.
        Intent intent = new Intent();
        intent.setClass(mActivity, TmcCourseMultitaskAndDetailsActivity.class);
        intent.putExtra("TimeMicroCourse", timeMicroCourse);
        // With FLAG_ACTIVITY_CLEAR_TOP, if this activity is already in the task, the activities
        // above it are closed and the existing instance receives the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
    }
}
