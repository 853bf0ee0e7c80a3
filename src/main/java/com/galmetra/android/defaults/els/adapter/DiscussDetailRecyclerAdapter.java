/*
 * Renders one discussion's replies on its detail screen in a RecyclerView, one row per
 * ElsCourseCommentReply in datas. Each row gets a circular avatar loaded by Glide, the author,
 * time, text and any nested replies, plus delete controls on entries written by the current user.
 * Confirmed deletions go to ElsDiscussDetailPresenter.deleteReply. A top-level delete reports the
 * row index handed in from the previous screen, while nested deletions report this adapter's own
 * row. Taps on nested replies share one 2000 ms throttle across the whole adapter.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.adapter.BaseRecycleViewAdapter;
import com.galmetra.android.defaults.dis.util.FormatCurrentDataUtil;
import com.galmetra.android.defaults.dis.util.GlideCircleTransform;
import com.galmetra.android.defaults.dis.view.CommentListView;
import com.galmetra.android.defaults.els.domain.ElsCourseCommentReply;
import com.galmetra.android.defaults.els.presenter.ElsDiscussDetailPresenter;
import com.galmetra.android.defaults.els.view.DetailCommentListView;
import com.galmetra.android.defaults.els.widget.ElsDiscussDeleteDialog;

public class DiscussDetailRecyclerAdapter extends BaseRecycleViewAdapter<ElsCourseCommentReply,RecyclerView.ViewHolder> {

  private Context mContext;
  private ElsDiscussDetailPresenter elsDiscussDetailPresenter;
  /**
   * Index the discussion had in the list it was opened from; sent as the row argument when a
   * top-level delete is confirmed.
   */
  private int positionFromFragment;

  /** 记录上一次点击事件的时间    防止过快点击*/
  private long lastClickTime = 0;
  /**  最小点击间隔时间    防止过快点击 */
  public static final int MIN_CLICK_DELAY_TIME = 2000;

  public DiscussDetailRecyclerAdapter(Context context, ElsDiscussDetailPresenter elsDiscussDetailPresenter, int position){
    this.mContext = context;
    this.elsDiscussDetailPresenter = elsDiscussDetailPresenter;
    this.positionFromFragment = position;
  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated against parent without attaching, so the RecyclerView adds the view itself and the
    // parent's layout params apply; viewType is ignored since there is a single row type.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.els_discuss_detail_item, parent, false);
    RecyclerView.ViewHolder viewHolder = new DiscussViewHolder(view);
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final DiscussViewHolder viewHolder = (DiscussViewHolder) holder;
    fillHolderWithData(viewHolder,datas.get(position),position);
  }

  /**
   * 填充数据
   * @param holder
   * @param position
   */
  private void fillHolderWithData(final DiscussViewHolder holder , final ElsCourseCommentReply elsCourseCommentReply, final int position)
  {
    // 设置头像
    Glide.with(MainApplication.getContext()).load(elsCourseCommentReply.getFaceUrl())
        .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.color.bg_no_photo)
        .transform(new BitmapTransformation[]{new GlideCircleTransform(MainApplication.getContext())})
        .error(R.drawable.user_head_img_default_cover).into(holder.commentFaceImg);

    holder.commentName.setText(elsCourseCommentReply.getCreator().getUserName());

    // Needed because the nested-list listener's own position parameter hides this one.
    final int circlePosition = position;

    // A null createTime leaves the recycled view's previous text in place.
    if (elsCourseCommentReply.getCreateTime() != null) {
      holder.commentTime
          .setText(FormatCurrentDataUtil.getDate(elsCourseCommentReply.getCreateTime().longValue()));
    }

    holder.commentContent.setText(elsCourseCommentReply.getContent());
    // Hidden when there are no nested replies, so a recycled row does not show old ones.
    if (elsCourseCommentReply.getDiscussList() != null && elsCourseCommentReply.getDiscussList().size() > 0) {
      holder.commentList.setVisibility(View.VISIBLE);
      holder.commentList .setDatas(elsCourseCommentReply.getDiscussList());
    } else {
      holder.commentList.setVisibility(View.GONE);
    }

    // 判断删除按钮的显示
    if (MainApplication.getUserId_2().equals(elsCourseCommentReply.getCreator().getUserId())) {
      // Shown only for the current user's own comment; otherwise hidden, which also resets a
      // recycled row.
      holder.commentDelete.setVisibility(View.VISIBLE);
      holder.commentDelete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          final ElsDiscussDeleteDialog deleteDialog = new ElsDiscussDeleteDialog(mContext);
          deleteDialog.show();
          deleteDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              // Reports positionFromFragment rather than this row's index, with -1 as the third
              // argument, the same form the list screen uses for top-level deletions.
              elsDiscussDetailPresenter.deleteReply(elsCourseCommentReply.getDiscussId(),positionFromFragment,-1);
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

    holder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
      @Override
      public void onItemClick(final int position) {

        // 防多次点击
        if(System.currentTimeMillis() - lastClickTime >= MIN_CLICK_DELAY_TIME){
          // The first tap always passes because lastClickTime starts at 0. The timestamp is stored
          // before the ownership check, so any accepted tap, even on another user's reply, starts
          // the window. Taps at 0 ms and 1500 ms drop the second; a tap at 2000 ms passes.
          lastClickTime = System.currentTimeMillis();
          if (MainApplication.getUserId_2().equals(elsCourseCommentReply.getDiscussList().get(position)
              .getCreator().getUserId())) {
            final ElsDiscussDeleteDialog deleteDialog = new ElsDiscussDeleteDialog(mContext);
            deleteDialog.show();
            deleteDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                // Passes the reply's index in the nested list, then this row's index.
                elsDiscussDetailPresenter.deleteReply(elsCourseCommentReply.getDiscussList().get(position).getDiscussId(),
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
      }
    });

  }


  @Override
  public int getItemCount() {
    // A null list counts as empty.
    return datas == null ? 0 : datas.size();
  }

  /**
   * 定义列表项的Holder对象
   */
  class DiscussViewHolder extends RecyclerView.ViewHolder{

    ImageView commentFaceImg;
    TextView commentName;
    TextView commentTime;
    TextView commentContent;
    DetailCommentListView commentList;
    TextView commentDelete;

    /**
     * Each child view is looked up once per holder and reused on every later bind.
     */
    public DiscussViewHolder(View itemView) {
      super(itemView);
      commentFaceImg = (ImageView) itemView
          .findViewById(R.id.els_detail_discuss_detail_item_face_img);
      commentName = (TextView) itemView
          .findViewById(R.id.els_detail_discuss_detail_item_name_text);
      commentTime = (TextView) itemView
          .findViewById(R.id.els_detail_discuss_detail_item_time_text);
      commentContent = (TextView) itemView
          .findViewById(R.id.els_detail_discuss_detail_item_content_text);
      commentList = (DetailCommentListView) itemView
          .findViewById(R.id.els_detail_discuss_detail_item_comment_list);
      commentDelete = (TextView) itemView
          .findViewById(R.id.els_detail_discuss_item_delete);
    }
  }

}
