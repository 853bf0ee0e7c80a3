/*
 * Lists the classmates of one activity, with a letter header wherever the pinyin initial changes,
 * and opens a contact page for a tapped row. onCreate reads the activity, group and manager ids,
 * builds the page and asks the presenter for the list. showAlumniList then hands the list to the
 * adapter and toggles an empty hint. The group and manager ids are only passed on to the contact
 * page on each tap.
 */
package com.galmetra.android.defaults.tam.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.tam.presenter.TamAlumniPresenter;
import com.galmetra.android.defaults.tam.util.TamPageUtil;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.tam.view.TamAlumniView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活动-所有的同学：按拼音分组列出参加活动的同学，点击查看同学详情。
 * Extras: "activityId", "activity_group_id", "activity_charge_preson_id".
 */
public class TamAlumniActivity extends BaseAppCompatActivity implements TamAlumniView {

    private TamAlumniPresenter mPresenter;
    private String mActivityId;
    private String mGroupId;
    /**
     * Passed unchanged, together with the group id, to the contact page on each tap.
     */
    private String mManagerIds;
    private AlumniAdapter mAdapter;
    private TextView mEmptyHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityId = getIntent().getStringExtra("activityId");
        mGroupId = getIntent().getStringExtra("activity_group_id");
        mManagerIds = getIntent().getStringExtra("activity_charge_preson_id");
        initComponents();
        mPresenter = new TamAlumniPresenter(this);
        // Requested after the views exist, because showAlumniList writes into the adapter and the
        // hint.
        mPresenter.getUserIdListByActivityId(mActivityId);
    }

    private void initComponents() {
        LinearLayout page = TamPageUtil.createPage(this, "所有的同学");
        ListView listView = new ListView(this);
        listView.setBackgroundColor(Color.WHITE);
        mAdapter = new AlumniAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight to the adapter's list because the list view has no
                // header rows.
                EimContacts contacts = mAdapter.getItem(position);
                TamUtil.openContactsInfoActivity(TamAlumniActivity.this, contacts.getUserId(),
                        contacts.getUserName(), mManagerIds, mGroupId);
            }
        });
        TamPageUtil.addContent(page, listView);
        mEmptyHint = TamPageUtil.createHint(this, "暂无同学");
        mEmptyHint.setVisibility(View.GONE);
        // Index 1 places the hint right after the page's first child instead of at the end.
        page.addView(mEmptyHint, 1);
        setContentView(page);
    }

    @Override
    public void showAlumniList(List<EimContacts> alumniList) {
        mAdapter.setData(alumniList);
        // Null or empty input clears the adapter and shows the hint.
        mEmptyHint.setVisibility(alumniList == null || alumniList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * 同学列表：拼音首字母变化处显示分组字母
     */
    private static class AlumniAdapter extends BaseAdapter {
        private final Context mContext;
        /**
         * The adapter's own list of rows. setData refills it, so later changes to the caller's
         * list don't show until setData is called again.
         */
        private final List<EimContacts> mData = new ArrayList<EimContacts>();

        AlumniAdapter(Context context) {
            mContext = context;
        }

        void setData(List<EimContacts> data) {
            mData.clear();
            // Null data leaves the list empty rather than failing.
            if (data != null) {
                mData.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public EimContacts getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Rows are built once and reused; the holder keeps the child views so binding needs no
            // lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = createRow(holder);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            EimContacts contacts = mData.get(position);
            String letter = getLetter(contacts);
            // A header shows where the letter differs from the row above, so the list should
            // arrive ordered by pinyin. For example, letters A, A, B show headers on rows 0 and 2.
            boolean firstOfGroup = position == 0 || !letter.equals(getLetter(mData.get(position - 1)));
            // Visibility is set on every bind because a recycled row may still carry a header from
            // its old position.
            holder.letterTv.setVisibility(firstOfGroup ? View.VISIBLE : View.GONE);
            holder.letterTv.setText(letter);
            holder.nameTv.setText(contacts.getUserName());
            // A failed load shows the default head; a loaded bitmap is centre-cropped and then
            // drawn as a circle by the overridden setResource.
            Glide.with(mContext).load(contacts.getFaceUrl()).asBitmap().centerCrop()
                    .placeholder(R.drawable.user_head_img_default_cover)
                    .error(R.drawable.user_head_img_default_cover)
                    .into(new BitmapImageViewTarget(holder.headIv) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory
                                    .create(mContext.getResources(), resource);
                            drawable.setCircular(true);
                            holder.headIv.setImageDrawable(drawable);
                        }
                    });
            return convertView;
        }

        /**
         * 分组字母：拼音首字母大写，非字母为"#"
         */
        private static String getLetter(EimContacts contacts) {
            // For example, pinyin zhang gives Z, 3a gives #, and null or empty gives #.
            String pinyin = contacts.getPinyin();
            if (pinyin != null && pinyin.length() > 0) {
                // Upper-casing first lets lowercase pinyin fall into the same group as uppercase.
                char first = Character.toUpperCase(pinyin.charAt(0));
                if (first >= 'A' && first <= 'Z') {
                    return String.valueOf(first);
                }
            }
            return "#";
        }

        /**
         * Builds the row as a header line over a horizontal avatar-and-name line, and stores the
         * new views in the holder.
         */
        private View createRow(ViewHolder holder) {
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            holder.letterTv = new TextView(mContext);
            holder.letterTv.setBackgroundColor(Color.parseColor("#F0F0F0"));
            holder.letterTv.setTextColor(Color.parseColor("#999999"));
            holder.letterTv.setPadding(TamPageUtil.dp(mContext, 12), TamPageUtil.dp(mContext, 4), 0,
                    TamPageUtil.dp(mContext, 4));
            row.addView(holder.letterTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout content = new LinearLayout(mContext);
            content.setOrientation(LinearLayout.HORIZONTAL);
            content.setGravity(Gravity.CENTER_VERTICAL);
            int padding = TamPageUtil.dp(mContext, 12);
            content.setPadding(padding, TamPageUtil.dp(mContext, 8), padding, TamPageUtil.dp(mContext, 8));
            row.addView(content);

            holder.headIv = new ImageView(mContext);
            LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(TamPageUtil.dp(mContext, 40),
                    TamPageUtil.dp(mContext, 40));
            // The same 12dp value gives the side padding and the gap between avatar and name.
            headParams.rightMargin = padding;
            content.addView(holder.headIv, headParams);

            holder.nameTv = new TextView(mContext);
            holder.nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.nameTv.setTextColor(Color.parseColor("#333333"));
            content.addView(holder.nameTv);
            return row;
        }

        private static class ViewHolder {
            TextView letterTv;
            ImageView headIv;
            TextView nameTv;
        }
    }
}
