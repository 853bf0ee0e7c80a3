/*
 * Shows a course's discussion comments in a paged list built on BaseElsListViewAdapter. loadData
 * fetches one page synchronously through ElsService, keyed by the course id given at construction.
 * getItemView binds each comment to a row with avatar, author, time, content, reply count, inline
 * replies and, when there are more than two replies, a link to the detail screen. Taps on a
 * comment's menu image or on one of its replies go to the registered CommentItemClickListener,
 * along with a flag that says whether the current user wrote that entry.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.dis.util.FormatCurrentDataUtil;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseCommentReply;
import com.galmetra.android.defaults.els.ui.detail.index.ElsDiscussDetailActivity;
import com.galmetra.android.defaults.els.view.DiscussListView;
import com.galmetra.android.defaults.els.widget.ElsTbcListView;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.mc.comp.listview.Page;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @description:评论列表页adapter
 */
public class ElsCommentListAdapter extends BaseElsListViewAdapter<ElsCourseCommentReply> {

    private CommentItemClickListener mCommentItemClickListener;//评论中按钮点击事件监听器
    private String mCourseId;
    private Fragment mFragment;
    private LayoutInflater mLayoutInflater;
    /**
     * The request code used when the detail screen is started from the fragment's activity, so the
     * result arrives in that activity's onActivityResult.
     */
    public static int REQUEST_CODE = 1001;

    /**
     * 构造函数
     *
     * @param elsTbcListView
     */
    public ElsCommentListAdapter(ElsTbcListView elsTbcListView, Fragment fragment, String courseId) {
        super(elsTbcListView);
        this.mFragment = fragment;
        // The inflater is taken from the fragment's activity at construction, so the fragment must
        // already be attached when this adapter is created.
        this.mLayoutInflater = LayoutInflater.from(mFragment.getActivity());
        mCourseId = courseId;
    }

    /**
     * 从服务器加载评论列表
     */
    @Override
    public Page<ElsCourseCommentReply> loadData(Page<ElsCourseCommentReply> comPage) {
        // Stays null unless a non-empty page arrives; null is returned when there is no body, when
        // the code is not 1001, when there are no rows, or when an exception occurs.
        Page<ElsCourseCommentReply> elsCourseCommentReplyPage = null;
        // Clears the rows held by the incoming page object before it is sent as a request
        // parameter.
        comPage.setRows(null);
        try {
            ElsService elsService = ServiceManager.getCallService(ElsService.class);
            Call<ResponseModel<Page<ElsCourseCommentReply>>> elsCourseCommentReplyCall = elsService
                    .loadDiscuss(comPage, mCourseId);
            Response<ResponseModel<Page<ElsCourseCommentReply>>> courseCommentReplyResponse =
                    elsCourseCommentReplyCall.execute();
            ResponseModel<Page<ElsCourseCommentReply>> elsCourseResponseModel =
                    courseCommentReplyResponse.body();
            if (elsCourseResponseModel != null) {
                // Only a response code of 1001 is accepted; any other code is logged at debug
                // level and yields null.
                if (elsCourseResponseModel.getCode() == 1001) {
                    elsCourseCommentReplyPage =
                            elsCourseResponseModel.getResult();
                    // A page with a null or empty row list is treated the same as no result.
                    if (elsCourseCommentReplyPage == null ||
                            elsCourseCommentReplyPage.getRows() == null ||
                            elsCourseCommentReplyPage.getRows().size() <= 0) {
                        elsCourseCommentReplyPage = null;
                    }
                } else {
                    LogUtil.debug("获取课程讨论记录失败，接口为:discuss/loadDiscuss.do", elsCourseResponseModel.getMsg());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("获取课程讨论记录失败，接口为：loadDiscuss", e);
        }
        return elsCourseCommentReplyPage;
    }

    /**
     * 加载数据后更新界面
     */
    @Override
    protected void updateMainView(Message msg) {

    }

    /**
     * 获取Item的View
     * param position
     * param converView
     *
     * @return View
     */
    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            // Only a new row gets its views looked up; a recycled row reuses the holder from its
            // tag.
            convertView = mLayoutInflater.inflate(R.layout.els_comment_list_item, null, false);
            holder.commentFaceImg = (ImageView) convertView.findViewById(
                    R.id.els_detail_discuss_item_face_img);
            holder.commentName = (TextView) convertView.findViewById(
                    R.id.els_detail_discuss_item_name_text);
            holder.commentTime = (TextView) convertView.findViewById(
                    R.id.els_detail_discuss_item_time_text);
            holder.commentContent = (TextView) convertView.findViewById(
                    R.id.els_detail_discuss_item_content_text);
            holder.commentImg = (ImageView) convertView.findViewById(
                    R.id.els_detail_discuss_item_comment_img);
            holder.commentList = (DiscussListView) convertView.findViewById(
                    R.id.els_detail_discuss_item_comment_list);
            //评价回复数量
            holder.commentCount = (TextView) convertView.findViewById(
                    R.id.els_detail_discuss_item_comment_count);
            //跳转到评论详情页布局
            holder.toDiscussDetailLayout = (LinearLayout) convertView.findViewById(
                    R.id.els_discuss_to_detail_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //填充数据
        fillHolderWithData(holder, itemList.get(position), position);

        return convertView;
    }

    /**
     * 为View赋值
     *
     * @param holder
     * @param elsCourseCommentReply
     * @param position
     */
    private void fillHolderWithData(final ViewHolder holder, final ElsCourseCommentReply elsCourseCommentReply, final int position) {

        ImageLoader.setHeadRoundImageView(holder.commentFaceImg,
                elsCourseCommentReply.getFaceUrl(), mFragment);
        //评论人
        holder.commentName.setText(elsCourseCommentReply.getCreator().getUserName());

        // The comment's index, sent as position to onMenuBtnClick and as parentPosition to
        // onReplyItemClick.
        final int circlePosition =  position;

        //评论发表时间
        if (elsCourseCommentReply.getCreateTime() != null) {
            holder.commentTime.setText(FormatCurrentDataUtil.
                    getDate(elsCourseCommentReply.getCreateTime()));
        }
        //评论内容
        holder.commentContent.setText(elsCourseCommentReply.getContent());

        // Hidden first so a recycled row does not keep the link; it reappears only for more than
        // two replies, so 3 replies show it and 2 do not.
        holder.toDiscussDetailLayout.setVisibility(View.GONE);
        //是否有回复
        if (elsCourseCommentReply.getDiscussList() != null) {
            //大于两条回复
            if (elsCourseCommentReply.getDiscussList().size() > 2) {
                holder.toDiscussDetailLayout.setVisibility(View.VISIBLE);
                holder.toDiscussDetailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the whole comment, the course id and the row index to the detail
                        // screen. The activity, not the fragment, starts it, using REQUEST_CODE.
                        Intent intent = new Intent(mFragment.getActivity(), ElsDiscussDetailActivity.class);
                        intent.putExtra("elsCourseCommentReply", elsCourseCommentReply);
                        intent.putExtra("courseId", mCourseId);
                        intent.putExtra("position", position);
                        mFragment.getActivity().startActivityForResult(intent, REQUEST_CODE);
                    }
                });
            } else {
                holder.toDiscussDetailLayout.setVisibility(View.GONE);
            }
        }

