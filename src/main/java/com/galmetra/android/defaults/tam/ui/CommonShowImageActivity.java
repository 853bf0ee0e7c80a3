package com.galmetra.android.defaults.tam.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.tam.adapter.CommonShowImageAdapter;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;

public class CommonShowImageActivity extends BaseAppCompatActivity implements
    CommonShowBigImageAppFragment.DeleteImageListener {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    init();
  }

  /**
   * Anchor view for the delete popup; it is assigned at the end of init, after the pager and the
   * popup are built.
   */
  FrameLayout frameLayout;
  private CommonShowImageAdapter adapter;
  private ViewPager viewPager;
  private ArrayList<String> imgUrlList;
  private boolean isDeleteImage;
  private PopupWindow popupWindow;

  @Override
  protected void setStatusBar() {
    super.setStatusBar();
    // The window is made fullscreen on top of the base status bar setup, so the images use the
    // whole screen.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
  }

  private void init() {
    setContentView(R.layout.common_show_image);
    initViewPager();
    initDeleteImageWindow();
    frameLayout = (FrameLayout) findViewById(R.id.tam_fr);
  }

  /**
   * 加载大图： 如果大图是网络图片则不具备删除功能，如大图是本地拍照且调用了图片显示的demo则具备删除功能；如想延伸功能则可获取viewpager中fragment中的imageview后自定义相关操作
   */
  private void initViewPager() {
    Intent starter = getIntent();
    // save_img and delete_image are passed on to the adapter, position picks the first page shown,
    // and url holds the image list. This method runs again after each deletion, which rebuilds the
    // adapter and the listener and returns to the page given by the position extra.
    boolean saveImg = starter.getBooleanExtra("save_img", false);
    isDeleteImage = starter.getBooleanExtra("delete_image", false);
    int position = starter.getIntExtra("position", 0);
    imgUrlList = starter.getStringArrayListExtra("url");
    viewPager = (ViewPager) findViewById(R.id.comm_bigpic_viewpager);
    adapter = new CommonShowImageAdapter(getSupportFragmentManager(),
        imgUrlList, saveImg, isDeleteImage);
    viewPager.setAdapter(adapter);
    final TextView indicatorTextView = (TextView) findViewById(R.id.comm_bigpic_indicator);
    final int adapterCount = viewPager.getAdapter().getCount();
    String showPageTextView;
    // With a null or empty list the indicator gets the arguments (0, count); otherwise it starts
    // at (1, count), so a 3-image list shows page 1 of 3.
    if(imgUrlList == null || imgUrlList.size() == 0) {
      showPageTextView = getString(R.string.viewpager_indicator, 0, adapterCount);
    }else {
      showPageTextView = getString(R.string.viewpager_indicator, 1, adapterCount);
    }

    indicatorTextView.setText(showPageTextView);
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

      @Override
      public void onPageScrollStateChanged(int arg0) {
      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
      }

      @Override
      public void onPageSelected(int arg0) {
        // Page indexes start at 0, so selecting index 2 of 5 pages formats the indicator with (3,
        // 5).
        String text = getString(R.string.viewpager_indicator, arg0 + 1,
            adapterCount);
        indicatorTextView.setText(text);
      }

    });
    // The listener is attached before the jump, so moving to a nonzero start position updates the
    // indicator through onPageSelected.
    viewPager.setCurrentItem(position);
  }

  @Override
  public void isShowWindow() {
    showDeleteImagePopwindow(frameLayout);
  }

  private void showDeleteImagePopwindow(View view) {
    if (!popupWindow.isShowing()) {
      // The popup is placed at the top, offset down by the content view's top edge.
      View v=getWindow().findViewById(Window.ID_ANDROID_CONTENT);
      int contentTop=v.getTop();
      popupWindow.showAtLocation(frameLayout, Gravity.TOP, 0, contentTop);
    } else {
      dismissPopWindow();
    }
  }
  private void dismissPopWindow() {
    if (popupWindow != null) {
      popupWindow.dismiss();
    }

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // In delete mode, back first hands the remaining list to the caller and finishes. Without
    // delete mode only the default back handling runs.
    if (keyCode == KeyEvent.KEYCODE_BACK && isDeleteImage) {
      dismissPopWindow();
      skipPage();
    }
    return super.onKeyDown(keyCode, event);
  }

  private void initDeleteImageWindow() {
    View deleteImglayout = LayoutInflater.from(this).inflate(R.layout.delete_image_title, null);
    popupWindow = createPopWindow(deleteImglayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, R.style.TopAnimation);
    ImageView retentTx = (ImageView) deleteImglayout.findViewById(R.id.return_btn);
    ImageView imageView = (ImageView) deleteImglayout.findViewById(R.id.right_btn);
    retentTx.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        skipPage();
      }
    });
    imageView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The path of the visible page is matched against the list, and equal entries are removed.
        // An emptied list closes the screen with an empty result; otherwise the pager is rebuilt
        // over what is left.
        String photoPath = imgUrlList.get(viewPager.getCurrentItem());
        if (!StringUtils.isEmpty(photoPath)) {
          for (int i = 0; i < imgUrlList.size(); i++) {
            if (imgUrlList.get(i).equals(photoPath)) {
              imgUrlList.remove(i);
            }
          }
          if (imgUrlList.size() <= 0) {
            skipPage();
          }else {
            initViewPager();
          }

        }
      }
    });
  }

  //创建PopWindow
  public PopupWindow createPopWindow(View showView, int w, int h, int AnimationStyle) {
    PopupWindow popupWindow =new PopupWindow(showView, w, h);
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setOutsideTouchable(false);
    popupWindow.setAnimationStyle(AnimationStyle);
    popupWindow.update();
    popupWindow.setTouchable(true);
    // A non-focusable popup leaves key events with the activity, so onKeyDown still receives the
    // back key while the popup is shown.
    popupWindow.setFocusable(false);
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setOnDismissListener(new poponDismissListener());
    return  popupWindow;
  }

  class poponDismissListener implements PopupWindow.OnDismissListener {
    @Override
    public void onDismiss() {
      dismissPopWindow();
    }
  }

  private void skipPage() {
    ArrayList<String> newPathList = new ArrayList<>();
    for (int i = 0; i < imgUrlList.size(); i++) {
      String url = imgUrlList.get(i);
      url = url.substring("file://".length(), url.length());
      newPathList.add(url);
    }
    Intent intent = new Intent();
    intent.putStringArrayListExtra("grid_img_path_list", newPathList);
    // The caller reads the paths under grid_img_path_list together with result code 16.
    setResult(16, intent);
    finish();
  }

}
