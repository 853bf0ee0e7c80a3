package com.galmetra.android.defaults.qtk.domain;

/**
 * A favourite to add: the referred item (type "AUDIO" for a track, "ALBUM" for an album), its
 * name, the album of a track and the dimension (category) it was found under.
 */
public class MyFavorite {

    private String referType;
    /**
     * The track or album id as text, in the same form as the string ids in FavoriteIdList.
     */
    private String referId;
    private String referName;
    /**
     * Used for a track only; for an album the album is referId itself.
     */
    private String albumId;
    private String dimension;

    public String getReferType() {
        return referType;
    }

    public void setReferType(String referType) {
        this.referType = referType;
    }

    public String getReferId() {
        return referId;
    }

    public void setReferId(String referId) {
        this.referId = referId;
    }

    public String getReferName() {
        return referName;
    }

    public void setReferName(String referName) {
        this.referName = referName;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }
}
