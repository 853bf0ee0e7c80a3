// Stand-in for the live SDK's UserInfoDataSource: written from this app's calls, not the SDK.
package com.pelvador.business.data.source;

import com.pelvador.business.data.UserInfo;

/**
 * Source of live service users.
 */
public interface UserInfoDataSource {

    /** Result of a sign-in. */
    interface UserInfoCallback {
        void onSuccess(UserInfo userInfo);

        void onError(int errorCode, String reason);
    }
}
