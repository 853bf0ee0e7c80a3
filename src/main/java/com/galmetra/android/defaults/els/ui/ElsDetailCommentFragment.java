/*
 * Shows a course's comment list with an input box for posting either a top-level comment or a
 * reply, and passes user actions to the presenter. The presenter reports back through the
 * view-interface methods, which patch the adapter's data in place. Arguments from newInstance are
 * read in onCreate; onCreateView binds the views and then runs initData, initComponents and
 * showCommentsList in that order, because the later steps use the bound views and the adapter. The
 * edit text's tag holds the mode, "public" or "reply", while mCurrentCommentId and
 * mCurrentCirclePosition hold the reply target picked from a list item.
 */
package com.galmetra.android.defaults.els.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.business.comp.SoftKeyboardStateHelper;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.adapter.ElsCommentListAdapter;
import com.galmetra.android.defaults.els.domain.ElsCourseCommentReply;
import com.galmetra.android.defaults.els.presenter.ElsDetailCommentPresenter;
import com.galmetra.android.defaults.els.view.ElsDetailCommentView;
import com.galmetra.android.defaults.els.widget.ElsCommentMenuDialog;
import com.galmetra.android.defaults.els.widget.ElsDiscussDeleteDialog;
import com.galmetra.android.defaults.els.widget.ElsTbcListView;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to soft keyboard state so that closing the keyboard on an empty box can reset it to
 * public mode.
 */
