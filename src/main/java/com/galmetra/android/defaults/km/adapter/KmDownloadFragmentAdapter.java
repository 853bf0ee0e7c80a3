/*
 * Lists downloaded knowledge items in a RecyclerView, showing for each a cover from its file type,
 * its name and a labelled type. Binding stores the item's knowledge id in the row view's tag. The
 * click listener set when the row is created reads that tag, so a recycled row opens
 * KnowledgeDownloadActivity for the item it currently shows.
 */
package com.galmetra.android.defaults.km.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.km.ui.KnowledgeDownloadActivity;
import com.galmetra.android.defaults.km.util.KmUtil;

import java.util.List;

public class KmDownloadFragmentAdapter extends RecyclerView.Adapter<KmDownloadFragmentAdapter.ViewHolder> {

    LayoutInflater mLayoutInflater;
    Fragment mFragment;
    private List<KnowledgeInfo> mKnowledgeInfos;

    /**
     * Only stores the list reference, and sends no change notification to the RecyclerView.
     */
    public void setmKnowledgeInfos(List<KnowledgeInfo> mKnowledgeInfos) {
        this.mKnowledgeInfos = mKnowledgeInfos;
    }

    public KmDownloadFragmentAdapter(Fragment fragment) {

        // Needs a fragment attached to an activity, since the inflater comes from getActivity().
        mLayoutInflater = LayoutInflater.from(fragment.getActivity());
        mFragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = mLayoutInflater.inflate(R.layout.course_download_fragment_item, parent, false);

        ViewHolder holder = new ViewHolder(convertView);
        // Attached once per created view, not per bind, so the id comes from the tag at click time
        // rather than from a captured item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = (String) v.getTag();

                Intent intent = new Intent();
                intent.setClass(mFragment.getActivity(), KnowledgeDownloadActivity.class);
                intent.putExtra("knowledgeId", id);
                mFragment.getActivity().startActivity(intent);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        KnowledgeInfo knowledgeInfo = mKnowledgeInfos.get(position);
        // Sets the tag that the click listener in onCreateViewHolder reads as the knowledge id.
        holder.itemView.setTag(knowledgeInfo.getKnowledgeId());
        String fileType = knowledgeInfo.getFileType();
        holder.coverImageView.setImageResource(KmUtil.getFileTypeCover(fileType));
        holder.nameTextView.setText(knowledgeInfo.getKnowledgeName());
        // The text is the category label followed straight by the raw type string, with no
        // separator added.
        holder.fileTypeView.setText(mFragment.getString(R.string.dm_status_category) + knowledgeInfo.getFileType());
    }

    @Override
    public int getItemCount() {

        // Returns 0 while no list has been set, so the adapter can be attached before data
        // arrives.
        return mKnowledgeInfos != null ? mKnowledgeInfos.size() : 0;
    }

    /**
     * Looks up the three child views once per row so binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImageView;
        private TextView nameTextView;
        private TextView fileTypeView;

        public ViewHolder(View itemView) {
            super(itemView);

            coverImageView = (ImageView) itemView.findViewById(R.id.course_download_fragment_course_cover);
            nameTextView = (TextView) itemView.findViewById(R.id.course_download_fragment_course_name);
            fileTypeView = (TextView) itemView.findViewById(R.id.course_download_fragment_course_sco_sum);
        }
    }
}