        //回复数目
        if (ListUtil.isNotEmptyList(elsCourseCommentReply.getDiscussList())) {
            holder.commentCount.setText(String.valueOf(elsCourseCommentReply.getDiscussList().size()));
        } else {
            holder.commentCount.setText("");
        }

        //回复列表
        if (elsCourseCommentReply.getDiscussList() != null &&
                elsCourseCommentReply.getDiscussList().size() > 0) {
            // The replies are given together with the comment author's name for display inside the
            // row.
            holder.commentList.setVisibility(View.VISIBLE);
            //设置回复数据
            holder.commentList.setDatas(
                    elsCourseCommentReply.getDiscussList(), elsCourseCommentReply.getCreator().getUserName());
        } else {
            holder.commentList.setVisibility(View.GONE);
        }

        // Computed once per bind by comparing the current user id with the comment creator's id.
        final boolean isSelfComment = MainApplication.getUserId_2().
                equals(elsCourseCommentReply.getCreator().getUserId());
        //评论点击事件
        holder.commentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mCommentItemClickListener != null) {
                    // parentPosition is -1 because the menu belongs to a top-level comment, not to
                    // a reply.
                    mCommentItemClickListener.onMenuBtnClick(isSelfComment,
                            elsCourseCommentReply.getCreator().getUserName(),
                            elsCourseCommentReply.getDiscussId(), elsCourseCommentReply.getIdPath(), circlePosition, -1);
                }
            }
        });

        // 评论回复点击事件
        holder.commentList.setOnItemClickListener(new DiscussListView.OnItemClickListener() {
            @Override
            public void onItemClick(int childPosition) {

                // Worked out at click time from the reply at childPosition, and compared against
                // the current user in the same way as the comment.
                final boolean isSelfReply = MainApplication.getUserId_2().
                        equals(elsCourseCommentReply.getDiscussList().get(childPosition).getCreator().getUserId());
                if (mCommentItemClickListener != null) {
                    // The reply's index goes in as position and the comment's index as
                    // parentPosition.
                    mCommentItemClickListener.onReplyItemClick(isSelfReply,
                            elsCourseCommentReply.getDiscussList().get(childPosition).getDiscussId(), childPosition, circlePosition);
                }
            }
        });
    }

    /**
     * card中的ViewHolder
     *
     */
    private class ViewHolder {
        //评论列表页item
        ImageView commentFaceImg;
        TextView commentName;
        TextView commentTime;
        TextView commentContent;
        ImageView commentImg;
        DiscussListView commentList;
        TextView commentCount;
        LinearLayout toDiscussDetailLayout;
    }

    /**
     * 评论的菜单点击事件监听器
     *
     */
    public interface CommentItemClickListener {

        /**
         * For a comment, position is the comment index and parentPosition is -1; for a reply,
         * position is the reply index and parentPosition is the comment index.
         */
        void onMenuBtnClick(boolean isSelf,
                            String userName, String discussId, String idPath, int position, int parentPosition);

        void onReplyItemClick(boolean isSelf, String discussId, int position, int parentPosition);
    }

    /**
     * 设置评论的菜单点击事件监听器
     *
     * @param commentItemClickListener
     */
    public void setCommentItemClickListener(CommentItemClickListener commentItemClickListener) {
        // If no listener is set, taps on the menu image and on replies are ignored.
        mCommentItemClickListener = commentItemClickListener;
    }

}
