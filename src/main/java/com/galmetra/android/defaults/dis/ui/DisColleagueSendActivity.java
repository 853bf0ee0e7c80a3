/*
 * Builds a post for the colleague circle from text, images and an optional topic, uploads the
 * images, then publishes the post and moves to the next screen. onCreate runs initData first,
 * which reads the intent extras into the static path lists and finds the views, and then sets up
 * the editor and the publish button that use those views. Picker dialogs and the image viewer
 * return through onActivityResult, which merges their paths into gridImgPathList and rebuilds the
 * grid. A tap on publish checks the input, then uploads every path in gridImgPathList, sends the
 * stored file ids with the encoded text, and clears the static lists when the post succeeds.
 */
package com.galmetra.android.defaults.dis.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.core.engine.util.DecodeUtils;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.FileUploadUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.adapter.SendColleagueAdapter;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.view.DisDeleteDialog;
import com.galmetra.android.defaults.dis.view.DisSendDialog;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.tam.domain.PhotoWall;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class DisColleagueSendActivity extends BaseAppCompatActivity {
    /**
     * Static and assigned in initData, so it holds the publish button of the most recently created
     * instance; each handler here changes its alpha from the current text and images.
     */
    public static TextView PostTx;
    private ImageView topicCancelImg;
    private TextView dis_work_topic;
    private String activityId;
    private TbcProgressBar mTbcProgressBar;
    /**
     * Static and read again inside the upload's flatMap, so the text that is sent is what the
     * editor holds when the upload results arrive, not when publish was tapped.
     */
    public static EditText contentEditText;

    /**
     * Passed to requestPermissions when the album is chosen without storage access.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 3;
    // 适配器类
    private SendColleagueAdapter adapter;

    /**
     * Path returned by TamUtil.disOpenCamera; a non-cancelled result with request code 100 appends
     * it to both the camera list and the grid list.
     */
    public static String cameraPicListForm;
    /**
     * 图片的一些信息
     */
    public static ArrayList<String> gridImgPathList = new ArrayList<String>();
    /**
     * Filled from the intent in initData and then swapped for an empty list, so clearList's
     * clear() never touches the paths kept in cameraPicListDefault.
     */
    public static List<String> cameraPicList = new ArrayList<String>();
    /**
     * Camera paths from the launching intent; each camera result rebuilds cameraImgPathList as
     * these paths plus the newest shot.
     */
    public static List<String> cameraPicListDefault = new ArrayList<String>();
    public static ArrayList<String> cameraImgPathList = new ArrayList<String>();
    public static ArrayList<String> photoImgPathList = new ArrayList<String>();
    /**
     * A new instance is made on each accepted publish tap and filled in initContentInfo.
     */
    PhotoWall photoWall;


    /**
     * Request code for the topic search screen; its result updates topicContent, topicId and the
     * topic label.
     */
    public static final int TOPIC_REQUEST_CODE = 1011;

    private static final int CAMERA_REQUESTPERMISSIONCODE = 1;

    /**
     * Time of the last accepted publish tap; taps that come sooner than MIN_CLICK_DELAY_TIME after
     * it are ignored.
     */
    private long lastClickTime = 0;

    /**
     * Passed through unchanged to the topic detail screen after a successful post.
     */
    private int pos;

    public static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * Chooses the screen after posting: empty means the work circle, anything else means topic
     * detail.
     */
    private String from;
    /**
     * The topic is attached to the post only when both topicId and topicContent are non-empty.
     */
    private String topicId;
    private String topicContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initComponents, because every init step uses
        // findViewById.
        setContentView(R.layout.activity_dis_colleague_send);
        initComponents();
    }

    /**
     * Order matters: initData assigns PostTx and contentEditText, which initContentEditor and
     * initPostBtn then use.
     */
    private void initComponents() {
        //读取传入数据
        initData();
        //初始化返回
        initReturnBtn();
        //初始化输入框
        initContentEditor();
        //初始化发布按钮
        initPostBtn();
    }

    private void initData() {
        dis_work_topic = (TextView) findViewById(R.id.dis_work_topic);
        topicCancelImg = (ImageView) findViewById(R.id.dis_work_topic_cancel);
        PostTx = (TextView) findViewById(R.id.dis_send_colleague_publish_btn);
        contentEditText = (EditText) findViewById(R.id.dis_testimonials_et_content);
        Intent intent = getIntent();
        activityId = intent.getStringExtra("activityId");
        cameraPicList = intent.getStringArrayListExtra("camera_img_path_list");
        photoImgPathList = intent.getStringArrayListExtra("PHOTO_IMG_PATH_LIST");
        topicContent = intent.getStringExtra("topic");
        topicId = intent.getStringExtra("topicId");
        pos = intent.getIntExtra("pos", 0);
        from = intent.getStringExtra("FROM");

        // With no topic passed in, the label shows the add-topic prompt instead.
        if (StringUtils.isNotEmpty(topicContent)) {
            dis_work_topic.setText(topicContent);
        } else {
            dis_work_topic.setText(getString(R.string.discover_add_topic));
        }

        topicCancelImg.setVisibility(View.GONE);

        // addAll appends to the static list, so paths left from an earlier instance that was not
        // cleared stay in front; album paths go in before camera paths.
        if (ListUtil.isNotEmptyList(photoImgPathList)) {
            gridImgPathList.addAll(photoImgPathList);
        } else {
            // Whenever the extra gives no non-empty list, a fresh list takes its place so later
            // code has a list to work with.
            photoImgPathList = new ArrayList<String>();
        }

        if (ListUtil.isNotEmptyList(cameraPicList)) {
            gridImgPathList.addAll(cameraPicList);
            cameraImgPathList.addAll(cameraPicList);
            cameraPicListDefault = cameraPicList;
        }

        cameraPicList = new ArrayList<>();
        // With no images passed in, the grid is set up only after the first onActivityResult,
        // which always calls initImgGridView.
        if (ListUtil.isNotEmptyList(photoImgPathList) || ListUtil.isNotEmptyList(cameraImgPathList)) {
            //初始化图片
            initImgGridView();
        }

        dis_work_topic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens topic search for a result, which is handled under TOPIC_REQUEST_CODE.
                Intent searchIntent = new Intent(DisColleagueSendActivity.this, DisSearchTopicActivity.class);
                startActivityForResult(searchIntent, TOPIC_REQUEST_CODE);
            }
        });
    }

    private void initReturnBtn() {
        TextView returnBtn = (TextView) findViewById(R.id.return_btn);
        returnBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit path as the back key in onKeyDown.
                showReturnDiolog();
            }
        });
    }

    private void initContentEditor() {
        //根据内容和图片设置发布按钮透明度
        if (StringUtils.isEmpty(contentEditText.getText().toString().trim())
                && ListUtil.isEmptyList(gridImgPathList)) {
            PostTx.setAlpha(0.6f);
        } else {
            PostTx.setAlpha(1f);
        }
        contentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //以下if是控制发布按钮的透明度
                if (contentEditText.getText().length() == 0) {
                    PostTx.setAlpha(0.6f);
                } else {
                    PostTx.setAlpha(1f);
                }

                //以下是控制字数提醒，字数超出时显示为红色，刚好用完时显示0，其余情况隐藏。
                int num = 300 - (int) s.length();
                TextView t = (TextView) findViewById(R.id.dis_testimonials_tv_word_count);
                if (num < 0) {
                    t.setVisibility(View.VISIBLE);
                    t.setText(String.valueOf(num));
                    t.setTextColor(getResources().getColor(R.color.color_FD3259));
                } else if (num == 0) {
                    t.setVisibility(View.VISIBLE);
                    t.setText(String.valueOf(num));
                    t.setTextColor(getResources().getColor(R.color.praise_item));
                } else {
                    t.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Called from initData and after every activity result; it builds a new adapter over the
     * current gridImgPathList each time so the grid shows changes to the list.
     */
    private void initImgGridView() {
        // Alpha is 0.6 only when the text is non-blank and the list is empty; every other
        // combination gives 1.
        if (StringUtils.isNotBlank(contentEditText.getText().toString())
                && ListUtil.isEmptyList(gridImgPathList)) {
            PostTx.setAlpha(0.6f);
        } else {
            PostTx.setAlpha(1f);
        }

        GridView smallImgGridView = (GridView) findViewById(R.id.dis_send_colleague_img_gridView);

        // The adapter gets the static list object itself, so in-place changes to it show up in the
        // grid.
        adapter = new SendColleagueAdapter(this, gridImgPathList);

        if (ListUtil.isEmptyList(gridImgPathList)) {
            smallImgGridView.setVisibility(View.GONE);
        } else {
            smallImgGridView.setVisibility(View.VISIBLE);
        }

        smallImgGridView.setAdapter(adapter);
        smallImgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the list size lies one past the last image, and this code
                // treats that cell as the add button.
                if (position == gridImgPathList.size()) {
                    initAddImageBtn();
                } else {
                    Intent intent = new Intent(DisColleagueSendActivity.this, DisSendShowImageActivity.class);
                    ArrayList<String> newPathList = new ArrayList<String>();
                    for (int i = 0; i < gridImgPathList.size(); i++) {
                        String newUri = "file://" + gridImgPathList.get(i);
                        newPathList.add(newUri);
                    }
                    intent.putStringArrayListExtra("url", newPathList);
                    intent.putExtra("position", position);
                    intent.putExtra("delete_image", true);
                    // The viewer opens on the tapped image with deletion enabled, and its result
                    // comes back under request code 16.
                    startActivityForResult(intent, 16);
                }

            }
        });
    }

    private void initAddImageBtn() {
        // Hides the keyboard before the picker dialog shows so the dialog is not covered.
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentEditText
                .getWindowToken(), 0); // 强制隐藏键盘
        final DisSendDialog disMenuDialog = new DisSendDialog(this);
        disMenuDialog.show();
        disMenuDialog.dis_camera_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission this tap only asks for it and does not open the
                // camera, so the user has to tap again once access is granted.
                if (ActivityCompat.checkSelfPermission(DisColleagueSendActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // 申请权限
                    ActivityCompat.requestPermissions(DisColleagueSendActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            CAMERA_REQUESTPERMISSIONCODE);
                } else {
                    // Keeps the path of the new shot so the code 100 result can add it to the
                    // lists.
                    cameraPicListForm = TamUtil.disOpenCamera(DisColleagueSendActivity.this);
                }
                disMenuDialog.dismiss();
            }
        });

        disMenuDialog.dia_alum_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the camera: this tap only asks for storage access, and the album
                // opens on a later tap.
                if (ActivityCompat.checkSelfPermission(DisColleagueSendActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // 申请权限
                    ActivityCompat.requestPermissions(DisColleagueSendActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                } else {
                    // The album gets the current grid list; the code 200 result then replaces the
                    // grid list with the returned grid_img_path_list.
                    TamUtil.disOpenSystemAlbum(DisColleagueSendActivity.this, gridImgPathList);
                }
                disMenuDialog.dismiss();

            }
        });
        disMenuDialog.cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                disMenuDialog.dismiss();
            }
        });
    }

    /**
     * Fills photoWall with the text, the time in epoch milliseconds and the user id, then starts
     * the upload.
     */
    private void initContentInfo() {
        //拿到内容
        EditText contentEditor = (EditText) findViewById(R.id.dis_testimonials_et_content);
        String content = contentEditor.getText().toString();
        if (StringUtils.isEmpty(content)) {
        }
        photoWall.setContent(content);
        photoWall.setCreateTime(new Date().getTime());
        photoWall.setCreateBy(MainApplication.getUserId_2());
        upLoadImage();
    }

    /**
     * Uploads every path in gridImgPathList, then maps the upload results to one publish request;
     * the Observer sees only the Boolean outcome or an error.
     */
    public void upLoadImage() {

        Observable<List<FileUploadResult>> observerResultList =
                FileUploadUtil.upLoadPhotoWallGetFileResultList(gridImgPathList, true);

        observerResultList
                .flatMap(new Func1<List<FileUploadResult>, Observable<ResponseModel<Boolean>>>() {

                    @Override
                    public Observable<ResponseModel<Boolean>> call(List<FileUploadResult> fileUploadResults) {
                        // Keeps the stored file ids in the same order as the upload results.
                        List<String> storeFileIdList = new ArrayList<String>();
                        Map<String, List<String>> map = new HashMap<String, List<String>>();
                        for (int i = 0; i < fileUploadResults.size(); i++) {
                            storeFileIdList.add(fileUploadResults.get(i).getStoredFileId());
                            map.put("storeFileIdList", storeFileIdList);
                        }
                        // List.toString gives "[a, b]"; cutting off the brackets and removing
                        // spaces gives "a,b", and an empty list ends up as an empty string.
                        String idListString = storeFileIdList.toString();
                        String ids = idListString.substring(1, idListString.length() - 1).replace(" ", "");

                        DiscoverService service = ServiceManager.getService(DiscoverService.class);
                        WorkmateCircleItem workmateCircleItem = new WorkmateCircleItem();
                        // The text is trimmed and encoded with DecodeUtils.encodeMessage before it
                        // is sent.
                        workmateCircleItem.setContent(DecodeUtils.encodeMessage(contentEditText.getText().toString().trim()));
                        workmateCircleItem.setStorefileId(ids);
                        // Topic fields go out only when both title and id are non-empty, so a
                        // half-set topic is left off.
                        if (StringUtils.isNotEmpty(topicContent) && StringUtils.isNotEmpty(topicId)) {
                            workmateCircleItem.setTopicTitle(topicContent);
                            workmateCircleItem.setTopicId(topicId);
                        }
                        return service.publishColleagueMsgWithShare(workmateCircleItem);
                    }
                })
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any upload or publish failure closes the progress bar and shows the
                        // error mapped by ThrowableUtil.
                        if (mTbcProgressBar != null) {
                            mTbcProgressBar.dismiss();
                        }

                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        showErrorMessage(appErrorInfo);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The success path removes the progress bar inside jumpIntent(). The false
                        // and error paths remove it directly.
                        if (aBoolean) {
                            // After a success toast, jumpIntent closes the progress bar, clears
                            // the lists and leaves.
                            ActivityUtils.showShortToast(DisColleagueSendActivity.this, "发布成功");
                            jumpIntent();
                        } else {
                            if (mTbcProgressBar != null) {
                                mTbcProgressBar.dismiss();
                            }
                            ActivityUtils.showShortToast(DisColleagueSendActivity.this, R.string.discover_colleague_send_failed);
                        }


                    }
                });

    }

    /**
     * Checks each publish tap in this order: debounce, length limit, non-empty input, and then it
     * starts the upload.
     */
    private void initPostBtn() {
        PostTx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // For example, accepted taps at 0 ms and 1200 ms both go through, but a tap at 600
                // ms is dropped; only accepted taps update lastClickTime.
                if (System.currentTimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME) {
                    return;
                }

                lastClickTime = System.currentTimeMillis();

                photoWall = new PhotoWall();

                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
                // More than 300 characters shows a dialog and nothing is sent; exactly 300 is
                // allowed, which matches the counter showing 0.
                if (contentEditText.getText().length() > 300) {
                    DisDeleteDialog disToastDialog = new DisDeleteDialog(DisColleagueSendActivity.this, "", null,
                            "字数应该在300字以内", ResourcesUtils.getString(R.string.ok));
                    disToastDialog.show();
                } else {
                    // Publishing needs at least one image or some non-blank text; otherwise a
                    // toast shows and nothing is sent.
                    if (!ListUtil
                            .isEmptyList(gridImgPathList) || StringUtils.isNotBlank(contentEditText.getText()
                            .toString())) {
                        // The progress bar is closed on success in jumpIntent, and on a false
                        // result or an error in the Observer.
                        mTbcProgressBar = new TbcProgressBar.Builder()
                                .createOn(DisColleagueSendActivity.this)
                                .build();
                        mTbcProgressBar.show();
                        initContentInfo();

                    } else {
                        ActivityUtils.showShortToast(DisColleagueSendActivity.this, R.string.discover_colleague_send_null_content);
                    }
                }
            }
        });
    }

    private void jumpIntent() {
        if (mTbcProgressBar != null) {
            mTbcProgressBar.dismiss();
        }
        // Clears the static lists before leaving so the next instance does not start with these
        // images.
        clearList();
        Intent intent;
        if (StringUtils.isEmpty(from)) {
            intent = new Intent(this, DisWorkCircleActivity.class);
        } else {
            intent = new Intent(this, DisTopicDetailActivity.class);
            // If the topic was cleared on this screen, the topic id from the launching intent is
            // used instead.
            intent.putExtra("topicId", StringUtils.isEmpty(topicId) ? getIntent().getStringExtra("topicId") : topicId);
            intent.putExtra("hasNew", true);
            intent.putExtra("pos", pos);
        }
        intent.putExtra("TASK_SEND_COLLEAGUE_CIRCLE", true);
        // CLEAR_TOP with finish() brings back the existing target screen and closes this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is a camera result. For example, with intent paths [a] and a new shot c,
        // cameraImgPathList becomes [a, c] and c is appended to the grid list, while earlier shots
        // stay only in the grid list.
        if (requestCode == 100 && resultCode != RESULT_CANCELED) {
            if (ListUtil.isNotEmptyList(cameraImgPathList)) {
                cameraImgPathList.clear();
            } else {
                cameraImgPathList = new ArrayList<String>();
            }
            cameraImgPathList.addAll(cameraPicListDefault);
            cameraImgPathList.add(cameraPicListForm);
            gridImgPathList.add(cameraPicListForm);
        } else if (requestCode == 200) {
            if (data != null) {
                List<String> gridDataList = data.getStringArrayListExtra("grid_img_path_list");
                // 得到拍照集合的添加的数据
                if (ListUtil.isEmptyList(gridDataList)) {
                    gridDataList = new ArrayList<String>();
                }
                //更新数据
                if (ListUtil.isEmptyList(gridImgPathList)) {
                    // This branch puts a new list object in the static field; initImgGridView
                    // below then builds an adapter over it.
                    gridImgPathList = new ArrayList<String>();
                } else {
                    gridImgPathList.clear();
                }
                gridImgPathList.addAll(gridDataList);
            }
        } else if (requestCode == 16) {
            if (data != null) {
            }
        } else if (requestCode == TOPIC_REQUEST_CODE) {
            if (data != null) {
                // Both values are overwritten even when they are null. Tapping the cancel icon
                // resets the label and clears topicContent and topicId, so the removed topic is
                // not sent with the post.
                topicContent = data.getStringExtra("topic");
                topicId = data.getStringExtra("topicId");
                if (StringUtils.isNotEmpty(topicContent)) {
                    dis_work_topic.setText(topicContent);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first.
                    Drawable leftDrawable = getResources().getDrawable(R.drawable.dis_send_colleague_topic_pic_color);
                    leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                    dis_work_topic.setCompoundDrawables(leftDrawable, null, null, null);
                    topicCancelImg.setVisibility(View.VISIBLE);
                    // The cancel icon's listener is set each time a topic is chosen, and it
                    // restores the default label and icon.
                    topicCancelImg.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dis_work_topic.setText(getString(R.string.discover_add_topic));
                            Drawable leftDrawable = getResources().getDrawable(R.drawable.dis_send_colleague_topic_pic);
                            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                            dis_work_topic.setCompoundDrawables(leftDrawable, null, null, null);
                            topicCancelImg.setVisibility(View.GONE);
                            topicContent = null;
                            topicId = null;
                        }
                    });
                } else {
                    // An empty topic result resets the text and hides the cancel icon but keeps
                    // whatever icon is already on the label.
                    dis_work_topic.setText(getString(R.string.discover_add_topic));
                    topicCancelImg.setVisibility(View.GONE);
                }
            }
        }

        //刷新图片列表
        initImgGridView();
    }

    /**
     * 用于更新数据
     */
    private void refreshList() {
        // With no grid images every list is cleared; otherwise the camera and photo lists keep
        // only the paths still in the grid, and the grid is rebuilt with camera paths first. For
        // example, grid [p1, c1, x] with camera [c1] and photo [p1] becomes [c1, p1], and x is
        // dropped.
        if (ListUtil.isEmptyList(gridImgPathList)) {
            clearList();
        } else {
            ArrayList<String> newCameraImgPathList = new ArrayList<String>();
            ArrayList<String> newPhotoImgPathList = new ArrayList<String>();
            for (int i = 0; i < gridImgPathList.size(); i++) {
                if (ListUtil.isNotEmptyList(cameraImgPathList)) {
                    for (String cameraImgPathUrl : cameraImgPathList) {
                        // Every match is added, so a path that appears twice in the camera list is
                        // kept twice for each grid entry it matches.
                        if (gridImgPathList.get(i).equals(cameraImgPathUrl)) {
                            newCameraImgPathList.add(cameraImgPathUrl);
                        }
                    }
                }

                if (ListUtil.isNotEmptyList(photoImgPathList)) {
                    for (String photoImgPathListUrl : photoImgPathList) {
                        if (gridImgPathList.get(i).equals(photoImgPathListUrl)) {
                            newPhotoImgPathList.add(photoImgPathListUrl);
                        }
                    }
                }
            }
            cameraImgPathList = newCameraImgPathList;
            photoImgPathList = newPhotoImgPathList;
            gridImgPathList.clear();
            gridImgPathList.addAll(cameraImgPathList);
            gridImgPathList.addAll(photoImgPathList);
        }
    }

    /**
     * Clears in place, so the adapter and any other holder of these list objects also see them
     * empty; cameraPicListDefault is left as it was.
     */
    private void clearList() {
        /**
         * 用于清空数据
         */
        if (ListUtil.isNotEmptyList(gridImgPathList)) {
            gridImgPathList.clear();
        }

        if (ListUtil.isNotEmptyList(cameraImgPathList)) {
            cameraImgPathList.clear();
        }

        if (ListUtil.isNotEmptyList(cameraPicList)) {
            cameraPicList.clear();
        }

        if (ListUtil.isNotEmptyList(photoImgPathList)) {
            photoImgPathList.clear();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The exit dialog shows and the back key is consumed, so the activity closes only
        // through showReturnDiolog().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showReturnDiolog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void showReturnDiolog() {
        // The prompt shows only when there are images; text alone does not stop the screen from
        // closing at once.
        if (ListUtil.isEmptyList(gridImgPathList)) {
            finish();
        } else {
            String title = "退出此次编辑？";
            TbcDialog dialog = new TbcDialog.Builder()
                    .context(this)
                    .setContent(title)
                    .setBtnList(new String[]{getString(R.string.app_cancel), getString(R.string.exit)})
                    .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                        @Override
                        public void itemSelected(String btnText, int position, Dialog dialog) {
                            // Button 0 only closes the dialog, and button 1 clears the static
                            // lists and closes the screen.
                            if (position == 0) {
                                dialog.dismiss();
                            } else if (position == 1) {
                                dialog.dismiss();
                                clearList();
                                finish();
                            }

                        }
                    }).build();
            dialog.show();
        }
    }
}
