/*
 * Binds a list of colleague-circle notifications (ColleagueComment) to RecyclerView rows, each
 * inflated from one layout into a MessageCircleViewHolder. onBindViewHolder first resets the row's
 * optional views. It then shows the comment text or a praise or reward marker, a shared-resource
 * preview or message text or picture, and the sender's circular avatar. Row clicks go to the
 * CirclePresenter set through setCirclePresenter, which must be set before any click. getPage
 * keeps one Page whose number advances on each non-reload call, isRead decides whether the last
 * row offers the 'more' view, and one click-debounce time is shared by all rows.
 */
package com.galmetra.android.defaults.dis.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.adapter.viewHolder.MessageCircleViewHolder;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleMessageActivity;
import com.galmetra.android.defaults.dis.util.GlideCircleTransform;
import com.galmetra.android.defaults.dis.view.DisMessageDialog;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.Page;

public class CircleMessageAdapter extends BaseRecycleViewAdapter<ColleagueComment, RecyclerView.ViewHolder> {

    /**
     * 最小间隔时间
     */
    public static final int MIN_CLICK_DELAY_TIME = 2000;
    /**
     * Source tag sent with every detail request made from a row click.
     */
    public static final String FROM = "message";
    private Context context;
    /**
     * While false, the last bound row shows the 'more' view; since visibility is only set during
     * binding, rows must be rebound after setRead for a change to appear.
     */
    private boolean isRead;
    /**
     * Receives the delete, detail and dialog actions; stays null until setCirclePresenter is
     * called.
     */
    private CirclePresenter<ColleagueComment> presenter;
    /**
     * 上一次点击的时间
     */
    private long lastClickTime = 0;
    /**
     * Created lazily by getPage and reused, so the page number survives between loads.
     */
    private Page<ColleagueComment> workPages;

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setCirclePresenter(CirclePresenter presenter){
        this.presenter = presenter;
    }

