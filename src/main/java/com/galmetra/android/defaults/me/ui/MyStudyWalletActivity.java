/*
 * Shows the wallet screen with four rows, each opening a purchase-related page. ButterKnife fills
 * the row fields through the generated ViewBinder, so it must run after setContentView and before
 * initComponents puts click handlers on those fields. Three rows open user-center modules by key,
 * and the exchange-record row opens a web view with a formatted link and title.
 */
package com.galmetra.android.defaults.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.me.presenter.MyStudyWalletPresenter;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.me.view.MyStudyWalletView;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

public class MyStudyWalletActivity extends BaseMVPActivity<MyStudyWalletPresenter> implements MyStudyWalletView {

    @BindView(R.id.my_purchase_address_layout)
    RelativeLayout mMyPurchaseAddressLayout;
    @BindView(R.id.my_purchase_exchange_record_layout)
    RelativeLayout mMyPurchaseExchangeRecordLayout;
    @BindView(R.id.my_purchase_card_layout)
    RelativeLayout mMyPurchaseCardLayout;
    @BindView(R.id.my_purchase_discount_coupon_layout)
    RelativeLayout mMyPurchaseDiscountCouponLayout;

    @Override
    protected MyStudyWalletPresenter initPresenter() {
        // Returns a new presenter tied to this activity as its view.
        return new MyStudyWalletPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_study_wallet_activity);
        // Must follow setContentView, since the binder looks the views up in the inflated layout.
        // It must also come before initComponents, which uses the bound fields.
        ButterKnife.bind(this);
        initComponents();
    }

    private void initComponents() {
        ImageView returnBtn = (ImageView) findViewById(R.id.return_btn);
        if (returnBtn != null) {
            returnBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyStudyWalletActivity.this.finish();
                }
            });
        }
        mMyPurchaseAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the user-center module keyed "shipping_address", passing "ME" and this
                // activity.
                MobileAppUtil.openUserCenterModule("shipping_address", "ME", MyStudyWalletActivity.this);
            }
        });
        mMyPurchaseExchangeRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyStudyWalletActivity.this, MeFunctionWebViewActivity.class);
                // The "imall_exchange_record" function entry supplies both the link, formatted
                // with "ME", and the header title for MeFunctionWebViewActivity.
                String url = LinkUtil.getFormatLink(MeUtil.getFunctionLink("imall_exchange_record"), "ME");
                String title = MeUtil.getFunctionTitle("imall_exchange_record");
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
        mMyPurchaseCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card and coupon rows differ only in the module key passed to
                // openUserCenterModule.
                MobileAppUtil.openUserCenterModule("mobileCards", "ME", MyStudyWalletActivity.this);
            }
        });
        mMyPurchaseDiscountCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobileAppUtil.openUserCenterModule("mobileCouponList", "ME", MyStudyWalletActivity.this);
            }
        });
    }
}
