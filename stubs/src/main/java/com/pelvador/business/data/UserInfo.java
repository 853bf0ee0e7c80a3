// Stand-in for the live SDK's UserInfo: written from this app's calls, not the SDK.
package com.pelvador.business.data;

/**
 * A signed-in live service user.
 */
public class UserInfo {
    public String user_id;
}