public class ElsDetailCommentFragment extends BaseMVPFragment<ElsDetailCommentPresenter> implements ElsDetailCommentView ,
        SoftKeyboardStateHelper.SoftKeyboardStateListener {

    @BindView(R.id.els_detail_comment_listView)
    ElsTbcListView mCommentListView;

    @BindView(R.id.els_detail_comment_edit_layout)
    RelativeLayout mCommentEditLayout;

    @BindView(R.id.els_detail_comments_et)
    EditText mCommentsEt;

    @BindView(R.id.els_detail_comment_send_layout)
    LinearLayout mCommentSendLayout;

    @BindView(R.id.send_max_text)
    TextView mSendMaxText;

    @BindView(R.id.els_detail_comment_send_btn)
    TextView mCommentSendBtn;

    @BindView(R.id.els_detail_comment_root_layout)
    LinearLayout mRootLayout;

    private ElsCommentListAdapter mAdapter;
    private String mCourseId;
    /**
     * The idPath of the comment whose menu button was last tapped; addReply sends it as the reply
     * target.
     */
    private String mCurrentCommentId;
    /**
     * Whether commenting is open. When false, the box takes no typed input and reply taps only
     * show the closed hint.
     */
    private boolean isOpenDesc;
    private View mFragmentView;
    private InputMethodManager mMethodManager;
    private SoftKeyboardStateHelper mSoftKeyboardStateHelper;
    /**
     * Set to the tapped item's position in onMenuBtnClick and passed through addReply as the index
     * that updateListAfterAddReply uses.
     */
    private int mCurrentCirclePosition;
    Unbinder unbinder;

    /**
     * Passed to the host activity in onAttach so the activity can post messages to this fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg == null || msg.what == 0){
                return;
            }else {
                if (msg.what == 1){
                }
            }
        }
    };

    @Override
    protected ElsDetailCommentPresenter initPresenter() {
        return new ElsDetailCommentPresenter(this);
    }

    /**
     * Both values go into the arguments bundle under the keys onCreate reads, so they survive the
     * fragment being recreated.
     */
    public static ElsDetailCommentFragment newInstance(String courseId, boolean isOpenDesc) {
        ElsDetailCommentFragment commentFragment = new ElsDetailCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        bundle.putBoolean("isOpenDesc", isOpenDesc);
        commentFragment.setArguments(bundle);
        return commentFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to ElsDetailNewActivity; any other host throws
        // ClassCastException here.
        ElsDetailNewActivity activity = (ElsDetailNewActivity) context;
        activity.setCommentHandler(mHandler);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The arguments are used without a null check, which holds only when the fragment comes
        // from newInstance.
        mCourseId = bundle.getString("courseId");
        isOpenDesc = bundle.getBoolean("isOpenDesc");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.els_detail_comment_fragment, container, false);
        // Views must be bound before initComponents, which uses mCommentsEt and mCommentListView;
        // the unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, mFragmentView);
        initData();
        initComponents();
        showCommentsList();
        return mFragmentView;
    }

    private void initData() {
        mMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mSoftKeyboardStateHelper =  new SoftKeyboardStateHelper(getActivity());
        // The listener is removed again in onDestroyView.
        mSoftKeyboardStateHelper.addSoftKeyboardStateListener(this);
    }

    private void initComponents() {
        // Runs before the listeners are added. When comments are closed, the input type becomes
        // TYPE_NULL, so the box takes no typed input.
        checkIfOpenComment(isOpenDesc);
        mAdapter = new ElsCommentListAdapter(mCommentListView, this, mCourseId);
        mCommentListView.setAdapter(mAdapter);
        mCommentListView.setEmptyView(View.inflate(MainApplication.getContext(), R.layout.tbc_list_no_data, null));

        // A reply row acts only when it is the user's own, opening a delete confirmation. The menu
        // button opens the own-comment menu or switches the box to reply mode.
        mAdapter.setCommentItemClickListener(new ElsCommentListAdapter.CommentItemClickListener() {
            @Override
            public void onReplyItemClick(boolean isSelfReply, String replyId,
                                         int position, int circlePosition) {
                // The fast-double-click guard drops repeated taps, so one tap cannot open two
                // dialogs.
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    if (isSelfReply) {
                        showDeleteConfirmDialog(true, replyId, position, circlePosition);
                    }
                }
            }

            @Override
            public void onMenuBtnClick(boolean isSelfComment, String commentCreaterName,
                                       String commentId, String idPath, int position, int circlePosition) {
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    // The target is recorded before branching, so both the menu path and the
                    // direct reply path reach addReply with it.
                    mCurrentCommentId = idPath;
                    mCurrentCirclePosition = position;
                    if (isSelfComment) {
                        showMenuDialog(commentCreaterName, commentId, position, circlePosition);
                    } else {
                        setCommentType("reply", commentCreaterName);
                        mCommentsEt.requestFocus();
                        // With comments closed, the box is cleared and shows the closed hint
                        // instead of raising the keyboard.
                        if (!isOpenDesc) {
                            mCommentsEt.setText("");
                            mCommentsEt.setHint(R.string.els_comment_closed);
                        } else {
                            showSoftEditText();
                        }
                    }
                }
            }
        });
        // Start in public mode; the send button reads this tag to choose addComment or addReply.
        mCommentsEt.setTag("public");
        mCommentsEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count){
                // Send is enabled only while text is present: typing one character enables it, and
                // deleting it disables it again.
                if (charSequence.length() > 0){
                    mCommentSendBtn.setEnabled(true);
                    mCommentSendBtn.setTextColor(ResourcesUtils.getColor(R.color.white));
                }else {
                    mCommentSendBtn.setEnabled(false);
                    mCommentSendBtn.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
                }
                //评论框超过两行时显示当前字数和极限字数
                if (mCommentsEt.getLineCount() > 2) {
                    mSendMaxText.setVisibility(View.VISIBLE);
                    // Fills the string with the current length and 140, e.g. 57 typed characters
                    // give 57 and 140.
                    mSendMaxText.setText(ResourcesUtils.getString(R.string.els_comment_remain_input_count, charSequence.length(), 140));
                }else {
                    mSendMaxText.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mCommentSendBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    // The keyboard is hidden before sending; the tag then decides between a new
                    // comment and a reply to mCurrentCommentId.
                    closeSoftEditText();
                    if (mCommentsEt.getTag().equals("public")) {
                        //评论
                        addComment(mCommentsEt.getText().toString());
                    } else {
                        //回复
                        addReply(mCommentsEt.getText().toString());
                    }
                }
            }
        });
    }

    private void showCommentsList() {
        mAdapter.updateData(true) ;
    }


    /**
     * Offered for the user's own comment. Reply switches the box to reply mode as a tap on another
     * user's comment does, delete asks for confirmation with isReply false, and cancel only closes
     * the dialog.
     */
    private void showMenuDialog(String commentCreaterName, String commentId, int position, int circlePosition){
        final ElsCommentMenuDialog menuDialog = new ElsCommentMenuDialog(getActivity());
        menuDialog.show();
        menuDialog.replyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    menuDialog.dismiss();
                    setCommentType("reply", commentCreaterName);
                    mCommentsEt.requestFocus();
                    if (!isOpenDesc) {
                        mCommentsEt.setText("");
                        mCommentsEt.setHint(R.string.els_comment_closed);
                    } else {
                        showSoftEditText();
                    }
                }
            }
        });

        menuDialog.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    menuDialog.dismiss();
                    showDeleteConfirmDialog(false, commentId, position, circlePosition);
                }
            }
        });

        menuDialog.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    menuDialog.dismiss();
                }
            }
        });
    }

    /**
     * Comments and replies both go through mPresenter.deleteReply; isReply only changes the title.
     * position and circlePosition pass through unchanged so updateListAfterRemoveReply can find
     * the row.
     */
    private void showDeleteConfirmDialog(boolean isReply, final String commentId, final int position, final int circlePosition) {
        final ElsDiscussDeleteDialog deleteDialog = new ElsDiscussDeleteDialog(getActivity());
        deleteDialog.show();
        if (isReply) {
            deleteDialog.titleTv.setText(R.string.els_comment_sure_delete);
        } else {
            deleteDialog.titleTv.setText(R.string.els_comment_delete_confirm);
        }
        deleteDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    deleteDialog.dismiss();
                    mPresenter.deleteReply(commentId, position, circlePosition);
                }
            }
        });
        deleteDialog.cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    deleteDialog.dismiss();
                }
            }
        });
    }

    public void closeSoftEditText() {
        // Does nothing if initData has not run yet or the views are not bound.
        if (null != mMethodManager && null != mCommentsEt) {
            mMethodManager.hideSoftInputFromWindow(mCommentsEt.getWindowToken(), 0);
        }
    }

    private void showSoftEditText() {
        // This asks for the keyboard on the comment box, so calling it while the keyboard is
        // already shown leaves it open.
        mMethodManager.showSoftInput(mCommentsEt, 0);
    }

    /**
     * Clearing the text first means a mode switch discards any draft. The tag set here is what the
     * send button checks.
     */
    public void setCommentType(String commentType, String replyTargetName) {
        mCommentsEt.setText("");
        mCommentsEt.setTag(commentType);
        if ("public".equals(commentType)) {
            mCommentsEt.setHint(R.string.els_comment_et_hints);
        } else {
            // The reply hint is filled with the name of the person being answered.
            mCommentsEt.setHint(ResourcesUtils.getString(R.string.els_comment_et_reply_hints, replyTargetName));
        }
    }

    public void addComment(String content) {
        mPresenter.addComment(content, mCourseId);
    }

    /**
     * Uses the target recorded in onMenuBtnClick; if no menu tap has happened, the id is null and
     * the position is 0.
     */
    public void addReply(String content) {
        mPresenter.addReply(content, mCourseId, mCurrentCommentId, mCurrentCirclePosition);
    }

    public void refreshCommentList() {
        // mAdapter stays null until initComponents runs, so a call before the view is created is
        // ignored.
        if (mAdapter != null) {
            mAdapter.updateData(true);
        }
    }

    private void checkIfOpenComment(boolean isOpenDsc) {
        if (isOpenDsc) {
            mCommentsEt.setHint(R.string.els_comment_et_hints);
        } else {
            mCommentsEt.setText("");
            mCommentsEt.setHint(R.string.els_comment_closed);
            mCommentsEt.setInputType(InputType.TYPE_NULL);
        }
    }

    @Override
    public void updateListAfterAddComment(ElsCourseCommentReply elsCourseCommentReply) {
        // With existing data, the new comment goes to index 0 so it shows at once, e.g. [B, C]
        // becomes [A, B, C]; updateData(true) then runs as well. With no data, only updateData
        // runs.
        if (elsCourseCommentReply != null) {
            List<ElsCourseCommentReply> newItems = new ArrayList<>();
            if (mAdapter.getData() != null && mAdapter.getData().size() != 0) {
                List<ElsCourseCommentReply> items = mAdapter.getData();
                newItems.add(elsCourseCommentReply);
                newItems.addAll(items);
                mAdapter.setData(newItems);
                mAdapter.notifyDataSetChanged();
                mAdapter.updateData(true);
            } else {
                mAdapter.updateData(true);
            }
        }
    }

    @Override
    public void updateListAfterAddReply(ElsCourseCommentReply elsCourseCommentReply, int circlePosition) {
        if (elsCourseCommentReply != null) {
            List<ElsCourseCommentReply> itemList = mAdapter.getData();
            List<ElsCourseCommentReply> newItems = new ArrayList<>();
            List<ElsCourseCommentReply> items;
            // Appends the reply to the end of the discuss list of the comment at circlePosition,
            // e.g. two replies become three. A new list is used when ListUtil reports it empty,
            // and a fresh copy is set back on the item.
            if (ListUtil.isEmptyList(mAdapter.getData().get(circlePosition).getDiscussList())) {
                items = new ArrayList<>();
            } else {
                items = mAdapter.getData().get(circlePosition).getDiscussList();
            }
            items.add(elsCourseCommentReply);
            newItems.addAll(items);
            itemList.get(circlePosition).setDiscussList(newItems);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initCommentEtState() {
        // Returns the box to public mode with an empty draft and the default hint.
        setCommentType("public", "");
    }

    @Override
    public void updateListAfterRemoveReply(int position, int circlePosition) {
        // circlePosition -1 marks a top-level comment removed at position; otherwise position
        // indexes a reply inside the comment at circlePosition.
        if (circlePosition == -1) {
            mAdapter.getData().remove(position);
        } else {
            mAdapter.getData().get(circlePosition).getDiscussList().remove(position);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
    }

    @Override
    public void onSoftKeyboardClosed() {
        // Only an empty box falls back to public mode, so a half-typed reply keeps its target when
        // the keyboard closes.
        if (mCommentsEt.getText().length() == 0) {
            setCommentType("public", "");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the views to null, and the keyboard listener is then removed so
        // onSoftKeyboardClosed, which reads mCommentsEt, is no longer called.
        unbinder.unbind();
        if(mSoftKeyboardStateHelper != null){
            mSoftKeyboardStateHelper.removeSoftKeyboardStateListener(this);
        }
    }
}
