/*
 * Backs a paged list of course discussion comments: loadData fetches one page for the course in
 * elsCourseInfo, and getItemView binds each loaded ElsCourseCommentReply to a recycled row. Each
 * row shows the author, time, text, reply count and nested replies. The reply icon asks the
 * presenter to open the input box, and a thread with more than two replies can start
 * ElsDiscussDetailActivity for a result. Delete buttons on the user's own entries confirm through
 * a dialog before calling presenter.deleteReply. Row indexes captured at bind time are what the
 * presenter and the detail screen receive to locate an entry.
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
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.util.FormatCurrentDataUtil;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseCommentReply;
import com.galmetra.android.defaults.els.presenter.ElsCourseDetailPresenter;
import com.galmetra.android.defaults.els.ui.detail.index.ElsDiscussDetailActivity;
import com.galmetra.android.defaults.els.view.DiscussListView;
import com.galmetra.android.defaults.els.widget.ElsDiscussDeleteDialog;
import com.galmetra.android.defaults.els.widget.ElsTbcListView;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.mc.comp.listview.Page;

import retrofit2.Call;

public class DiscussAdapter extends BaseElsListViewAdapter<ElsCourseCommentReply> {

  /**
   * Request code given to startActivityForResult when opening the detail screen; result handling
   * for that screen has to compare against this same value.
   */
  public static int REQUEST_CODE = 1001;

  /**
   * Course whose discussion is listed; its id keys every page request, and the object is forwarded
   * to the detail screen.
   */
  private ElsCourseInfo elsCourseInfo;
  private LayoutInflater mLayoutInflater;
  /**
   * Supplies the activity for inflating rows and starting the detail screen, the context for
   * delete dialogs, and is handed to the avatar loader.
   */
  private Fragment mFragment;

  private ElsCourseDetailPresenter presenter;

  public DiscussAdapter(ElsTbcListView listView, Fragment fragment,
      ElsCourseDetailPresenter presenter, ElsCourseInfo elsCourseInfo) {
    super(listView);
    this.mFragment = fragment;
    this.mLayoutInflater = LayoutInflater.from(fragment.getActivity());
    this.elsCourseInfo = elsCourseInfo;
    this.presenter = presenter;
  }

  /**
   * Runs the request synchronously with execute(), so it must be called off the main thread. It
   * returns the server page only when the code is 1001 and there is at least one row; an empty
   * page, another code, a null body or any exception all yield null.
   */
  @Override
  public Page<ElsCourseCommentReply> loadData(final Page<ElsCourseCommentReply> page) {
    Page<ElsCourseCommentReply> model = null;
    // Clears rows on the page before it is sent, so the outgoing page carries none from an earlier
    // load.
    page.setRows(null);

    try {
      ElsService elsService = ServiceManager.getCallService(ElsService.class);
      Call<ResponseModel<Page<ElsCourseCommentReply>>> call = elsService
          .loadDiscuss(page, elsCourseInfo.getId());

      ResponseModel<Page<ElsCourseCommentReply>> rm = call.execute().body();

      if (rm != null) {
        if (rm.getCode() == 1001) {
          Page<ElsCourseCommentReply> result = rm.getResult();
          if (result != null && result.getRows() != null && result.getRows().size() > 0) {
            model = result;
          }
        } else {
          LogUtil.debug("获取课程讨论记录失败，接口为:discuss/loadDiscuss.do", rm.getMsg());
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      LogUtil.error("获取课程讨论记录失败，接口为：loadDiscuss", e);
    }
    return model;
  }

  @Override
  protected void updateMainView(final Message msg) {

  }

  /**
   * Views are looked up and stored in the row's tag only on first inflation; recycled rows reuse
   * that holder, so every bind below must reset anything another entry may have changed.
   */
  @Override
  protected View getItemView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = new ViewHolder();
    if (convertView == null) {
      convertView = mLayoutInflater.inflate(R.layout.els_discuss_item, null, false);

      holder.commentFaceImg = (ImageView) convertView
          .findViewById(R.id.els_detail_discuss_item_face_img);
      holder.commentName = (TextView) convertView
          .findViewById(R.id.els_detail_discuss_item_name_text);
      holder.commentTime = (TextView) convertView
          .findViewById(R.id.els_detail_discuss_item_time_text);
      holder.commentContent = (TextView) convertView
          .findViewById(R.id.els_detail_discuss_item_content_text);
      holder.commentImg = (ImageView) convertView
          .findViewById(R.id.els_detail_discuss_item_comment_img);
      holder.commentList = (DiscussListView) convertView
          .findViewById(R.id.els_detail_discuss_item_comment_list);
      holder.commentCount = (TextView) convertView
          .findViewById(R.id.els_detail_discuss_item_comment_count);
      holder.commentDelete = (TextView) convertView
          .findViewById(R.id.els_detail_discuss_item_delete);
      holder.toDiscussDetailLayout = (LinearLayout) convertView
          .findViewById(R.id.els_discuss_to_detail_layout);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    fillHolderWithData(holder, itemList.get(position), position);
    return convertView;
  }

  private void fillHolderWithData(ViewHolder holder, final ElsCourseCommentReply elsCourseCommentReply, int position) {

    ImageLoader
        .setHeadRoundImageView(holder.commentFaceImg, elsCourseCommentReply.getFaceUrl(), mFragment);
    holder.commentName.setText(elsCourseCommentReply.getCreator().getUserName());

    // The nested-list listener below declares its own position parameter, which hides this one;
    // this copy is how that listener still reaches the row index.
    final int circlePosition = position;

    // Only written when present, so a null createTime leaves whatever text the recycled view
    // already had.
    if (elsCourseCommentReply.getCreateTime() != null) {
      holder.commentTime
          .setText(FormatCurrentDataUtil.getDate(elsCourseCommentReply.getCreateTime().longValue()));
    }

    holder.commentContent.setText(elsCourseCommentReply.getContent());

    // 隐藏查看更多讨论
    holder.toDiscussDetailLayout.setVisibility(View.GONE);

    // The link was just hidden, so a null reply list skips this block and leaves it hidden. It
    // appears only from three replies up: two keep it hidden, three show it.
    if (elsCourseCommentReply.getDiscussList() !=null ){
      // 有两条以上讨论才可以查看更多
      if (elsCourseCommentReply.getDiscussList().size()>2){
        holder.toDiscussDetailLayout.setVisibility(View.VISIBLE);
        holder.toDiscussDetailLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // 跳转到查看讨论二级界面
            Intent intent = new Intent(mFragment.getActivity(),ElsDiscussDetailActivity.class);
            // Starts the detail screen carrying the whole comment, the course and this row's index
            // as extras.
            intent.putExtra("elsCourseCommentReply",elsCourseCommentReply);
            intent.putExtra("elsCourseInfo",elsCourseInfo);
            intent.putExtra("position",position);
            mFragment.getActivity().startActivityForResult(intent,REQUEST_CODE);
          }
        });
      } else {
        holder.toDiscussDetailLayout.setVisibility(View.GONE);
      }
    }

    // The count shows the number of replies; with none it is cleared, so a recycled row does not
    // keep the previous entry's count.
    if (ListUtil.isNotEmptyList(elsCourseCommentReply.getDiscussList())) {
      holder.commentCount.setText(String.valueOf(elsCourseCommentReply.getDiscussList().size()));
    } else {
      holder.commentCount.setText("");
    }
    // The nested list also receives the top-level author's name; with no replies it is hidden so a
    // recycled row shows no old replies.
    if (elsCourseCommentReply.getDiscussList() != null && elsCourseCommentReply.getDiscussList().size() > 0) {
      holder.commentList.setVisibility(View.VISIBLE);
      holder.commentList .setDatas(elsCourseCommentReply.getDiscussList()
          , elsCourseCommentReply.getCreator().getUserName());

    } else {
      holder.commentList.setVisibility(View.GONE);
    }

    // Opens the input box as a REPLY to this comment, with messageId set to its idPath and
    // circlePosition to its row; a tap on row 3 yields circlePosition 3.
    holder.commentImg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        CommentConfig commentConfig = new CommentConfig();
        commentConfig.commentType = CommentConfig.Type.REPLY;
        commentConfig.circlePosition = position;
        commentConfig.messageId = elsCourseCommentReply.getIdPath();
        presenter.updateEditTextBodyVisible(View.VISIBLE, commentConfig);

      }
    });

    // 判断删除按钮的显示
    if (MainApplication.getUserId_2().equals(elsCourseCommentReply.getCreator().getUserId())) {
      // Shown only when the id from getUserId_2 equals the author's id; otherwise the else branch
      // hides it, clearing visibility left by a recycled row.
      holder.commentDelete.setVisibility(View.VISIBLE);
      holder.commentDelete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // A fresh confirmation dialog per tap; nothing is deleted until its delete text is
          // pressed, and either choice dismisses it.
          final ElsDiscussDeleteDialog deleteDialog = new ElsDiscussDeleteDialog(mFragment.getContext());
          deleteDialog.show();
          deleteDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              // For a top-level comment the second argument is the row index and the third is -1;
              // nested deletions pass the reply's index and the row index instead.
              presenter.deleteReply(elsCourseCommentReply.getDiscussId(), position,-1);
              deleteDialog.dismiss();
            }
          });

          deleteDialog.cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              deleteDialog.dismiss();
            }
          });
        }
      });

    } else {
      holder.commentDelete.setVisibility(View.GONE);
    }

    // Set on every bind so it refers to this row's comment; its position argument is the index
    // inside the nested list, not the row.
    holder.commentList.setOnItemClickListener(new DiscussListView.OnItemClickListener() {
      @Override
      public void onItemClick(final int position) {

        // A tap on another user's reply does nothing; only the current user's own replies open the
        // dialog.
        if (MainApplication.getUserId_2().equals(elsCourseCommentReply.getDiscussList().get(position)
            .getCreator().getUserId())) {
          final ElsDiscussDeleteDialog deleteDialog = new ElsDiscussDeleteDialog(mFragment.getContext());
          deleteDialog.show();
          deleteDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              // Deleting the second reply under row 4 calls deleteReply with that reply's
              // discussId, 1 and 4.
              presenter.deleteReply(elsCourseCommentReply.getDiscussList().get(position).getDiscussId(),
                  position, circlePosition);
              deleteDialog.dismiss();
            }
          });

          deleteDialog.cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              deleteDialog.dismiss();
            }
          });
        }
      }
    });

  }

  private class ViewHolder {

    ImageView commentFaceImg;
    TextView commentName;
    TextView commentTime;
    TextView commentContent;
    ImageView commentImg;
    DiscussListView commentList;
    TextView commentDelete;
    TextView commentCount; // 评论数

    LinearLayout toDiscussDetailLayout;
  }

}
