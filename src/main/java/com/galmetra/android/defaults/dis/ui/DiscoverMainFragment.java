/*
 * Builds the discover tab: it inflates the layout, shows or hides each entry tile based on the
 * corp code and on flags read from MainApplication and WelcomeLocalDataSource, and sends taps on
 * the tiles through one click handler that starts the matching screen. The presenter is created
 * with this fragment as its view. It is asked for the workmate-circle summary when the view is
 * created and again on every resume, and its reply arrives in showWorkmateCircle, which fills the
 * unread badge and the avatar. Because onHiddenChanged forwards to onPause and onResume, showing
 * the fragment again after a hide also triggers a refresh.
 */
package com.galmetra.android.defaults.dis.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.dis.adapter.DiscoverListAdapter;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.dis.presenter.DiscoverMainPresenter;
import com.galmetra.android.defaults.dis.view.DiscoverMainView;
import com.galmetra.android.defaults.link.ui.LinkActivity;
import com.galmetra.android.defaults.live.ui.LiveMainActivity;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.qtk.util.QtkRouter;
import com.galmetra.android.defaults.see.ui.SeeMainActivity;
import com.galmetra.android.defaults.square.ui.AppSquareActivity;
import com.galmetra.android.defaults.tam.domain.ActInfo;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

public class DiscoverMainFragment extends BaseMVPFragment<DiscoverMainPresenter> implements DiscoverMainView, View.OnClickListener {
    private RelativeLayout disCircleOfWorkmate, disOfflineActivity;
    private LinearLayout link_discover;
    private String workmateFace, UnReadMessageCount;
    private DiscoverListAdapter mListAdapter;
    private View mfragmentView;
    private Fragment mFragment;
    private RelativeLayout disSee, disLive, timeLightRelativeLayout, disGhfl;
    private FragmentManager manager;
    private FragmentTransaction ft;
    private boolean mIsShowing = true;
    /**
     * Shared by every tap on the workmate-circle tile; its target class is set again on each tap
     * before it is started.
     */
    Intent workmateIntent = new Intent();
    private ImageView dis_index_mobile_apps;

    public static DiscoverMainFragment newInstance() {
        return new DiscoverMainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = getFragmentManager();
    }

    @Override
    protected DiscoverMainPresenter initPresenter() {
        return new DiscoverMainPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view must be set before initData, because the presenter's reply goes to
        // showWorkmateCircle, which looks up its badge and avatar views inside this root.
        mfragmentView = inflater.inflate(R.layout.discover_main_new, container, false);
        initData();
        initComponents();
        return mfragmentView;
    }

    private void initData() {
        // mFragment is read by the click handler and by the Glide loads, so it is set before the
        // first presenter request.
        mFragment = this;
        mPresenter.getWorkmateCircle();
    }

