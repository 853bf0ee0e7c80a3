// Stand-in for the Ximalaya open SDK's CustomizedAlbumColumnDetail: written from this app's calls, not the SDK.
package com.ximalaya.ting.android.opensdk.model.customized;

import java.util.List;

/**
 * Answer of a customised album column request: the column's albums.
 */
public class CustomizedAlbumColumnDetail {

    private List<ColumnAlbumItem> columnItemses;

    public List<ColumnAlbumItem> getColumnItemses() {
        return columnItemses;
    }

    public void setColumnItemses(List<ColumnAlbumItem> columnItemses) {
        this.columnItemses = columnItemses;
    }
}
