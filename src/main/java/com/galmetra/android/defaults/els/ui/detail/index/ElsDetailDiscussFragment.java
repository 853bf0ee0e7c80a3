/*
 * Shows a course's discussion list and applies the presenter's results to it. newInstance stores
 * the presenter and the course info. onCreateView then hands both to a DiscussAdapter and asks it
 * to load its data. Through the ElsDiscussView callbacks, new top-level comments go to the head of
 * the list and replies are appended under the comment at config.circlePosition. Deletions remove
 * items by index. After each change the adapter is refreshed, and after a successful post the edit
 * body is hidden through the presenter with a PUBLIC config.
 */
package com.galmetra.android.defaults.els.ui.detail.index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.els.adapter.DiscussAdapter;
import com.galmetra.android.defaults.els.domain.ElsCourseCommentReply;
import com.galmetra.android.defaults.els.presenter.ElsCourseDetailPresenter;
import com.galmetra.android.defaults.els.view.ElsDiscussView;
import com.galmetra.android.defaults.els.widget.ElsTbcListView;
import com.galmetra.android.defaults.home.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class ElsDetailDiscussFragment extends BaseAppFragment implements ElsDiscussView{
    /**
     * This field is reset to PUBLIC after each successful post and passed to
     * updateEditTextBodyVisible; the config received in the callbacks is used only for positions.
     */
    CommentConfig commentConfig = new CommentConfig();

    DiscussAdapter adapter;
    public ElsCourseDetailPresenter presenter;
    private ElsCourseInfo elsCourseInfo;
    private ElsTbcListView listView;

    TextView sendText;
    EditText commentEdit;
    View fragmentView;

    /**
     * Create the fragment through this method so that presenter and elsCourseInfo are set before
     * onCreateView builds the adapter.
     */
    public static ElsDetailDiscussFragment newInstance(ElsCourseDetailPresenter presenter,ElsCourseInfo mElsCourseInfo) {
        ElsDetailDiscussFragment fragment = new ElsDetailDiscussFragment();
        fragment.presenter = presenter;
        fragment.elsCourseInfo = mElsCourseInfo;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.els_discuss_fragment, container, false);
        showDiscuss();
        return fragmentView;
    }

    private void showDiscuss(){
        listView = (ElsTbcListView) fragmentView.findViewById(R.id.els_detail_discuss_listView);
        // The adapter gets this fragment as its view, together with the shared presenter and the
        // course info.
        adapter = new DiscussAdapter(listView,this,presenter,elsCourseInfo);
        listView.setAdapter(adapter);
        adapter.updateData(true);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showErrorMessage(AppErrorInfo errorInfo) {
    }

    @Override
    public void commentReplySuccess(ElsCourseCommentReply elsCourseCommentReply, CommentConfig config) {
        // A null reply leaves the list and the edit body unchanged.
        if (elsCourseCommentReply != null ) {
            List<ElsCourseCommentReply> data = adapter.getData();
            List<ElsCourseCommentReply> newData = new ArrayList<>();
            List<ElsCourseCommentReply> udatas;
            // config.circlePosition must be a valid index into the adapter data, or get() throws.
            if (ListUtil.isEmptyList(adapter.getData().get(config.circlePosition).getDiscussList())){
                udatas = new ArrayList<>();
            }else {
                udatas = adapter.getData().get(config.circlePosition).getDiscussList();
            }
            // The reply is added to the comment's existing list, or to a new one when that list is
            // empty. The result is copied into a new list that replaces it, so a comment with 3
            // replies ends with 4, the new one last.
            udatas.add(elsCourseCommentReply);
            newData.addAll(udatas);
            data.get(config.circlePosition).setDiscussList(newData);
            adapter.notifyDataSetChanged();
            commentConfig.commentType = CommentConfig.Type.PUBLIC;
            presenter.updateEditTextBodyVisible(View.GONE, commentConfig);
        }
    }

    @Override
    public void commentCourseSuccess(ElsCourseCommentReply elsCourseCommentReply, CommentConfig config) {
        if (elsCourseCommentReply != null ) {
            List<ElsCourseCommentReply> newData = new ArrayList<>();
            List<ElsCourseCommentReply> udatas;
            // The new comment goes first. For example, data [A, B] becomes [new, A, B], set as a
            // fresh list.
            if (adapter.getData() == null || adapter.getData().size() == 0){
                udatas = new ArrayList<>();
            }else {
                udatas = adapter.getData();
            }
            newData.add(elsCourseCommentReply);
            newData.addAll(udatas);
            adapter.setData(newData);
            adapter.notifyDataSetChanged();
            commentConfig.commentType = CommentConfig.Type.PUBLIC;
            presenter.updateEditTextBodyVisible(View.GONE, commentConfig);
        }
    }

    @Override
    public void deleteReplySuccess(int position, int circlePosition) {
        // A circlePosition of -1 means position indexes the top-level comments. Otherwise position
        // indexes the replies under the comment at circlePosition.
        if (circlePosition == -1)
        {//删除评论
            adapter.getData().remove(position);
        } else {//删除评论下的回复
            adapter.getData().get(circlePosition).getDiscussList().remove(position);
        }
        adapter.notifyDataSetChanged();
    }
}
