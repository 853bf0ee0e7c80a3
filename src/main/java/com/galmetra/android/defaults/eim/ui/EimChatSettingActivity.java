/*
 * Builds a chat settings screen entirely in code, with a tappable group-name row above a member
 * list. onCreate reads the conversation type, target id and initial name from the intent, builds
 * the views, then loads members. Discussions are read from RongIM and other types from RyService;
 * both hand member ids to loadContacts, which resolves them to contacts that showMembers sorts
 * into the list. Renaming goes through EimModifyGroupNameActivity, whose result updates the row
 * and becomes this screen's own result. mSubscription holds the latest Rx subscription until
 * onDestroy releases it.
 */
package com.galmetra.android.defaults.eim.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.eim.domain.EimGroup;
import com.galmetra.android.defaults.eim.util.EimUtil;
import com.galmetra.android.defaults.eim.util.PinyinComparator;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.ry.api.RyService;
import com.galmetra.android.defaults.ry.util.RyUtil;
import com.galmetra.android.defaults.tam.util.TamPageUtil;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.mc.character.StringUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * 群聊设置：群名称（可修改，结果以 "GROUP_NAME" 返回给聊天界面）和群成员（点击查看成员资料）。
 * Extras: {@link #EXTRA_CONVERSATION_TYPE}, {@link #EXTRA_TARGET_ID}, "GROUP_NAME".
 */
public class EimChatSettingActivity extends BaseAppCompatActivity {

    /**
     * Intent extra keys; the type extra is a conversation type name resolved through
     * ConversationType.fromName.
     */
    public static final String EXTRA_CONVERSATION_TYPE = "conversationType";
    public static final String EXTRA_TARGET_ID = "targetId";

    /**
     * Lets onActivityResult tell the rename screen's result apart from any other result.
     */
    private static final int REQUEST_MODIFY_NAME = 401;

    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    /**
     * Null means no name was passed in; the loaders fill it from the server or discussion only
     * while it is still null, so a passed-in name wins.
     */
    private String mGroupName;
    private TextView mNameTv;
    private TextView mMemberTitleTv;
    private ArrayAdapter<String> mMemberAdapter;
    /**
     * Kept in the same order as the adapter rows, so a clicked row position indexes straight into
     * this list; cleared and refilled rather than reassigned.
     */
    private final List<EimContacts> mMembers = new ArrayList<EimContacts>();
    /**
     * Holds only the most recent subscription; loadContacts replaces the group query's reference
     * with its own.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to GROUP whenever fromName yields null, so anything that is not a discussion
        // takes the server path in loadMembers.
        mConversationType = Conversation.ConversationType.fromName(getIntent().getStringExtra(EXTRA_CONVERSATION_TYPE));
        if (mConversationType == null) {
            mConversationType = Conversation.ConversationType.GROUP;
        }
        mTargetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        mGroupName = getIntent().getStringExtra("GROUP_NAME");
        // The views must exist before loading starts, because the load callbacks write to mNameTv,
        // mMemberTitleTv and mMemberAdapter.
        initComponents();
        loadMembers();
    }

    private void initComponents() {
        LinearLayout page = TamPageUtil.createPage(this, "聊天设置");
        int padding = TamPageUtil.dp(this, 14);

        LinearLayout nameRow = new LinearLayout(this);
        nameRow.setOrientation(LinearLayout.HORIZONTAL);
        nameRow.setBackgroundColor(Color.WHITE);
        nameRow.setPadding(padding, padding, padding, padding);
        TextView labelTv = new TextView(this);
        labelTv.setText("群聊名称");
        labelTv.setTextColor(Color.parseColor("#333333"));
        labelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // A zero width with weight 1 makes the label fill the spare width, pushing the name text
        // to the row's right end.
        nameRow.addView(labelTv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mNameTv = new TextView(this);
        mNameTv.setTextColor(Color.parseColor("#999999"));
        mNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mNameTv.setText(mGroupName != null ? mGroupName : "");
        nameRow.addView(mNameTv);
        nameRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EimChatSettingActivity.this, EimModifyGroupNameActivity.class);
                // Passes an empty string rather than null when no name is known yet.
                intent.putExtra("GROUP_NAME", mGroupName != null ? mGroupName : "");
                startActivityForResult(intent, REQUEST_MODIFY_NAME);
            }
        });
        page.addView(nameRow);

        mMemberTitleTv = new TextView(this);
        mMemberTitleTv.setText("群成员");
        mMemberTitleTv.setTextColor(Color.parseColor("#999999"));
        mMemberTitleTv.setPadding(padding, padding, padding, padding / 2);
        page.addView(mMemberTitleTv);

        ListView memberListView = new ListView(this);
        memberListView.setBackgroundColor(Color.WHITE);
        // Starts empty; showMembers replaces its contents each time members arrive.
        mMemberAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        memberListView.setAdapter(mMemberAdapter);
        memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid because showMembers builds the adapter's names from mMembers in the same
                // order.
                EimContacts contacts = mMembers.get(position);
                TamUtil.openContactsInfoActivity(EimChatSettingActivity.this, contacts.getUserId(),
                        contacts.getUserName(), null, null);
            }
        });
        TamPageUtil.addContent(page, memberListView);
        setContentView(page);
    }

    /**
     * Group members come from the server; discussion members from the IM service.
     */
    private void loadMembers() {
        // With no target id nothing loads, so the list stays empty and the title keeps its plain
        // text without a count.
        if (StringUtils.isEmpty(mTargetId)) {
            return;
        }
        if (mConversationType == Conversation.ConversationType.DISCUSSION) {
            RongIM.getInstance().getDiscussion(mTargetId, new RongIMClient.ResultCallback<Discussion>() {
                @Override
                public void onSuccess(Discussion discussion) {
                    // A discussion name only fills in when no name came with the intent.
                    if (mGroupName == null && discussion.getName() != null) {
                        mGroupName = discussion.getName();
                        mNameTv.setText(mGroupName);
                    }
                    loadContacts(discussion.getMemberIdList());
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    showToast("获取成员失败：" + errorCode.getMessage());
                }
            });
            return;
        }
        // Non-discussion path: the server returns an EimGroup carrying the name and member ids,
        // and errors are turned into app error info for display.
        RyService ryService = ServiceManager.getService(RyService.class);
        Observable<ResponseModel<EimGroup>> observable = ryService.queryGroupUserIdsByGroupId(mTargetId);
        mSubscription = observable.compose(RxJavaUtil.<EimGroup>applySchedulersAndHandleError())
                .subscribe(new Observer<EimGroup>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(EimGroup eimGroup) {
                        // A null group leaves the list empty and the title without a count.
                        if (eimGroup == null) {
                            return;
                        }
                        if (mGroupName == null && eimGroup.getGroupName() != null) {
                            mGroupName = eimGroup.getGroupName();
                            mNameTv.setText(mGroupName);
                        }
                        loadContacts(eimGroup.getGroupMembers());
                    }
                });
    }

    private void loadContacts(List<String> memberIds) {
        // Null or empty ids still go through showMembers, so the title shows a count of zero
        // instead of staying bare.
        if (ListUtil.isEmptyList(memberIds)) {
            showMembers(new ArrayList<EimContacts>());
            return;
        }
        // Replaces the stored subscription, so onDestroy cancels this contact lookup.
        mSubscription = EimUtil.loadContactsWithPinyinByUserIds(memberIds)
                .subscribe(new Observer<List<EimContacts>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(List<EimContacts> contactsList) {
                        showMembers(contactsList);
                    }
                });
    }

    private void showMembers(List<EimContacts> contactsList) {
        mMembers.clear();
        if (contactsList != null) {
            // Pinyin is filled before sorting so PinyinComparator has values to compare; a null
            // list just empties the screen.
            EimUtil.fillPinYin(contactsList);
            Collections.sort(contactsList, new PinyinComparator());
            mMembers.addAll(contactsList);
        }
        List<String> names = new ArrayList<String>();
        for (EimContacts contacts : mMembers) {
            // Falls back to the user id, so a member without a name still gets a visible row.
            names.add(contacts.getUserName() != null ? contacts.getUserName() : contacts.getUserId());
        }
        mMemberAdapter.clear();
        mMemberAdapter.addAll(names);
        // With 3 members the title reads "群成员（3）".
        mMemberTitleTv.setText("群成员（" + mMembers.size() + "）");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result carrying data from the rename screen is applied; cancelling
        // leaves everything unchanged.
        if (requestCode == REQUEST_MODIFY_NAME && resultCode == RESULT_OK && data != null) {
            String newName = data.getStringExtra("GROUP_NAME");
            if (newName != null) {
                mGroupName = newName;
                mNameTv.setText(newName);
                // Only GROUP conversations refresh the shared group info; a renamed discussion
                // changes only here and in the returned result.
                if (mConversationType == Conversation.ConversationType.GROUP) {
                    RyUtil.refreshGroupInfoProvider(mTargetId, newName);
                }
                // The chat screen takes the new name for its title.
                Intent result = new Intent();
                result.putExtra("GROUP_NAME", newName);
                setResult(RESULT_OK, result);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The check covers the cases where no subscription was stored, such as an empty target id
        // or a discussion whose lookup never reached loadContacts.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
