/*
 * Binds a content screen to its model and adds no requests of its own. initModel builds the model
 * with a reference back to this presenter, and the constructor attaches the view.
 */
package com.galmetra.android.defaults.me.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.me.model.MyContentModel;
import com.galmetra.android.defaults.me.view.MyContentView;

public class MyContentPresenter extends BaseMVPPresenter<MyContentView, MyContentModel> {

      public MyContentPresenter(MyContentView view) {
            super();
            attachView(view);
      }

      @Override
      protected MyContentModel initModel() {
            return new MyContentModel(this);
      }

}