    private void initComponents() {
        disCircleOfWorkmate = (RelativeLayout) mfragmentView.findViewById(R.id.discover_work_of_workmate_layout);
        disOfflineActivity = (RelativeLayout) mfragmentView.findViewById(R.id.discover_offline_activity_layout);
        dis_index_mobile_apps = (ImageView) mfragmentView.findViewById(R.id.dis_index_mobile_apps);
        dis_index_mobile_apps.setOnClickListener(this);

        // The offline-activity tile is hidden for either of these two corp codes and clickable
        // otherwise; a null corp code would throw here, because equals is called on it.
        if (MainApplication.getCorpCode().equals("fotonglobal") || MainApplication.getCorpCode().equals("globalfoton")) {
            disOfflineActivity.setVisibility(View.GONE);
        } else {
            disOfflineActivity.setVisibility(View.VISIBLE);
            disOfflineActivity.setOnClickListener(this);
        }


        link_discover = (LinearLayout) mfragmentView.findViewById(R.id.link_discover);

        // The link entry's first visibility comes from the application flag, passed through the
        // same showLink method that DiscoverMainView exposes.
        showLink(MainApplication.isIsShowLink());


        disOfflineActivity.setOnClickListener(this);
        link_discover.setOnClickListener(this);

        // The workmate-circle tile is clickable only when the colleague flag is on; otherwise it
        // stays hidden and gets no listener.
        boolean isEnableColleague = WelcomeLocalDataSource.getEnabledColleague();
        if (isEnableColleague) {
            disCircleOfWorkmate.setVisibility(View.VISIBLE);
            disCircleOfWorkmate.setOnClickListener(this);
        } else {
            disCircleOfWorkmate.setVisibility(View.GONE);
        }


        // Both branches look up the same tile and attach the listener; only the visibility depends
        // on the AR flag.
        boolean isEnableAR = WelcomeLocalDataSource.getEnableAR();
        if (isEnableAR) {
            disSee = (RelativeLayout) mfragmentView.findViewById(R.id.discover_see_layout);
            disSee.setVisibility(View.VISIBLE);
            disSee.setOnClickListener(this);
        } else {
            disSee = (RelativeLayout) mfragmentView.findViewById(R.id.discover_see_layout);
            disSee.setVisibility(View.GONE);
            disSee.setOnClickListener(this);
        }
        disGhfl = (RelativeLayout) mfragmentView.findViewById(R.id.discover_guanghuafuli_layout);
        //福利社模块
        if (MainApplication.isshowFuLiShe()) {
            disGhfl.setVisibility(View.VISIBLE);
            disGhfl.setOnClickListener(this);
        } else {
            disGhfl.setVisibility(View.GONE);
        }
        // The live tile is always hidden here, though onClick still has a case for its id.
        disLive = (RelativeLayout) mfragmentView.findViewById(R.id.discover_live_layout);
        disLive.setVisibility(View.GONE);


        timeLightRelativeLayout = (RelativeLayout) mfragmentView.findViewById(R.id.discover_time_light_layout);
        // The micro-listen flag controls the time-light tile the same way: visible and clickable,
        // or hidden with no listener.
        boolean isEnableMicroListen = WelcomeLocalDataSource.getEnableMicroListen();
        if (isEnableMicroListen) {
            timeLightRelativeLayout.setVisibility(View.VISIBLE);
            timeLightRelativeLayout.setOnClickListener(this);
        } else {
            timeLightRelativeLayout.setVisibility(View.GONE);
        }

        //仅 tbc.com 企业显示
        RelativeLayout mrtjLayout = (RelativeLayout) mfragmentView.findViewById(R.id.discover_mrtj_layout);
        // Comparing from the literal side means a null corp code gives false here instead of
        // throwing.
        if ("galmetra.com".equals(MainApplication.getCorpCode())) {
            mrtjLayout.setVisibility(View.VISIBLE);
        } else {
            mrtjLayout.setVisibility(View.GONE);
        }
        // The listener is attached whatever the visibility; a tap opens AppWebViewActivity with a
        // fixed URL, a localized title and a FROM marker.
        mrtjLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://api.botbrain.ai/view/v2/YOUR_APP_ID/index";
                Intent intent = new Intent(getActivity(), AppWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", ResourcesUtils.getString(R.string.dis_mrtj_title));
                intent.putExtra("FROM", "android_discover");
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the view id, so each tile registered with this listener needs its own
        // case; ids with no case fall to default and do nothing.
        switch (v.getId()) {
            case R.id.dis_index_mobile_apps:
                Intent mintent = new Intent(mFragment.getActivity(), AppSquareActivity.class);
                startActivity(mintent);
                break;
            case R.id.discover_work_of_workmate_layout:
                // Records a collection event before the workmate circle opens.
                new CkEventColectionUtil().pushWorkCircleData();
                workmateIntent.setClass(getActivity(), DisWorkCircleActivity.class);
                startActivity(workmateIntent);
                break;
            case R.id.discover_offline_activity_layout:
                Intent intent = new Intent(mFragment.getActivity(), DisOfflineActivity.class);
                startActivity(intent);
                break;
            case R.id.discover_see_layout:
                // Without camera permission the tap only requests it, with request code 1, and
                // nothing opens; a later tap made after it is granted starts SeeMainActivity with
                // enter_from set to FIND.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{"android.permission.CAMERA"}, 1);
                } else {
                    Intent seeIntent = new Intent(getActivity(), SeeMainActivity.class);
                    seeIntent.putExtra("enter_from", "FIND");
                    startActivity(seeIntent);
                }
                break;
            case R.id.discover_live_layout:
                Intent liveIntent = new Intent(mFragment.getActivity(), LiveMainActivity.class);
                startActivity(liveIntent);
                break;
            case R.id.link_discover:
                // Below Android 5.0 (Lollipop) the link entry only shows a toast and returns,
                // without starting LinkActivity.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    ActivityUtils.showShortToast(getActivity(), R.string.elink_not_support_5);
                    return;
                }
                Intent linkIntent = new Intent(mFragment.getActivity(),
                        LinkActivity.class);
                startActivity(linkIntent);
                break;
            case R.id.discover_time_light_layout://光影时光
                // This entry goes through QtkRouter instead of an explicit intent.
                QtkRouter.listMyDimensionParam(getActivity());
                break;
            case R.id.discover_guanghuafuli_layout://光华福利社
                Intent fulisheIntent = new Intent(mFragment.getActivity(), MeFunctionWebViewActivity.class);
                // Marks the launch with from=FIND, the same value the AR entry passes as
                // enter_from.
                fulisheIntent.putExtra("from", "FIND");
                startActivity(fulisheIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void showDiscoverActList(List<ActInfo> actInfos) {
    }

    @Override
    public void showWorkmateCircle(WorkmateCircle workmateCircle) {
        // The badge and avatar views are looked up in the fragment root on each call rather than
        // kept in fields.
        TextView messageText = (TextView) mfragmentView.findViewById(R.id.dis_news_badge_tv);
        ImageView faceImageView = (ImageView) mfragmentView.findViewById(R.id.dis_new_republic_face_img);
        // An empty, null or "0" count hides the badge, a count above 99 shows "99+", and any other
        // count is shown as it is; for example "150" gives "99+" and "7" gives "7". The null test
        // runs before getCount().equals, so a null count does not throw, but a count that is not
        // an integer makes Integer.valueOf throw NumberFormatException.
        if ("".equals(workmateCircle.getCount()) || null == workmateCircle.getCount() || workmateCircle.getCount().equals("0")) {
            messageText.setVisibility(View.GONE);
        } else if (Integer.valueOf(workmateCircle.getCount()) > 99) {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText("99+");
        } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(workmateCircle.getCount());
        }

        // A blank face hides the avatar, the NO_FACE_URL value shows the bundled default head
        // image, and any other value is loaded as an image URL.
        if (StringUtils.isNotBlank(workmateCircle.getFace())) {
            if ("NO_FACE_URL".equals(workmateCircle.getFace())) {
                faceImageView.setVisibility(View.VISIBLE);
                Glide.with(this).load(R.drawable.user_head_img_default_cover).into(faceImageView);
            } else {
                faceImageView.setVisibility(View.VISIBLE);
                // The image is loaded as a bitmap and center-cropped so that the target can wrap
                // it in a circular drawable.
                Glide.with(mFragment).load(workmateCircle.getFace()).asBitmap().centerCrop().into(new BitmapImageViewTarget(faceImageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // super.setResource first puts the square bitmap in place; the circular
                        // drawable then replaces it.
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mFragment.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        faceImageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }
        } else {
            faceImageView.setVisibility(View.GONE);
        }

    }


    @Override
    public void showLink(Boolean b) {
        // A null Boolean would throw when it is unboxed for this comparison.
        if (b == true) {
            link_discover.setVisibility(View.VISIBLE);
        } else {
            link_discover.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Calling onPause and onResume here makes hide and show transactions act like leaving and
        // returning, so showing the tab refreshes the workmate circle through onResume.
        if (hidden) {
            mIsShowing = false;
            onPause();
        } else {
            mIsShowing = true;
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge and avatar on every resume, including the resume forced by
        // onHiddenChanged.
        mPresenter.getWorkmateCircle();
    }

}
