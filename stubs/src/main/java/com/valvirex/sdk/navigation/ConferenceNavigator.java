// Stand-in for the call SDK's ConferenceNavigator: written from this app's calls, not the SDK.
package com.valvirex.sdk.navigation;

/**
 * Opens the conference screen of a call.
 */
public interface ConferenceNavigator {
    void showConference(int callIndex);
}
