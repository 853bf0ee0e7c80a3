/*
 * Supplies a paged ranking of test results for one activity, material and activity-material id,
 * where rows without a bonus score can be selected for adding one. loadData calls userExamRankPage
 * with the page and the three ids, then fetches contact records for the returned users and copies
 * face URLs onto the matching rows. The method returns the page object from the response, not the
 * one passed in. Each row shows a cup or rank number, avatar, name, correct count, time used, and
 * either the bonus text or a select toggle. Selection is kept in each TestResultInfo and reported
 * with the user id and position to the registered listener.
 */
package com.galmetra.android.defaults.tam.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.eim.util.EimUtil;
import com.galmetra.android.defaults.tam.api.TamService;
import com.galmetra.android.defaults.tam.domain.TestResultInfo;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
* @Title:        TamTestRankAddScoreAdapter.java
* @Package       com.galmetra.android.defaults.tam.adapter
* @Description:  页面adapter
*/
public class TamTestRankAddScoreAdapter extends BaseListViewAdapter<TestResultInfo> {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private String mActivityId;
    private String mMaterialId;
    private String mActMatId;
    /**
     * Set through setOnUserSelectedChangeListener and called from the toggle click handler after
     * the row's selected flag flips.
     */
    private OnUserSelectedChangeListener mOnUserSelectedChangeListener;
    /**
     * 
     * 构造函数
     * 
     * @param listView 列表控件
     * @param activityId 活动ID
     * @param materialId 资料ID
     * @param actMatId 活动资料ID
     * @param context
     */
    public TamTestRankAddScoreAdapter(TbcListView listView, String activityId, String materialId,
        String actMatId, Context context) {
        super(listView);
        this.mContext = context;
        // 初始化参数
        this.mActivityId = activityId;
        this.mMaterialId = materialId;
        this.mActMatId = actMatId;
        // 初始化inflater
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * <p>加载数据</p><br>
     * @param page
     * @return
     */
    public Page<TestResultInfo> loadData(Page<TestResultInfo> page) {
        // The incoming page's rows are cleared before the request and that page is not returned;
        // result starts null, so a failed request or an exception before it is assigned returns
        // null.
        page.setRows(null);
        Page<TestResultInfo> result = null;
        try {
            TamService tamService = ServiceManager.getCallService(TamService.class);
            Call<ResponseModel<Page<TestResultInfo>>> call = 
                tamService.userExamRankPage(page, mActivityId, mMaterialId, mActMatId);
            ResponseModel<Page<TestResultInfo>> body = call.execute().body();
            // Only a non-null body with code 1001 is taken as the result.
            if (body != null && body.getCode() == 1001) {
                // 获取名次数据
                result = body.getResult();
            }
            
            // 获取EIM人员信息
            if (result != null && result.getRows() != null) {
                // Reached only when a result page with non-null rows exists; ids are gathered from
                // those rows in order.
                Call<ResponseModel<List<EimContacts>>> eimContactsCall = 
                    EimUtil.loadContactsWithPinyinByUserIdsCall(getUserIds(result));
                ResponseModel<List<EimContacts>> model = eimContactsCall.execute().body();
                // If the contacts response is missing or carries another code, the ranking rows
                // are returned without new face URLs.
                if (model != null && model.getCode() == 1001) {
                    setUserBaseInfo(model.getResult(), result.getRows());
                }
            }
        } catch (Exception e) {
            // The exception is logged and result keeps whatever was assigned, so a failure in the
            // contacts lookup still returns the ranking page.
            LogUtil.error("获取学员排名统计失败，接口为：userScorePage", e);
        }
        
        return result;
    }

    /**
     * <p>不起作用</p><br>
     */
    protected void updateMainView(Message msg) {
    }
    
    /**
     * <p>获取每个item的视图</p><br>
     */
    protected View getItemView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated against the parent without attaching, so the item's layout parameters apply
            // and the list adds the view itself.
            convertView = mLayoutInflater.inflate(R.layout.tam_test_rank_add_score_list_item, viewGroup, false);
            initCompoments(convertView, holder);
            // The holder rides in the tag so recycled rows reuse the looked-up widgets.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        // Called for new and recycled views, so each widget state set conditionally below can
        // carry over from an earlier row when its branch is skipped.
        setComponents(holder, position);
            
        return convertView;
    }

