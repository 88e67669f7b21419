/*
 * Stores favorites and play history as rows of one SQLite table, told apart by type_id. The helper
 * creates the table on the first database open. getAlbums turns the rows of one type into Album
 * objects in insertion order, and the two delete methods remove one film or a whole type.
 */
package data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyrano.tvlauncher.vod.db.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明: 收藏与播放记录表
 */
public class AlbumRepository {

    public static final String DATABASE_NAME = "album.db";
    public static final String TABLE = "album";

    private final SQLiteOpenHelper helper;

    public AlbumRepository(Context context) {
        // Version 1 is the only schema, so onCreate runs once for a new database file; onUpgrade
        // would only run if this number were raised.
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, album_id TEXT,"
                        + " album_type TEXT, album_title TEXT, album_pic TEXT, album_state TEXT, next_link TEXT,"
                        + " type_id INTEGER, collection_time INTEGER, play_index INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public List<Album> getAlbums(int typeId) {
        List<Album> albums = new ArrayList<Album>();
        // type_id is bound as text, and the column's INTEGER affinity turns '2' into 2, so rows
        // still match. Ordering by the AUTOINCREMENT _id returns the oldest rows first.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null, "type_id = ?",
                new String[]{String.valueOf(typeId)}, null, null, "_id");
        while (cursor.moveToNext()) {
            albums.add(new Album(cursor.getString(cursor.getColumnIndexOrThrow("album_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("album_type")),
                    cursor.getString(cursor.getColumnIndexOrThrow("album_title")),
                    cursor.getString(cursor.getColumnIndexOrThrow("album_pic")),
                    cursor.getString(cursor.getColumnIndexOrThrow("album_state")),
                    cursor.getString(cursor.getColumnIndexOrThrow("next_link")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("type_id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("collection_time")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("play_index"))));
        }
        cursor.close();
        return albums;
    }

    /**
     * Removes every row that matches all three values. So deleteAlbum("1", "movie", 2) drops that
     * film from the history but keeps its favorite row, which has type 1.
     */
    public void deleteAlbum(String albumId, String albumType, int typeId) {
        helper.getWritableDatabase().delete(TABLE, "album_id = ? AND album_type = ? AND type_id = ?",
                new String[]{albumId, albumType, String.valueOf(typeId)});
    }

    public void clearAlbums(int typeId) {
        // A type with no rows simply deletes nothing.
        helper.getWritableDatabase().delete(TABLE, "type_id = ?", new String[]{String.valueOf(typeId)});
    }
}
