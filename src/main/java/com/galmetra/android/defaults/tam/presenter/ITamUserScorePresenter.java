/*
 * Callback contract for the score loader: a loaded UserScoreInfo arrives through the success
 * method and an AppErrorInfo through the failure method.
 */
package com.galmetra.android.defaults.tam.presenter;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.tam.domain.UserScoreInfo;

/**
 * Callbacks of TamUserScoreModel.
 */
public interface ITamUserScorePresenter {

    void getUserScoreInfoSuccess(UserScoreInfo userScoreInfo);

    void getUserScoreInfoFailure(AppErrorInfo appErrorInfo);
}