    /**
     * <p>设置每个组件的内容</p><br>
     * @param holder
     * @param position
     */
    private void setComponents(final ViewHolder holder, final int position) {
        final TestResultInfo testResultInfo = itemList.get(position);
        // 设置奖杯
        if (testResultInfo.getUserRank() != null && testResultInfo.getUserRank() > 0) {

            // Ranks 1 to 3 get cup backgrounds with empty text; rows with a null or non-positive
            // rank change nothing.
            int ranking = testResultInfo.getUserRank();
            // Cleared first so a number left on a recycled button does not show over a cup.
            holder.rankingIcon.setText("");
            if (ranking == 1) {
                // 第一名的金牌
                holder.rankingIcon.setBackgroundResource(R.drawable.tam_golden_cup);
                
            } else if (ranking == 2) {
                // 第二名的银牌
                holder.rankingIcon.setBackgroundResource(R.drawable.tam_silver_cup);
            } else if (ranking == 3) {
                // 第三名的铜牌
                holder.rankingIcon.setBackgroundResource(R.drawable.tam_copper_cup);
            } else {
                // 其他的显示名次
                holder.rankingIcon.setBackgroundResource(R.drawable.tam_ranking_background);
                // Example: rank 5 gets the plain ranking background and the text "5".
                holder.rankingIcon.setText(ranking + "");
            }
        } 
        // 设置头像
        Glide.with(mContext).load(testResultInfo.getFaceUrl())
            .asBitmap()
            .centerCrop()
            .error(R.drawable.user_head_img_default_cover)
            .placeholder(R.drawable.user_head_img_default_cover)
            .into(new BitmapImageViewTarget(holder.headImg) {
                @Override
                protected void setResource(Bitmap resource) {
                    // The loaded bitmap is wrapped in a circular drawable before it is shown, so
                    // avatars appear round.
                    RoundedBitmapDrawable circularBitmapDrawable = 
                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    holder.headImg.setImageDrawable(circularBitmapDrawable);
                }
            });
        // 设置昵称
        holder.userNameTv.setText(testResultInfo.getUserName());
        
        // 设置正确题数
        String correctNum = ResourcesUtils.getString(R.string.tam_exitencorrect_num, 
            testResultInfo.getCountCorrect(), testResultInfo.getQuestionSum());
        // Example: 8 correct out of 10 questions formats the string resource with 8 and 10.
        holder.correctNumTv.setText(correctNum);
        
        // 设置用时
        String useTime = ResourcesUtils.getString(R.string.tam_user_time, 
            TamUtil.getUseTime(testResultInfo.getStartTime(), testResultInfo.getEndTime()));
        // TamUtil.getUseTime turns the start and end times into the value inserted into the
        // time-used string.
        holder.useTimeTv.setText(useTime);
        
        // 设置加分状态
        if (testResultInfo.getPlusScore() == null || testResultInfo.getPlusScore() < 0) {
            // 无分数时显示加分，根据选中状态显示不同背景
            holder.addScoreState.setText("");
            // With no bonus, the toggle background follows the row's selected flag, which survives
            // rebinding because it lives in the data object.
            if (testResultInfo.isSelected()) {
                holder.addScoreState.setBackgroundResource(R.drawable.tam_selected);
            } else {
                // The toggle branch clears the text, so no score text from an earlier row remains.
                holder.addScoreState.setBackgroundResource(R.drawable.tam_clead);
            }
        } else {
            // 已有分数显示分数
            holder.addScoreState.setBackgroundResource(R.color.white);
            // A bonus of zero or more shows as formatted text on a white background.
            String plusScore = ResourcesUtils.getString(R.string.tam_increase_scores, 
                testResultInfo.getPlusScore());
            holder.addScoreState.setText(plusScore);
        }
        // Reattached on every bind, capturing this row's entry, holder and position.
        holder.addScoreState.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Only rows whose bonus score is null react to clicks.
                if (testResultInfo.getPlusScore() == null) {
                    // The flag and the background change together, so the row matches its data
                    // without a rebind.
                    if (testResultInfo.isSelected()) {
                        // 点击切换为未选中状态
                        testResultInfo.setSelected(false);
                        // 更换按钮图片
                        holder.addScoreState.setBackgroundResource(R.drawable.tam_clead);
                    } else {
                        // 点击切换为选中状态
                        testResultInfo.setSelected(true);
                        // 更换按钮图片
                        holder.addScoreState.setBackgroundResource(R.drawable.tam_selected);
                    }
                    //选中改变时回调
                    mOnUserSelectedChangeListener.onUserSelectedChanged(testResultInfo.isSelected(), testResultInfo.getUserId(), position);
                }
            }
        });
    }
    
    /**
     * <p>获取活动参与人员的ID，用于获取EIM人员信息</p><br>
     * @param requestNetworkList
     * @return
     */
    private List<String> getUserIds(Page<TestResultInfo> requestNetworkList) {
        // One id per row of the page, in row order.
        List<String> userList = new ArrayList<String>();
        for (int i = 0; i < requestNetworkList.getRows().size(); i++) {
            userList.add(requestNetworkList.getRows().get(i).getUserId());
        }
        return userList;
    }
    
    /**
     * <p>根据EIM返回数据，设置用户头像</p><br>
     * @param contacts
     * @param resultInfos
     */
    private void setUserBaseInfo(List<EimContacts> contacts, List<TestResultInfo> resultInfos) {
        // For each row the first contact with an equal id supplies the face URL; unmatched rows
        // keep theirs.
        for (int i = 0; i < resultInfos.size(); i++) {
            TestResultInfo rankInfo = resultInfos.get(i);
            for (int j = 0; j < contacts.size(); j++) {
                EimContacts eimContact = contacts.get(j);
                String userId = eimContact.getUserId();
                // equals is called on the row's id, so a contact with a null id never matches.
                if (rankInfo.getUserId().equals(userId)) {
                    // 设置EIM人员信息
                    rankInfo.setFaceUrl(eimContact.getFaceUrl());
                    break;
                }
            }
        }
    }
    
    /**
    * @Title:        TamTestRankAddScoreAdapter.java
    * @Package       com.galmetra.android.defaults.tam.adapter
    * @Description:  选中状态改变
    */
    public interface OnUserSelectedChangeListener {
        /**
         * itemId receives the row position, boxed from the int captured at bind time.
         */
        void onUserSelectedChanged(boolean selected, String userId, Integer itemId);
    }
    
    /**
     * <p>选中时回调方法</p><br>
     * @param onUserSelectedChangeListener
     */
    public void setOnUserSelectedChangeListener(OnUserSelectedChangeListener onUserSelectedChangeListener) {
        // Must be set before any toggle click, since the click handler calls the listener
        // directly.
        this.mOnUserSelectedChangeListener = onUserSelectedChangeListener;
    }

    /**
    * @Title:        TamTestRankAddScoreAdapter.java
    * @Package       com.galmetra.android.defaults.tam.adapter
    * @Description:  ViewHolder
    */
    private class ViewHolder {
        /**名次图标**/
        Button rankingIcon;
        /**头像**/
        ImageView headImg;
        /**昵称**/
        TextView userNameTv;
        /**正确题数**/
        TextView correctNumTv;
        /**用时**/
        TextView useTimeTv;
        /**加分或已加分**/
        Button addScoreState;
    }
    
    /**
     * <p>初始化view</p><br>
     * @param convertView
     * @param holder
     */
    private void initCompoments(View convertView, ViewHolder holder) {
        // Rank and bonus widgets are Buttons so they can carry both a background and text.
        holder.rankingIcon = (Button)convertView.findViewById(R.id.tam_test_rank_add_score_list_item_ranking_icon);
        holder.headImg = (ImageView)convertView.findViewById(R.id.tam_test_rank_add_score_list_item_head_img);
        holder.userNameTv = (TextView)convertView.findViewById(R.id.tam_test_rank_add_score_list_item_user_name);
        holder.correctNumTv = (TextView)convertView.findViewById(R.id.tam_test_rank_add_score_list_item_correct_num);
        holder.useTimeTv = (TextView)convertView.findViewById(R.id.tam_test_rank_add_score_list_item_use_time);
        holder.addScoreState = (Button)convertView.findViewById(R.id.tam_test_rank_add_score_list_item_score);
    }

}
