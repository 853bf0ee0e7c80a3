// Stand-in for the Ximalaya open SDK's BatchAlbumList: written from this app's calls, not the SDK.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

/**
 * Answer of a batch album request: the albums asked for by id.
 */
public class BatchAlbumList {

    private List<Album> albums;

    public List<Album> getAlbums() {
        return albums;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }
}
