// Stand-in for the Ximalaya open SDK's CustomizedSearchList: written from this app's calls, not the SDK.
package com.ximalaya.ting.android.opensdk.model.customized;

import java.util.List;

/**
 * Answer of a customised catalogue search: the hits.
 */
public class CustomizedSearchList {

    private List<CustomizedSearch> customizedSearches;

    public List<CustomizedSearch> getCustomizedSearches() {
        return customizedSearches;
    }

    public void setCustomizedSearches(List<CustomizedSearch> customizedSearches) {
        this.customizedSearches = customizedSearches;
    }
}
