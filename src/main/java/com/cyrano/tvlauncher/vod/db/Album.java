/*
 * Immutable record of one film in the favorites or play history, as AlbumRepository reads it back.
 * Every field is set once in the constructor, and only getters follow.
 */
package com.cyrano.tvlauncher.vod.db;

/**
 * 类说明: 收藏或播放记录中的一部影片
 */
public class Album {
    /**
     * Together with albumType and typeId, this picks the rows that deleteAlbum removes.
     */
    private String albumId;
    private String albumType;
    private String albumTitle;
    private String albumPic;
    private String albumState;
    private String nextLink;
    // 1 收藏, 2 播放记录
    private int typeId;
    // 已观看的时长(毫秒)
    private int collectionTime;
    // 播放到的集数索引
    private int playIndex;

    /**
     * The arguments follow the table's columns from album_id to play_index, and getAlbums passes
     * them in that order.
     */
    public Album(String albumId, String albumType, String albumTitle, String albumPic, String albumState,
                 String nextLink, int typeId, int collectionTime, int playIndex) {
        this.albumId = albumId;
        this.albumType = albumType;
        this.albumTitle = albumTitle;
        this.albumPic = albumPic;
        this.albumState = albumState;
        this.nextLink = nextLink;
        this.typeId = typeId;
        this.collectionTime = collectionTime;
        this.playIndex = playIndex;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumType() {
        return albumType;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getAlbumPic() {
        return albumPic;
    }

    public String getAlbumState() {
        return albumState;
    }

    public String getNextLink() {
        return nextLink;
    }

    public int getTypeId() {
        return typeId;
    }

    /**
     * For example, 3725000 ms is 1 h 2 min 5 s, which the adapter test expects shown as 观看:1小时2分钟.
     */
    public int getCollectionTime() {
        return collectionTime;
    }

    public int getPlayIndex() {
        return playIndex;
    }
}
