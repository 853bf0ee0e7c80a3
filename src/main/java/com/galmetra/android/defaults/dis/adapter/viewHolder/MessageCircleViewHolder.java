/*
 * Caches the child views of one message row. The constructor looks each one up by id from the
 * inflated item view, and the adapter then reads and writes the public fields when binding,
 * avoiding repeated findViewById calls.
 */
package com.galmetra.android.defaults.dis.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

public class MessageCircleViewHolder extends RecyclerView.ViewHolder {

    public TextView disMessageName;
    public TextView disMessageTime;
    public TextView disMessageDelete;
    public TextView disMessageCommentTv;
    public TextView disMessageContentTv;
    public TextView disMessageMore;
    public ImageView disMessageContentIv;
    public ImageView disMessageCommentPriseIv;
    public ImageView disMessageReward;
    public ImageView disMessageFace;
    public LinearLayout content;


    /**
     * Each lookup returns null when the id is absent from the inflated layout, and a cast throws
     * ClassCastException if the id names a view of another type. So itemView must come from a
     * layout that holds all eleven ids with matching view types.
     */
    public MessageCircleViewHolder(View itemView) {
        super(itemView);
        disMessageFace=(ImageView) itemView.findViewById(R.id.message_headIv);
        disMessageCommentTv=(TextView) itemView.findViewById(R.id.message_commentTv);
        disMessageCommentPriseIv =(ImageView) itemView.findViewById(R.id.message_priseIv);
        disMessageName=(TextView) itemView.findViewById(R.id.message_nameTv);
        disMessageTime=(TextView) itemView.findViewById(R.id.message_timeTv);
        disMessageContentTv=(TextView) itemView.findViewById(R.id.message_contentTv);
        disMessageContentIv=(ImageView) itemView.findViewById(R.id.message_contentIv);
        disMessageDelete=(TextView) itemView.findViewById(R.id.message_delete);
        disMessageMore=(TextView) itemView.findViewById(R.id.dis_message_more);
        disMessageReward=(ImageView) itemView.findViewById(R.id.message_rewardIv);
        content=itemView.findViewById(R.id.content);
    }

}
