package com.galmetra.android.defaults.link.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.app.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选联系人横向列表: one round avatar with the name under it per selected contact; a tap hands the
 * contact to the listener (which removes it from the selection).
 */
public class LinkSelectedAdapter extends RecyclerView.Adapter<LinkSelectedAdapter.SelectedHolder> {

    private Context mContext;
    private List<EimContacts> mData = new ArrayList<EimContacts>();
    private onItemClickListener mListener;

    public LinkSelectedAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 设置已选联系人；传入的列表被复制，之后对它的修改需再次调用本方法才会显示
     */
    public void setData(List<EimContacts> data) {
        mData = data != null ? new ArrayList<EimContacts>(data) : new ArrayList<EimContacts>();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public SelectedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout itemView = new LinearLayout(context);
        itemView.setOrientation(LinearLayout.VERTICAL);
        itemView.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(context, 5);
        itemView.setPadding(padding, padding, padding, padding);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(dp(context, 60), ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView avatar = new ImageView(context);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        itemView.addView(avatar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        TextView name = new TextView(context);
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        name.setGravity(Gravity.CENTER);
        itemView.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SelectedHolder(itemView, avatar, name);
    }

    @Override
    public void onBindViewHolder(SelectedHolder holder, int position) {
        final EimContacts contacts = mData.get(position);
        holder.name.setText(contacts.getUserName());
        ImageLoader.setRoundImageView(holder.avatar, contacts.getFaceUrl(), R.drawable.link_terminal, mContext);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(contacts);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    static class SelectedHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;

        SelectedHolder(View itemView, ImageView avatar, TextView name) {
            super(itemView);
            this.avatar = avatar;
            this.name = name;
        }
    }

    public interface onItemClickListener {
        void onClick(EimContacts contacts);
    }
}