    public CircleMessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only one row layout exists, so every position reports type 0.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent only supplies layout params and the RecyclerView
        // itself adds the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dis_messge_item, parent, false);
        RecyclerView.ViewHolder viewHolder;
        viewHolder = new MessageCircleViewHolder(view);
        return viewHolder;
    }

    /**
     * Keeps one page across calls, so when reload is false the number is one past the previous
     * page.
     */
    public Page<ColleagueComment> getPage(boolean reload){
        // The first call creates the page with 20 rows per page; later calls keep that size.
        if(workPages == null){
            workPages = new Page<>();
            workPages.setPageSize(20);
        }
        // Example: a reload gives page 1, then two calls with false give pages 2 and 3.
        if(reload){
            workPages.setPageNo(1);
        }else{
            workPages.setPageNo(workPages.getPageNo()+1);
        }
        return workPages;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // The cast holds because onCreateViewHolder creates only MessageCircleViewHolder.
        final MessageCircleViewHolder holder = (MessageCircleViewHolder) viewHolder;
        final ColleagueComment circleItem = datas.get(position);

        String headImg = circleItem.getFaceUrl();
        String contentImg = circleItem.getMessagePic();

        // Only the final row shows the 'more' view, and only while isRead is false; every other
        // row hides it explicitly because holders are recycled.
        if(position == datas.size()-1 && !isRead){
            holder.disMessageMore.setVisibility(View.VISIBLE);
        }else {
            holder.disMessageMore.setVisibility(View.GONE);
        }

        // Opens the full message screen, then finishes the Activity hosting this row, which is
        // found by walking the row's context chain.
        holder.disMessageMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DisWorkCircleMessageActivity.class);
                context.startActivity(intent);
                getActivityFromView(holder.itemView).finish();
            }
        });

        // Starts from a clean state because a recycled holder may still show views from its
        // previous item. The branches below turn on only what this item needs, so an item matching
        // no branch keeps all five views hidden.
        holder.disMessageCommentTv.setVisibility(View.GONE);
        holder.disMessageCommentPriseIv.setVisibility(View.GONE);
        holder.disMessageReward.setVisibility(View.GONE);
        holder.disMessageContentTv.setVisibility(View.GONE);
        holder.disMessageContentIv.setVisibility(View.GONE);

        // Non-blank comment text takes priority over commentType. Otherwise AGREE shows the praise
        // icon, REWARD shows the reward marker, and any other type shows neither.
        if (StringUtils.isNotBlank(circleItem.getContent())){
            holder.disMessageCommentTv.setVisibility(View.VISIBLE);
            holder.disMessageCommentPriseIv.setVisibility(View.GONE);
            holder.disMessageReward.setVisibility(View.GONE);
            holder.disMessageCommentTv.setText(circleItem.getContent());
        }else if (StringUtils.isNotBlank(circleItem.getCommentType())){

            if ("AGREE".equals(circleItem.getCommentType())){
                holder.disMessageCommentTv.setVisibility(View.GONE);
                holder.disMessageReward.setVisibility(View.GONE);
                holder.disMessageCommentPriseIv.setVisibility(View.VISIBLE);
            }else if ("REWARD".equals(circleItem.getCommentType())){
                holder.disMessageCommentTv.setVisibility(View.GONE);
                holder.disMessageCommentPriseIv.setVisibility(View.GONE);
                holder.disMessageReward.setVisibility(View.VISIBLE);
            }
        }

        // With a share attached, non-blank messageContent wins. Otherwise resourceType picks the
        // image: bundled defaults for els, QA and KM, the share's own imageUrl for STUDY_BILL,
        // QTK_TRACK and QTK_ALBUM, and nothing for any other type.
        if (circleItem.getImColleagueShare() != null){
            String resourceType = circleItem.getImColleagueShare().getResourceType();
            if (StringUtils.isNotBlank(circleItem.getMessageContent())){
                holder.disMessageContentTv.setVisibility(View.VISIBLE);
                holder.disMessageContentIv.setVisibility(View.GONE);
                holder.disMessageContentTv.setText(circleItem.getMessageContent());
            }else if (resourceType.equals("els")){
                holder.disMessageContentIv.setVisibility(View.VISIBLE);
                holder.disMessageContentTv.setVisibility(View.GONE);
                Glide.with(context).load(R.drawable.dis_message_default_course_img).into(holder.disMessageContentIv);
            }else if(resourceType.equals("QA")){
                holder.disMessageContentIv.setVisibility(View.VISIBLE);
                holder.disMessageContentTv.setVisibility(View.GONE);
                Glide.with(context).load(R.drawable.dis_message_default_qa_img).into(holder.disMessageContentIv);
            }else if(resourceType.equals("KM")){
                holder.disMessageContentIv.setVisibility(View.VISIBLE);
                holder.disMessageContentTv.setVisibility(View.GONE);
                Glide.with(context).load(R.drawable.dis_message_default_km_img).into(holder.disMessageContentIv);
            }else if(resourceType.equals("STUDY_BILL") || resourceType.equals("QTK_TRACK") ||
                    resourceType.equals("QTK_ALBUM")){
                holder.disMessageContentIv.setVisibility(View.VISIBLE);
                holder.disMessageContentTv.setVisibility(View.GONE);
                Glide.with(context).load(circleItem.getImColleagueShare().getImageUrl()).into(holder.disMessageContentIv);
            }
        }else {
            // Without a share, a non-blank picture URL is checked before the text, so an item with
            // both shows only the picture.
            if (StringUtils.isNotBlank(circleItem.getMessagePic())){
                holder.disMessageContentIv.setVisibility(View.VISIBLE);
                holder.disMessageContentTv.setVisibility(View.GONE);
                Glide.with(context).load(contentImg).into(holder.disMessageContentIv);
            }else if(StringUtils.isNotBlank(circleItem.getMessageContent())){
                holder.disMessageContentTv.setVisibility(View.VISIBLE);
                holder.disMessageContentIv.setVisibility(View.GONE);
                holder.disMessageContentTv.setText(circleItem.getMessageContent());
            }
        }

        holder.disMessageName.setText(circleItem.getNickName());
        holder.disMessageTime.setText(circleItem.getDateString());
        // The avatar is cropped to a circle, the default cover shows while loading and on failure,
        // and DiskCacheStrategy.ALL caches both the fetched and the transformed image.
        Glide.with(context)
                .load(headImg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.user_head_img_default_cover)
                .transform(new GlideCircleTransform(context))
                .error(R.drawable.user_head_img_default_cover)
                .into(holder.disMessageFace);

        // Deletes by the item's commentId, not its messageId.
        holder.disMessageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteMessageCircle(circleItem.getCommentId());
            }
        });

        // deleteAll is a single static view on the message screen, so each bind replaces its
        // listener. The dialog therefore receives the item and position of the most recently bound
        // row.
        DisWorkCircleMessageActivity.deleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisMessageDialog disMessageDialog = new DisMessageDialog(context,presenter,circleItem,position);
                disMessageDialog.show();
            }
        });

        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lastClickTime is an adapter field, so the 2000 ms window covers clicks on all
                // rows. A click at T opens details, one at T+1500 is dropped, and one at T+2000
                // goes through.
                long nowClickTime = System.currentTimeMillis();
                //根据设置的间隔进行消息过滤操作
                if((nowClickTime-lastClickTime) >= MIN_CLICK_DELAY_TIME){
                    lastClickTime = nowClickTime;
                    presenter.getColleagueDetail(circleItem.getMessageId(),context,FROM);
                }
            }
        });
    }

    /**
     * Walks the ContextWrapper base contexts from the view's context until one is an Activity.
     * Returns null when the chain ends without one, as with an application context.
     */
    public static Activity getActivityFromView(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }

        return null;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Adds nothing beyond the superclass behavior.
        super.onViewAttachedToWindow(holder);
    }
}
