// Stand-in for the call SDK's SDKLayoutInfo: written from this app's calls, not the SDK.
package com.valvirex.module.call.data;

/**
 * One cell of the call layout; its video state is e.g. "kLayoutStateObserving".
 */
public class SDKLayoutInfo {

    private String layoutVideoState;

    public SDKLayoutInfo(String layoutVideoState) {
        this.layoutVideoState = layoutVideoState;
    }

    public String getLayoutVideoState() {
        return layoutVideoState;
    }

    @Override
    public String toString() {
        return "SDKLayoutInfo{layoutVideoState=" + layoutVideoState + "}";
    }
}
