/*
 * Shows the details of one album whose id arrives in the launching intent. From this screen the
 * user can share, like or unlike, or buy the album, and can switch a shared container between its
 * intro and its tracks. Loading goes through the presenter: onCreate starts the load,
 * showAlbumDetail stores the first album and builds the header, and then it asks for the favourite
 * status and the price. showAlbumPrice sets isBuy before building the tracks fragment, which
 * receives that flag. The album, isLike and isBuy fields are shared by these callbacks and by the
 * click listeners, which read them at tap time. A floating player fragment is added at start if
 * the intent asks for it, or on resume if the play service is playing a track.
 */
package com.galmetra.android.defaults.qtk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.qtk.presenter.QtkAlbumDetailPresenter;
import com.galmetra.android.defaults.qtk.service.QtkPlayService;
import com.galmetra.android.defaults.qtk.view.QtkAlbumDetailView;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.num.RoundTool;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.math.BigDecimal;
import java.util.List;

public class QtkAlbumDetailActivity extends BaseMVPActivity<QtkAlbumDetailPresenter>
        implements QtkAlbumDetailView {

    /**
     * Caller tag read from the FROMPAGE extra. When it is non-blank, leaving through the return
     * button or the back key stops QtkPlayService and then clears the tag.
     */
    private String fromPage;

    /**
     * Intent extra key whose string value is handed unchanged to the presenter's loadData.
     */
    public static final String ALBUM_ID = "album_id";

    public static final String DIMENSION = "dimension";
    /**
     * Passed through unchanged: it goes with the album id and title when adding a favourite, and
     * into the tracks fragment's arguments.
     */
    private String dimension;

    /**
     * Null until showAlbumDetail stores the first loaded album. initView, the like and price
     * handlers and the share button all read it.
     */
    private Album album;

    private ImageView albumCoverImageView;
    private ImageView vipLogoImageView;
    private TextView albumTitleTextView;
    private TextView albumPlayCountTextView;

    private LinearLayout likeLinearLayout;
    private ImageView likeIconImageView;
    private TextView likeStatusTextView;

    private LinearLayout leftScope;
    private LinearLayout rightScope;
    private ImageView leftCursor;
    private ImageView rightCursor;
    private TextView introScope;
    private TextView tracksScope;

    private TextView priceTextView;

    public static final String ISSHOW = "isShow";//值：Boolean，是否显示悬浮按钮
    /**
     * Favourite state set by the like-status callback and the add/remove success callbacks. The
     * like button sends a remove request when this is true and an add request when it is false.
     */
    private boolean isLike = false;

    /**
     * Tag for the floating player fragment, so onResume can find an existing one instead of adding
     * a second.
     */
    private static final String FRAGMENTTAG =
            "com.galmetra.android.defaults.qtk.ui.QtkAlbumDetailActivity";

    /**
     * Whether tracks may be played; it starts true. showAlbumPrice sets it before creating the
     * tracks fragment, which copies it into its arguments.
     */
    boolean isBuy = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qtk_album_detail);
        // initData starts the album load. initView, which runs once the album has loaded, writes
        // into tracksScope, and initTab assigns that field just after this call.
        initData();
        initTab();
        initShareBtn();

    }

    //初始化分享按钮
    private void initShareBtn(){

        ImageView shareBtn = (ImageView) findViewById(R.id.right_btn);
        if (shareBtn != null){
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing to the colleague circle goes ahead only when that feature is
                    // enabled. Otherwise a centred toast says it is not open.
                    if (WelcomeLocalDataSource.getEnabledColleague()) {
                        ColleagueShare colleagueShare = new ColleagueShare();
                        colleagueShare.setResourceType("QTK_ALBUM");
                        // album is null until showAlbumDetail runs, so a tap on share before
                        // loading finishes does nothing.
                        if (album == null) {
                            return;
                        }
                        colleagueShare.setResourceId(String.valueOf(album.getId()));
                        colleagueShare.setImageUrl(album.getCoverUrlMiddle());
                        colleagueShare.setShareTitle(album.getAlbumTitle());
                        colleagueShare.setShareUrl("http://www.learning.example");
                        Intent shareIntent = new Intent(QtkAlbumDetailActivity.this, DisColleagueSendShareActivity.class);
                        Bundle bundle = new Bundle();
                        // ColleagueShare is handed over as a Serializable extra under the
                        // shareKmDetail key.
                        bundle.putSerializable("shareKmDetail", colleagueShare);
                        shareIntent.putExtras(bundle);
                        QtkAlbumDetailActivity.this.startActivity(shareIntent);

                    } else {
                        ActivityUtils.showCenterShortToast(QtkAlbumDetailActivity.this,
                                ResourcesUtils.getString(R.string.colleague_circle_unopened));
                    }
                }
            });
        }
    }

    private void initData() {
        fromPage = getIntent().getStringExtra("FROMPAGE");

        String albumId = getIntent().getStringExtra(ALBUM_ID);

        dimension = getIntent().getStringExtra(DIMENSION);

        // A missing extra gives a null id, which is passed on as is. The loaded albums are handled
        // by the view callbacks below, starting with showAlbumDetail.
        mPresenter.loadData(albumId);

        showFloaPlayFragment();
    }

    private void showFloaPlayFragment() {
        // ISSHOW defaults to false, so without the extra the float container is hidden. onResume
        // can still show it later if a track is playing.
        boolean isShow = getIntent().getBooleanExtra(ISSHOW, false);
        if (isShow) {
            findViewById(R.id.qtk_album_detail_play_float_container).setVisibility(View.VISIBLE);
            initQtkFloatPlayFragment();
        } else {
            findViewById(R.id.qtk_album_detail_play_float_container).setVisibility(View.GONE);
        }
    }

    @Override
    protected QtkAlbumDetailPresenter initPresenter() {
        return new QtkAlbumDetailPresenter(this);
    }

    /**
     * Fills the header from the loaded album, so album must be non-null here. At the end it asks
     * the presenter whether the album is already a favourite, and the answer sets isLike.
     */
    private void initView() {
        findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit rule as onKeyDown: a non-blank fromPage stops playback before the
                // screen finishes.
                if (StringUtils.isNotBlank(fromPage)) {
                    QtkPlayService.getInstance().stop();
                    fromPage = null;
                }
                finish();
            }
        });
        // The tracks tab label shows the album's track count.
        tracksScope.setText(ResourcesUtils.getString(R.string.qtk_album_detail_tab_track,
                String.valueOf(album.getIncludeTrackCount())));

        albumCoverImageView = (ImageView) findViewById(R.id.qtk_album_detail_album_cover);
        ImageLoader.setImageView(albumCoverImageView,
                album.getCoverUrlMiddle(),
                R.drawable.qtk_album_default_cover,
                this);

        vipLogoImageView = (ImageView) findViewById(R.id.qtk_album_detail_album_vip_logo);
        // The VIP badge is visible only for paid albums.
        if (album.isPaid()){
            vipLogoImageView.setVisibility(View.VISIBLE);
        }else {
            vipLogoImageView.setVisibility(View.GONE);
        }
        albumTitleTextView = (TextView) findViewById(R.id.qtk_album_detail_album_title);
        albumTitleTextView.setText(album.getAlbumTitle());

        albumPlayCountTextView = (TextView) findViewById(R.id.qtk_album_detail_album_play_count);
        long playCount = album.getPlayCount();
        String playCountString = String.valueOf(playCount);
        // Counts of 10000 or more are shown in units of ten thousand to one decimal place, rounded
        // half-up. For example, 12345 becomes 1.2345, which rounds to 1.2 and is formatted with
        // play_count_1.
        if (playCount >= 10000) {
            float tempData = RoundTool.roundFloat(playCount / 10000F, 1, BigDecimal.ROUND_HALF_UP);
            playCountString = ResourcesUtils.getString(R.string.qtk_album_detail_album_play_count_1,
                    String.valueOf(tempData));
        } else {
            // Below 10000 the raw count is formatted with play_count_2, so 9999 is shown as 9999.
            playCountString = ResourcesUtils.getString(R.string.qtk_album_detail_album_play_count_2,
                    String.valueOf(playCountString));
        }
        albumPlayCountTextView.setText(playCountString);

        likeLinearLayout = (LinearLayout) findViewById(R.id.qtk_album_detail_album_like_ll);
        likeIconImageView = (ImageView) findViewById(R.id.qtk_album_detail_album_like_icon);
        likeStatusTextView = (TextView) findViewById(R.id.qtk_album_detail_album_like_status);
        likeLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request sent depends on isLike at tap time. The icon and text change only
                // when the add or remove success callback runs.
                if (isLike) {
                    mPresenter.removeMyFavorite(MainApplication.getUserId_2(),
                            String.valueOf(album.getId()));
                } else {
                    mPresenter.addMyFavorite(String.valueOf(album.getId()),
                            album.getAlbumTitle(),
                            dimension);
                }
            }
        });

        mPresenter.checkIsExistByReferId(String.valueOf(album.getId()));
    }

    /**
     * Binds the two tabs. Each tab click recolours both labels, swaps which cursor is visible, and
     * replaces the container with a newly created fragment.
     */
    private void initTab() {
        leftScope = (LinearLayout) findViewById(R.id.qtk_album_detail_left_scope);
        rightScope = (LinearLayout) findViewById(R.id.qtk_album_detail_right_scope);

        leftCursor = (ImageView) findViewById(R.id.qtk_album_detail_left_cursor);
        rightCursor = (ImageView) findViewById(R.id.qtk_album_detail_right_cursor);

        introScope = (TextView) findViewById(R.id.qtk_album_detail_intro_scope);
        tracksScope = (TextView) findViewById(R.id.qtk_album_detail_tracks_scope);

        leftScope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                introScope.setTextColor(ResourcesUtils.getColor(R.color.qtk_index_title));
                tracksScope.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
                leftCursor.setVisibility(View.VISIBLE);
                rightCursor.setVisibility(View.INVISIBLE);
                initQtkAlbumIntroFragment();
            }
        });

        rightScope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                introScope.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
                tracksScope.setTextColor(ResourcesUtils.getColor(R.color.qtk_index_title));
                leftCursor.setVisibility(View.INVISIBLE);
                rightCursor.setVisibility(View.VISIBLE);
                initQtkAlbumTracksFragment();
            }
        });

        //价格
        priceTextView = (TextView) findViewById(R.id.qtk_album_detail_price_tv);
    }

    private void initQtkAlbumIntroFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The intro is an empty string until the album has loaded, so tapping this tab early still
        // creates a fragment.
        String albumIntro = "";
        if (album != null) {
            albumIntro = album.getAlbumIntro();
        }
        QtkAlbumIntroFragment qtkAlbumIntroFragment = QtkAlbumIntroFragment.newInstance(albumIntro);
        // replace removes whichever intro or tracks fragment was in the container before.
        transaction.replace(R.id.qtk_album_detail_container, qtkAlbumIntroFragment);
        transaction.commit();
    }

    private void initQtkAlbumTracksFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        QtkAlbumTracksFragment qtkAlbumTracksFragment =
                QtkAlbumTracksFragment.newInstance(album, dimension,isBuy);
        transaction.replace(R.id.qtk_album_detail_container, qtkAlbumTracksFragment);
        transaction.commit();
    }

    private void initQtkFloatPlayFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        QtkFloatPlayFragment qtkFloatPlayFragment = QtkFloatPlayFragment.newInstance();
        // Tagged with FRAGMENTTAG so that showFloatPlayFragmentOnResume can detect it and not add
        // another.
        transaction.replace(R.id.qtk_album_detail_play_float_container,
                qtkFloatPlayFragment,
                FRAGMENTTAG);
        transaction.commit();
    }


    @Override
    public void showAlbumDetail(List<Album> albumList) {
        // Only the first album in the list is used. An empty list shows a failure toast and closes
        // the screen.
        if (ListUtil.isNotEmptyList(albumList)) {
            album = albumList.get(0);
            initView();
            // The price is requested after initView. showAlbumPrice then builds the tracks
            // fragment.
            mPresenter.getAlbumPrice(album.getId());
        } else {
            ActivityUtils.showShortToast(QtkAlbumDetailActivity.this, "获取数据失败");
            finish();
        }
    }

    @Override
    public void showAlbumLikeStatus(boolean isLike) {
        // The two branches render the same two states as showAddMyFavoriteSuccess and
        // showRemoveMyFavoriteSuccess, so all three paths look alike.
        this.isLike = isLike;
        likeLinearLayout.setVisibility(View.VISIBLE);
        if (isLike) {
            likeLinearLayout.setBackgroundResource(
                    R.drawable.qtk_album_detail_like_bg_like);
            likeIconImageView.setImageResource(R.drawable.qtk_play_float_music_like);
            likeStatusTextView.setText("已喜欢");
            likeStatusTextView.setTextColor(
                    ResourcesUtils.getColor(R.color.qtk_index_title));
        } else {
            likeLinearLayout.setBackgroundResource(
                    R.drawable.qtk_album_detail_like_bg_unlike);
            likeIconImageView.setImageResource(R.drawable.qtk_play_float_music_unlike);
            likeStatusTextView.setText("喜欢");
            likeStatusTextView.setTextColor(
                    ResourcesUtils.getColor(R.color.qtk_text_gray));
        }
    }

    @Override
    public void showAddMyFavoriteSuccess() {
        this.isLike = true;
        likeLinearLayout.setVisibility(View.VISIBLE);
        likeLinearLayout.setBackgroundResource(
                R.drawable.qtk_album_detail_like_bg_like);
        likeIconImageView.setImageResource(R.drawable.qtk_play_float_music_like);
        likeStatusTextView.setText("已喜欢");
        likeStatusTextView.setTextColor(
                ResourcesUtils.getColor(R.color.qtk_index_title));
    }

    @Override
    public void showRemoveMyFavoriteSuccess() {
        this.isLike = false;
        likeLinearLayout.setVisibility(View.VISIBLE);
        likeLinearLayout.setBackgroundResource(
                R.drawable.qtk_album_detail_like_bg_unlike);
        likeIconImageView.setImageResource(R.drawable.qtk_play_float_music_unlike);
        likeStatusTextView.setText("喜欢");
        likeStatusTextView.setTextColor(
                ResourcesUtils.getColor(R.color.qtk_text_gray));
    }

    @Override
    public void showAlbumPrice(Double price) {
        // How the price is read: null hides the label and allows playback, and -1 means already
        // bought. Any other value, for example 9.9, is put into the price text and makes the label
        // a purchase button.
        if (price != null){
            if (price == -1){
                isBuy = true;
                priceTextView.setVisibility(View.VISIBLE);
                priceTextView.setText("已购买");
                priceTextView.setBackground(ResourcesUtils.getDrawable(
                        R.drawable.qtk_album_detail_price_tv_bg_pay));
            }else {
                isBuy = false;
                priceTextView.setVisibility(View.VISIBLE);
                priceTextView.setText(ResourcesUtils.getString(
                        R.string.qtk_album_detail_price_tv_text,
                        String.valueOf(price)));
                priceTextView.setBackground(ResourcesUtils.getDrawable(
                        R.drawable.qtk_album_detail_price_tv_bg_nopay));

                priceTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks the presenter for the purchase URL; buyChargeAlbum then opens it.
                        mPresenter.getChargeAlbumUrl(album.getId());
                    }
                });
            }
        }else {
            isBuy = true;
            priceTextView.setVisibility(View.GONE);
        }

        // Runs in every branch, so the tracks fragment is rebuilt with the isBuy value just set,
        // even if the user never selected the tracks tab.
        initQtkAlbumTracksFragment();
    }

    @Override
    public void buyChargeAlbum(String buyUrl) {

        // Each parameter starts with &, so buyUrl is expected to already carry a query string. For
        // example, ...?id=1 becomes ...?id=1&app_id=CloudStudy&terminal=app and so on.
        String corpCodeStr = "&corp_code=" + MainApplication.getCorpCode();
        String elnSessionIdStr = "&eln_session_id=" + MainApplication.getSessionId();
        String cloudVersionStr = "&cloud_version=" +
                AppInfoUtil.getVersionName(getApplicationContext());
        String deviceInfoStr = "&device_info=" + DeviceInfoUtil.getDeviceInfo();
        String osVersionStr = "&os_version=" + DeviceInfoUtil.getPhoneOsVersion();

        Intent intent = new Intent(this, MeFunctionWebViewActivity.class);
        intent.putExtra("url", buyUrl +
                "&app_id=CloudStudy" +
                "&terminal=app" +
                "&mobileType=android" +
                "&channel=FIND" +
                corpCodeStr +
                elnSessionIdStr +
                cloudVersionStr +
                deviceInfoStr +
                osVersionStr);
        // The web view screen receives the full URL under the url key and its heading under the
        // title key.
        intent.putExtra("title", "购买轻听课专辑");
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showFloatPlayFragmentOnResume();
    }

    /**
     * Adds the float player only when there is none under FRAGMENTTAG and the play service has a
     * current track that is playing. A float player that was already added is left in place.
     */
    private void showFloatPlayFragmentOnResume() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        QtkFloatPlayFragment qtkFloatPlayFragment =
                (QtkFloatPlayFragment) fragmentManager.findFragmentByTag(FRAGMENTTAG);
        if (qtkFloatPlayFragment == null){
            Track track = QtkPlayService.getInstance().getCurrentTrack();
            if (track != null && QtkPlayService.getInstance().isPlaying()){
                findViewById(R.id.qtk_album_detail_play_float_container)
                        .setVisibility(View.VISIBLE);
                initQtkFloatPlayFragment();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts on key-down only. Stopping playback for a non-blank fromPage matches the return
        // button, and returning true consumes the back event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (StringUtils.isNotBlank(fromPage)) {
                QtkPlayService.getInstance().stop();
                fromPage = null;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
