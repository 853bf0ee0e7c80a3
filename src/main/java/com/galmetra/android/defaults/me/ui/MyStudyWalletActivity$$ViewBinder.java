/*
 * Binds the four row fields of MyStudyWalletActivity to views by id and clears them again on
 * unbind. bind returns an InnerUnbinder whose constructor does the lookups at once.
 * findRequiredViewAsType fails, naming the field, if a view is missing or has another type.
 */
package com.galmetra.android.defaults.me.ui;

import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galmetra.android.defaults.R;

public class MyStudyWalletActivity$$ViewBinder<T extends MyStudyWalletActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyStudyWalletActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mMyPurchaseAddressLayout = finder.findRequiredViewAsType(source, R.id.my_purchase_address_layout, "field 'mMyPurchaseAddressLayout'", RelativeLayout.class);
      target.mMyPurchaseExchangeRecordLayout = finder.findRequiredViewAsType(source, R.id.my_purchase_exchange_record_layout, "field 'mMyPurchaseExchangeRecordLayout'", RelativeLayout.class);
      target.mMyPurchaseCardLayout = finder.findRequiredViewAsType(source, R.id.my_purchase_card_layout, "field 'mMyPurchaseCardLayout'", RelativeLayout.class);
      target.mMyPurchaseDiscountCouponLayout = finder.findRequiredViewAsType(source, R.id.my_purchase_discount_coupon_layout, "field 'mMyPurchaseDiscountCouponLayout'", RelativeLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call throws, because the target reference is dropped below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mMyPurchaseAddressLayout = null;
      target.mMyPurchaseExchangeRecordLayout = null;
      target.mMyPurchaseCardLayout = null;
      target.mMyPurchaseDiscountCouponLayout = null;

      // Dropping the target releases the activity and marks these bindings as cleared.
      this.target = null;
    }
  }
}
