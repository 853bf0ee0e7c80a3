/*
 * Lists KmKnowledgeDetail items in a RecyclerView. Each row shows a type-based cover icon, the
 * name, a view count and the creation time, and a tap opens the item's km_user detail page in
 * AppWebViewActivity. One list field feeds getItemCount and onBindViewHolder, and updateData hands
 * a new list to homeHandler, which replaces the field and calls notifyDataSetChanged. The cover
 * depends first on knowledgeType and, for documents, on the stored file name.
 */
package com.galmetra.android.defaults.res.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.res.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ResLatestKMAdapter extends RecyclerView.Adapter<ResLatestKMAdapter.KmViewHolder>{

    private List<KmKnowledgeDetail> mKmKnowledgeDetails;

    private Fragment mFragment;

    public ResLatestKMAdapter(List<KmKnowledgeDetail> kmKnowledgeDetailList,Fragment fragment){

        this.mFragment = fragment;
        this.mKmKnowledgeDetails = kmKnowledgeDetailList;
    }

    /**
     * Bound to the Looper of the thread that constructs the adapter, so the list swap and the
     * refresh run on that thread.
     */
    private Handler homeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg != null) {
                mKmKnowledgeDetails = (List<KmKnowledgeDetail>) msg.obj;
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Works asynchronously: the old list stays in use until homeHandler processes the message.
     */
    public void updateData(final List<KmKnowledgeDetail> latestCourseList){
        new Thread(new Runnable() {
            public void run() {
                Message message = new Message();
                message.obj = latestCourseList;
                homeHandler.sendMessage(message);
            }
        }).start();
    }

    @Override
    public KmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.res_index_latset_km_item,null);
        KmViewHolder viewHolder = new KmViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mKmKnowledgeDetails == null ? 0 : mKmKnowledgeDetails.size();
    }

    @Override
    public void onBindViewHolder(KmViewHolder holder, int position) {
        final KmKnowledgeDetail courseInfo = mKmKnowledgeDetails.get(position);
        // A null entry binds nothing and gets no click listener.
        if(courseInfo != null) {
            //设置默认资源图片
            if (courseInfo.getKnowledgeType() != null) {
                //文档
                if (courseInfo.getKnowledgeType().compareTo("DOC") == 0 && courseInfo.getStoredFileName() != null) {
                    // The tests run in order on the lowercased file name. "Plan.DOCX" becomes
                    // "plan.docx" and shows km_word. "deck.pptx" skips the word/doc test and shows
                    // km_ppt. A name matching none of the three sets no cover in this bind. A DOC
                    // item with a null file name falls through to the later branches and ends with
                    // the title image.
                    if(courseInfo.getStoredFileName().toLowerCase().contains("word")||courseInfo.getStoredFileName().toLowerCase().contains("doc")){
                        ImageLoader.setRoundCornerCoverImage(holder.cover, "", R.drawable.km_word);
                    }else if(courseInfo.getStoredFileName().toLowerCase().contains("ppt")){
                        ImageLoader.setRoundCornerCoverImage(holder.cover, "", R.drawable.km_ppt);
                    }else if(courseInfo.getStoredFileName().toLowerCase().contains("pdf")){
                        ImageLoader.setRoundCornerCoverImage(holder.cover, "", R.drawable.km_pdf);
                    }
                }   //图片
                else if (courseInfo.getKnowledgeType().compareTo("PIC") == 0) {
                    ImageLoader.setRoundCornerCoverImage(holder.cover, "", R.drawable.km_image);
                } //视频
                else if (courseInfo.getKnowledgeType().compareTo("VIDEO") == 0) {
                    ImageLoader.setRoundCornerCoverImage(holder.cover, "", R.drawable.km_video);
                } else if (courseInfo.getKnowledgeType().compareTo("AUDIO") == 0) {
                    ImageLoader.setRoundCornerCoverImage(holder.cover, "", R.drawable.km_audio);
                }  //h5
                else if (courseInfo.getKnowledgeType().contains("ONLINE")) {
                    ImageLoader.setRoundCornerCoverImage(holder.cover, "", R.drawable.km_h5);
                }
                else {
                    ImageLoader.setRoundCornerCoverImage(holder.cover, courseInfo.getTitleImgagePath(), R.drawable.default_cover_km);
                }
            } else {
                ImageLoader.setRoundCornerCoverImage(holder.cover, courseInfo.getTitleImgagePath(), R.drawable.default_cover_km);
            }
            holder.title.setText(courseInfo.getKnowledgeName());
            // Both branches show the count as plain digits, with zero written out as "0".
            if(courseInfo.getViewCnt() == 0){
                holder.count.setText("0");
            }else{
                holder.count.setText(courseInfo.getViewCnt() + "");
            }
            // createTime is read as epoch milliseconds, and 0 leaves the date text untouched.
            // Formatting uses the device's default time zone and locale.
            if(courseInfo.getCreateTime() != 0) {
                long timeStamp = courseInfo.getCreateTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                // Converting the long to a String and back gives the same value, so this equals
                // new Date(timeStamp).
                String sd = sdf.format(new Date(Long.parseLong(String.valueOf(timeStamp))));
                holder.date.setText(sd);
            }
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TbcFastClickUtil.isFastDoubleClick()) {
                        // file type is taken from the last three characters of the stored file name
                        String fileType = "";
                        String fileName = courseInfo.getStoredFileName();
                        // For example, "report.pdf" gives "pdf" and "notes.docx" gives "ocx". A
                        // null or empty name, or one of up to three characters, leaves fileType
                        // empty.
                        if(StringUtils.isNotEmpty(fileName) && fileName.length() > 3){
                            fileType = fileName.substring(fileName.length() - 3);
                        }
                        // The knowledge id and fileType build the km_user detail link, which
                        // LinkUtil formats with the SEARCH tag before it becomes the url extra.
                        String url = LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("km_user", courseInfo.getKnowledgeId(), fileType), "SEARCH");
                        String title = MobileAppUtil.getAppDefaultName("km_user",null);
                        Intent intent = new Intent(mFragment.getActivity(), AppWebViewActivity.class);
                        intent.putExtra("url",url);
                        intent.putExtra("title",title);
                        intent.putExtra("appCode", "km_user");
                        mFragment.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Caches the five row views found in res_index_latset_km_item.
     */
    public class KmViewHolder extends RecyclerView.ViewHolder{


        LinearLayout itemLayout;
        ImageView cover;
        TextView title;
        TextView date;
        TextView count;

        public KmViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout)itemView.findViewById(R.id.res_latest_km_list_item_layout);
            cover = (ImageView)itemView.findViewById(R.id.res_latest_km_cover);
            title = (TextView)itemView.findViewById(R.id.res_latest_km_title);
            date = (TextView)itemView.findViewById(R.id.res_latest_km_date);
            count = (TextView)itemView.findViewById(R.id.res_latest_km_count);
        }

    }
}
