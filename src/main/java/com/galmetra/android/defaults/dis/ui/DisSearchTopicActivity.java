/*
 * Lets the user pick a topic. onCreate builds an input row for a new topic, a hot-topics label and
 * a TbcListView whose TopicSearchAdapter starts loading at once. Tapping the confirm text sends
 * the trimmed input to publishTopic. publishTopic saves the topic through DiscoverService and, on
 * success, returns the title and id with RESULT_TOPIC_SELECTED and finishes. The Subscription is
 * kept so that onDestroy can cancel a request still in flight.
 */
package com.galmetra.android.defaults.dis.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.adapter.TopicSearchAdapter;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.Topic;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcListView;

import rx.Observer;
import rx.Subscription;

/**
 * 选择话题：列出最热话题，点击即选中；也可以输入新话题并发布后选中.
 * 选中的话题以结果码 1011 返回（extras "topic" 为标题，"topicId" 为话题id）. 界面在代码中构建.
 */
public class DisSearchTopicActivity extends BaseAppCompatActivity {

    /** 选中话题的结果码 */
    public static final int RESULT_TOPIC_SELECTED = 1011;

    private EditText mTopicEditText;
    /**
     * Holds only the most recent publish request; each confirm tap that passes the blank check
     * overwrites it.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = buildPage("选择话题", Color.WHITE);

        // 新话题输入栏
        LinearLayout inputLayout = new LinearLayout(this);
        inputLayout.setOrientation(LinearLayout.HORIZONTAL);
        inputLayout.setGravity(Gravity.CENTER_VERTICAL);
        inputLayout.setPadding(dp(12), dp(6), dp(12), dp(6));
        mTopicEditText = new EditText(this);
        mTopicEditText.setSingleLine(true);
        mTopicEditText.setHint("输入新话题");
        mTopicEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Shows a Done key on the keyboard. No editor action listener is set here, so publishing
        // happens only through the confirm text.
        mTopicEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputLayout.addView(mTopicEditText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView addBtn = new TextView(this);
        addBtn.setText(R.string.ok);
        addBtn.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
        addBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addBtn.setPadding(dp(12), dp(8), 0, dp(8));
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed before sending. For example, "  AI  " is sent as "AI", and
                // input of only spaces becomes empty and is rejected.
                publishTopic(mTopicEditText.getText().toString().trim());
            }
        });
        inputLayout.addView(addBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView hotTitle = new TextView(this);
        hotTitle.setText("热门话题");
        hotTitle.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
        hotTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        hotTitle.setPadding(dp(12), dp(8), dp(12), dp(8));
        root.addView(hotTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TbcListView listView = new TbcListView(this);
        // A height of 0 with weight 1 lets the list take all the height below the label.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        TopicSearchAdapter adapter = new TopicSearchAdapter(listView, this);
        listView.setAdapter(adapter);
        adapter.updateData(true);
    }

    /**
     * 发布新话题（同名话题不会重复创建），成功后作为选中的话题返回.
     */
    private void publishTopic(final String title) {
        // isBlank rejects null, empty and whitespace-only titles with a toast and sends no
        // request.
        if (StringUtils.isBlank(title)) {
            ActivityUtils.showShortToast(this, "话题不能为空");
            return;
        }
        Topic topic = new Topic();
        topic.setTitle(title);
        DiscoverService discoverService = ServiceManager.getService(DiscoverService.class);
        // Shown only after validation passes, so a rejected title never leaves the indicator up.
        showProgress();
        mSubscription = discoverService.saveUniqueTopic(topic)
                .compose(RxJavaUtil.<String>applySchedulersAndHandleError())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        // On failure the screen stays open with the typed text, so the user can
                        // tap confirm again.
                        showErrorMessage(appErrorInfo);
                    }

                    @Override
                    public void onNext(String topicId) {
                        // The server sends back only the topic id. The returned title is the local
                        // text captured when publishTopic was called.
                        hideProgress();
                        Intent intent = new Intent();
                        intent.putExtra("topic", title);
                        intent.putExtra("topicId", topicId);
                        // The result code is 1011, not RESULT_OK, so a caller must compare against
                        // RESULT_TOPIC_SELECTED to read the topic and topicId extras.
                        setResult(RESULT_TOPIC_SELECTED, intent);
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancels a publish still pending, so its callbacks cannot call setResult or finish on a
        // destroyed activity.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
