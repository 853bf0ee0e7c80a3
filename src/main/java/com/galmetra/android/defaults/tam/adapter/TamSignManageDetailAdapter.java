/*
 * Fills a paged list with the participants of one sign-in for an activity, under a header that
 * counts how many have signed. loadData runs two synchronous Retrofit calls: it fetches the sign
 * results for the activity and sign id, then fetches contact records for every participant id and
 * copies their face URLs onto the matching entries before the rows go into the page. The header
 * count is recomputed from the inherited itemList. Each row shows avatar, name and sign time, and
 * mSignState decides whether it shows a switch that reports taps to the registered listener, a
 * status badge, or both. setCurrentSignState changes that state, and rows use the new value the
 * next time they are bound.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.eim.util.EimUtil;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.tam.api.TamSignManageService;
import com.galmetra.android.defaults.tam.domain.LaunchSignInfo;
import com.galmetra.android.defaults.tam.domain.UserSignInfo;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
* @Title:        TamSignManageDetailAdapter.java
* @Package       com.galmetra.android.defaults.tam.adapter
* @Description:  签到详情页面适配器
*/
public class TamSignManageDetailAdapter extends BaseListViewAdapter<UserSignInfo> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Compared in setItemView against "SIGN_ING", "SIGN_FILED" and "SIGN_END": the first two hide
     * the switch and show the badge, "SIGN_END" shows the switch and hides the badge, and any
     * other value, null included, shows both.
     */
    private String mSignState;
    private String mActivityId;
    /**
     * Header text view looked up in addHeadView; updateHeadViewContent writes into it, so the
     * header must be added before any update, which the constructor ensures.
     */
    private TextView mSignPersonNumTv;
    private String mSignId;
    /**
     * Set only through setOnSignCheckboxChangedListener and called from the switch click handler
     * that setItemView attaches.
     */
    private OnSignCheckboxChangedListener mOnSignCheckboxChangedListener;
    
    /**
     * 创建一个新的实例 TamSignManageDetailAdapter.
     * @param listView
     * @param signingId 
     * @param context 
     */
    public TamSignManageDetailAdapter(TbcListView listView, String activityId, String signState, String signingId, Context context) {
        super(listView);
        this.mContext = context;
        this.mActivityId = activityId;
        this.mSignState = signState;
        // Sent together with mActivityId to loadSignResults to pick which sign-in's results are
        // loaded.
        this.mSignId = signingId;
        // 初始化inflater
        mLayoutInflater = LayoutInflater.from(mContext);
        // 添加headview
        addHeadView(listView);
    }
    
    /**
     * <p>添加headview</p><br>
     * @param listView
     */
    private void addHeadView(TbcListView listView) {
        // With a null root, LayoutInflater ignores the layout_* attributes on the header's root
        // element; the list assigns header layout parameters when the view is added.
        View headView = mLayoutInflater.inflate(R.layout.tam_sign_manage_detail_list_head_view, null);
        // 增加HeadView
        listView.addHeaderView(headView);
        // 获取headview上的控件
        mSignPersonNumTv = (TextView)headView.findViewById(R.id.tam_sign_manage_detail_list_head_person_number);
    }
    
    /**
     * <p>更新Head View</p><br>
     */
    private void updateHeadViewContent(List<UserSignInfo> userSignInfos) {
        // When ListUtil.isEmptyList reports the list empty, the header keeps whatever text it had
        // before.
        if (!ListUtil.isEmptyList(userSignInfos)) {
            int signedCount = 0;
            int totalCount = userSignInfos.size();
            for (int i = 0; i < userSignInfos.size(); i++) {
                // Counts only entries whose sign flag is true; the total is every entry, signed or
                // not.
                if (userSignInfos.get(i).getSignSuccess()) {
                    signedCount ++;
                }
            }
            // Example: five entries of which three report getSignSuccess true give the string
            // resource formatted with 3 and 5.
            mSignPersonNumTv.setText(ResourcesUtils.getString(R.string.tam_sign_signCount_and_personSum, signedCount, totalCount));
        }
    }
 
    /**
     * <p>加载数据</p><br>
     * @param page
     * @return
     */
    public Page loadData(Page page) {
        // Stays null unless every check below passes, and the page then receives null rows.
        List<UserSignInfo> resultInfos = null;
        try {
            // 获取签到结果列表
            TamSignManageService service = ServiceManager.getCallService(TamSignManageService.class);
            Call<ResponseModel<LaunchSignInfo>> call = service.loadSignResults(mActivityId, mSignId);
            // execute() is synchronous, so this method blocks the calling thread until the
            // response arrives.
            ResponseModel<LaunchSignInfo> body = call.execute().body();
            // Only a non-null body whose code equals 1001 is read; any other response leaves
            // resultInfos null.
            if (body != null && body.getCode() == 1001) {
                LaunchSignInfo launchSignInfo = body.getResult();
                if (launchSignInfo != null) {
                    // Assigned before the contacts call, so a later failure still leaves the sign
                    // list to be returned.
                    resultInfos = launchSignInfo.getUserSignList();
                    // 获取EIM人员信息
                    if (resultInfos != null) {
                        // The id list keeps entry order and includes both signed and unsigned
                        // participants.
                        Call<ResponseModel<List<EimContacts>>> eimContactsCall = EimUtil.loadContactsWithPinyinByUserIdsCall(getUserIds(resultInfos));
                        ResponseModel<List<EimContacts>> responseModel = eimContactsCall.execute().body();
                        // If this response is null or carries another code, the entries are
                        // published without new face URLs.
                        if (responseModel != null && responseModel.getCode() == 1001) {
                            // Writes the face URLs into the same UserSignInfo objects that become
                            // the page rows.
                            setUserBaseInfo(responseModel.getResult(), resultInfos);
                        }      
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, from either call, is printed and swallowed; if the contacts call
            // throws, resultInfos still holds the sign list.
            e.printStackTrace();
        }
        
        // The page passed in is reused and returned with its rows replaced.
        page.setRows(resultInfos);
        return page;
    }

    /**
     * 签到成功的同学的人数
     */
    protected void updateMainView(Message msg) {
        // 更新顶部数据
        updateHeadViewContent(itemList);
    }

    /* (non-Javadoc)
     * @see com.galmetra.android.mc.comp.listview.BaseListViewAdapter#getItemView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false applies the item's layout
            // parameters without adding it to the list; the adapter view does the adding.
            convertView = mLayoutInflater.inflate(R.layout.tam_sign_manage_detail_list_item, parent, false);
            viewHolder = initViewHolder(convertView);
            // The tag carries the holder so recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        
        // Runs for new and recycled views alike, so every widget state must be set on each pass or
        // the previous row's state shows through.
        setItemView(position, viewHolder);
        return convertView;
    }

    /**
     * <p>设置item的内容</p><br>
     * @param position
     * @param viewHolder
     */
    private void setItemView(int position, final ViewHolder viewHolder) {
        // Each row binds itemList.get(position); the handlers below capture this entry and the
        // holder.
        final UserSignInfo userSignInfo = itemList.get(position);
        // 设置头像
        Glide.with(mContext).load(userSignInfo.getFaceUrl())
            .asBitmap()
            .centerCrop()
            .error(R.drawable.user_head_img_default_cover)
            .placeholder(R.drawable.user_head_img_default_cover)
            .into(new BitmapImageViewTarget(viewHolder.headImg) {
                // Replacing setResource means each loaded bitmap, already centre-cropped by the
                // request, is shown as a circular drawable instead of a plain square bitmap.
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = 
                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    viewHolder.headImg.setImageDrawable(circularBitmapDrawable);
                }
            });
        // 设置姓名
        viewHolder.userNameTv.setText(userSignInfo.getUserName());
        
        // 设置签到时间
        Long signTime = userSignInfo.getCreateTime();
        // A null or zero create time is treated as not signed; INVISIBLE keeps the text's space so
        // the row layout does not shift.
        if (signTime == null || 0 == signTime) {
            // 未签到，不显示
            viewHolder.signTimeTv.setVisibility(View.INVISIBLE);
        } else {
            // 已签到，显示
            viewHolder.signTimeTv.setVisibility(View.VISIBLE);
            // Only hour and minute are shown, with no date part.
            viewHolder.signTimeTv.setText(DateUtil.formatDate(signTime, "HH:mm"));
        }
        
        // 根据签到状态，设置checkbox状态
        if ("SIGN_ING".equals(mSignState) 
            || "SIGN_FILED".equals(mSignState)) {
            // 签到中和待进行的签到不显示最右侧按钮
            viewHolder.signCheckBox.setVisibility(View.INVISIBLE);
        } else {
            // 已关闭的签到显示最右侧按钮
            viewHolder.signCheckBox.setVisibility(View.VISIBLE);
            // The switch image mirrors the entry's current sign flag.
            if (userSignInfo.getSignSuccess()) {
                // 已经签到的显示打开的按钮
                viewHolder.signCheckBox.setImageResource(R.drawable.switch_on);
            } else {
                // 未签到显示关闭的按钮
                viewHolder.signCheckBox.setImageResource(R.drawable.switch_off);
            }
            
            // Attached on every bind, replacing any handler the recycled view held for an earlier
            // row.
            viewHolder.signCheckBox.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The flag is read when the click happens, and the entry and image are not
                    // changed here; the listener receives the inverted value, so a signed entry
                    // reports false, and any update is left to it.
                    boolean newSignSuccess = !userSignInfo.getSignSuccess();
                    mOnSignCheckboxChangedListener.OnSignCheckboxChanged(newSignSuccess, userSignInfo);
                }
            });
        }
        // 设置签到状态
        if ("SIGN_END".equals(mSignState)) {
            // 关闭签到，状态不显示
            viewHolder.filedStateTv.setVisibility(View.INVISIBLE);
        } else {
            // 签到中和待进行的签到，需要显示状态
            viewHolder.filedStateTv.setVisibility(View.VISIBLE);
            // A signed entry shows only the success drawable.
            if (userSignInfo.getSignSuccess()) {
                // 成功签到，无字提示
                viewHolder.filedStateTv.setText("");
                // Text is cleared because a recycled view may still carry the absence text.
                viewHolder.filedStateTv.setBackgroundResource(R.drawable.tam_sign_succeed);
            } else {
                //未签到，签到中无字，签到后显示缺勤
                if ("SIGN_ING".equals(mSignState)) {
                    viewHolder.filedStateTv.setText("");
                    // While signing is under way, an unsigned entry shows the incomplete drawable
                    // with no text.
                    viewHolder.filedStateTv.setBackgroundResource(R.drawable.tam_no_complete_sign);
                } else {
                    // Reached for every state other than "SIGN_ING" and "SIGN_END", including
                    // "SIGN_FILED": unsigned entries show the absence text on a white background.
                    viewHolder.filedStateTv.setText(ResourcesUtils.getString(R.string.tam_sign_absence));
                    viewHolder.filedStateTv.setBackgroundResource(R.color.white);
                }
            }
        }
    }
    
    /**
     * <p>获取签到活动参与人员的ID，包括签到人和未签到人</p><br>
     * @param signInfoList
     * @return
     */
    private List<String> getUserIds(List<UserSignInfo> signInfoList) {
        // One id per entry, in list order; duplicates are kept.
        List<String> userList = new ArrayList<String>();
        for (int i = 0; i < signInfoList.size(); i++) {
            userList.add(signInfoList.get(i).getUserId());
        }
        return userList;
    }
    
    /**
     * <p>根据EIM返回数据，设置用户头像</p><br>
     * @param contacts
     * @param resultInfos
     */
    private void setUserBaseInfo(List<EimContacts> contacts, List<UserSignInfo> resultInfos) {
        // Nested scan, entries times contacts; for each entry the first contact with an equal id
        // wins, and entries with no match keep their current face URL.
        for (int i = 0; i < resultInfos.size(); i++) {
            UserSignInfo userSignInfo = resultInfos.get(i);
            for (int j = 0; j < contacts.size(); j++) {
                EimContacts eimContact = contacts.get(j);
                String userId = eimContact.getUserId();
                // equals is called on the entry's id, so a contact whose id is null simply never
                // matches.
                if (userSignInfo.getUserId().equals(userId)) {
                    // 设置EIM人员信息
                    userSignInfo.setFaceUrl(eimContact.getFaceUrl());
                    break;
                }
            }
        }
    }
    
    /**
    * @Title:        TamSignManageDetailAdapter.java
    * @Package       com.galmetra.android.defaults.tam.adapter
    * @Description:  ViewHolder
    */
    private class ViewHolder {
        /**签到已读按钮**/
        ImageView signCheckBox;
        /**缺席未读标志**/
        TextView filedStateTv;
        /**签到时间**/
        TextView signTimeTv;
        /**用户昵称**/
        TextView userNameTv;
        /**用户头像**/
        ImageView headImg;
    }
    
    /**
     * <p>初始化ViewHolder</p><br>
     * @param convertView
     * @return
     */
    private ViewHolder initViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.headImg = (ImageView) convertView.findViewById(R.id.tam_sign_manage_detail_list_item_head);
        viewHolder.userNameTv = (TextView) convertView.findViewById(R.id.tam_sign_manage_detail_list_item_user_name);
        viewHolder.signCheckBox = (ImageView) convertView.findViewById(R.id.tam_sign_manage_detail_list_item_checkbox);
        viewHolder.signTimeTv = (TextView) convertView.findViewById(R.id.tam_sign_manage_detail_list_item_sign_time);
        viewHolder.filedStateTv = (TextView) convertView.findViewById(R.id.tam_sign_manage_detail_list_item_filed_state);
        return viewHolder;
    }

    /**
     * <p>设置当前签到状态</p><br>
     * @param signFiled
     */
    public void setCurrentSignState(String signFiled) {
        // Only stores the value; rows already on screen change when they are next bound.
        this.mSignState = signFiled;
    }
    
    /**
    * @Title:        TamSignManageDetailAdapter.java
    * @Package       com.galmetra.android.defaults.tam.adapter
    * @Description:  签到最右侧按钮点击处理事件
    */
    public interface OnSignCheckboxChangedListener {
        /**
         * Receives the requested new sign flag and the entry it belongs to.
         */
        void OnSignCheckboxChanged(boolean currentSignSuccess, UserSignInfo userSignInfo);
    }

    public void setOnSignCheckboxChangedListener(OnSignCheckboxChangedListener onSignCheckboxChangedListener) {
        this.mOnSignCheckboxChangedListener = onSignCheckboxChangedListener;
    }
}
