/*
 * Feeds a RecyclerView with contact avatar cells. The constructor decides once, from the list
 * size, whether cells use the large or small avatar layout, and whether to pad the list with a
 * null entry at each end. getItemViewType marks those padding entries, and onCreateViewHolder
 * turns them into invisible cells. The span lookup installed on attach widens the padding cells so
 * a short row stays centered. Each real entry is bound to a holder that loads the contact's face
 * image and starts its loading animation.
 */
package com.galmetra.android.defaults.link.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.adapter.BaseRecycleViewAdapter;
import com.galmetra.android.defaults.link.widget.CircularZoomLoadingAnim;

import java.util.List;

public class LinkMainAdapter extends BaseRecycleViewAdapter {

    /**
     * This is the caller's own list, not a copy. The constructor's padding inserts nulls into it,
     * and every later size or position check counts those nulls.
     */
    private List<EimContacts> mData;
    /**
     * True when fewer than 6 contacts were passed in. Every non-padding cell then uses the large
     * layout and spans 2 columns instead of 1.
     */
    private boolean isLarge;
    /**
     * True only when padding nulls were inserted. That needs fewer than 5 contacts, so it also
     * implies isLarge.
     */
    private boolean isAddEmpty;
    /**
     * View-type id for padding cells. getItemViewType returns it, and both onCreateViewHolder and
     * the span lookup test against it.
     */
    private static final int EMPTY_VIEW = 10086;

    public LinkMainAdapter(List<EimContacts> list) {
        this.mData = list;
        // Sizes are read before padding. For example, 5 contacts give the large layout with no
        // padding, and 6 give small cells.
        if (mData != null && mData.size() < 6) {
            isLarge = true;
        }
        // Pad short lists with an empty cell on each side so the avatars stay centered
        if (mData != null && mData.size() < 5) {
            isAddEmpty = true;
            // An empty list is padded too and becomes two nulls. The list must accept add: a
            // fixed-size or unmodifiable list throws UnsupportedOperationException here.
            mData.add(0, null);
            mData.add(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Padding cells reuse the large avatar layout so they keep its size, and EmptyHolder then
        // hides their contents.
        if (viewType == EMPTY_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.link_contacts_avatar_large_item, parent, false);
            holder = new EmptyHolder(view);
        } else {
            if (!isLarge) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.link_contacts_avatar_small_item, parent, false);
                holder = new SHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.link_contacts_avatar_large_item, parent, false);
                holder = new LHolder(view);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // EmptyHolder cells match neither branch, so the null padding entries never reach bind.
        if (holder instanceof SHolder) {
            ((SHolder) holder).bind(mData.get(position));
        } else if (holder instanceof LHolder) {
            ((LHolder) holder).bind(mData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the padding nulls, so 3 contacts report 5 items.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first and last positions are padding, and only when padding was added. All
        // other positions use the base adapter's view type.
        if (isLarge && isAddEmpty && (position == 0 || position == mData.size() - 1)) {
            return EMPTY_VIEW;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only if a GridLayoutManager is already set when the adapter
        // is attached. Any other manager gets no span rules.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Padded lists add up to 10 spans. With 3 contacts the list holds 5 items:
                    // each contact spans 2 and each padding cell spans 5 - 5 + 2 = 2, giving 2 + 6
                    // + 2 = 10. With 1 contact it is 4 + 2 + 4. An unpadded large list of 5 also
                    // totals 10, while small cells take 1 span each.
                    return (mData != null && getItemViewType(position) == EMPTY_VIEW) ? (5 - mData.size() + 2) : (isLarge ? 2 : 1);
                }
            });
        }
    }

    public class SHolder extends RecyclerView.ViewHolder {
        private ImageView avatar_small;
        private CircularZoomLoadingAnim link_loading_small;
        private RelativeLayout link_loading_back_small;

        public SHolder(View itemView) {
            super(itemView);
            avatar_small = (ImageView) itemView.findViewById(R.id.avatar_small);
            link_loading_small = (CircularZoomLoadingAnim) itemView.findViewById(R.id.link_loading_small);
            link_loading_back_small = (RelativeLayout) itemView.findViewById(R.id.link_loading_back_small);
        }

        public void bind(EimContacts contacts) {
            // Loads the contact's face URL into the avatar, passing the link_terminal drawable,
            // two 80dp sizes and a 2dp value. The contact must be non-null here.
            ImageLoader.setRoundCornerCoverImage(avatar_small, contacts.getFaceUrl(),
                    R.drawable.link_terminal,
                    ResourcesUtils.getDimen(R.dimen.mc_dp_80), ResourcesUtils.getDimen(R.dimen.mc_dp_80),
                    ResourcesUtils.getDimen(R.dimen.mc_dp_2));
            // The animation is started on every bind, including when a recycled holder is rebound.
            link_loading_small.startAnim();
        }
    }

    /**
     * Large-layout counterpart of SHolder, used when fewer than 6 contacts were passed. It uses
     * 100dp image sizes and the large view ids.
     */
    public class LHolder extends RecyclerView.ViewHolder {
        private ImageView avatar_large;
        private CircularZoomLoadingAnim link_loading_large;
        private RelativeLayout link_loading_back_large;

        public LHolder(View itemView) {
            super(itemView);
            avatar_large = (ImageView) itemView.findViewById(R.id.avatar_large);
            link_loading_large = (CircularZoomLoadingAnim) itemView.findViewById(R.id.link_loading_large);
            link_loading_back_large = (RelativeLayout) itemView.findViewById(R.id.link_loading_back_large);
        }

        public void bind(EimContacts contacts) {
            ImageLoader.setRoundCornerCoverImage(avatar_large, contacts.getFaceUrl(),
                    R.drawable.link_terminal,
                    ResourcesUtils.getDimen(R.dimen.mc_dp_100),
                    ResourcesUtils.getDimen(R.dimen.mc_dp_100), ResourcesUtils.getDimen(R.dimen.mc_dp_2));
            link_loading_large.startAnim();
        }
    }

    /**
     * Hidden padding cell with no bind step. INVISIBLE, unlike GONE, keeps the hidden views taking
     * up layout space, so the cell keeps its height.
     */
    public class EmptyHolder extends RecyclerView.ViewHolder {
        private ImageView avatar_large;
        private RelativeLayout link_loading_back_large;

        public EmptyHolder(View itemView) {
            super(itemView);
            avatar_large = (ImageView) itemView.findViewById(R.id.avatar_large);
            link_loading_back_large = (RelativeLayout) itemView.findViewById(R.id.link_loading_back_large);
            avatar_large.setVisibility(View.INVISIBLE);
            link_loading_back_large.setVisibility(View.INVISIBLE);
        }
    }
}
