/*
 * Stores browser entries as rows of title, url, time and kind in the urls table of url.db, with
 * kind separating history from favourites. Every query and change filters on kind, and the
 * url-based ones also filter on url. The helper creates the database on the first read or write
 * and keeps it open between calls.
 */
package cn.gd23.laoban.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import cn.gd23.laoban.Bean.UrlBean;

/**
 * The browser's visited pages (kind "1") and favourites (kind "2"), in one SQLite table.
 */
public class UrlDao {

    private static final String TABLE = "urls";
    /**
     * Built with the application context, so the DAO holds no activity. The database file opens
     * lazily on first use.
     */
    private SQLiteOpenHelper helper;

    public UrlDao(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "url.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs only when url.db does not yet exist. time is stored as TEXT, which is why
                // the history query casts it to sort.
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT, time TEXT, kind TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Newest first.
     */
    public List<UrlBean> getlistHistory(String kind) {
        List<UrlBean> list = new ArrayList<>();
        // The cast sorts time as a number, so times "9" and "10" come out 10 then 9, where text
        // order would put 9 first. Equal times fall back to id, so the later insert comes first.
        Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{"title", "url", "time"}, "kind=?",
                new String[]{kind}, null, null, "CAST(time AS INTEGER) DESC, id DESC");
        while (c.moveToNext()) {
            list.add(new UrlBean(c.getString(0), c.getString(1), c.getString(2)));
        }
        // Only the cursor is closed here; the database stays open in the helper for the next call.
        c.close();
        return list;
    }

    /**
     * null when the url is not stored under this kind.
     */
    public UrlBean getUrlBeantByUrl(String url, String kind) {
        UrlBean bean = null;
        Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{"title", "url", "time"}, "url=? AND kind=?",
                new String[]{url, kind}, null, null, null);
        // If a url was stored twice under one kind, only the first matching row is read.
        if (c.moveToFirst()) {
            bean = new UrlBean(c.getString(0), c.getString(1), c.getString(2));
        }
        c.close();
        return bean;
    }

    public void insertHistory(UrlBean bean, String kind) {
        ContentValues values = new ContentValues();
        values.put("title", bean.getTitle());
        values.put("url", bean.getUrl());
        values.put("time", bean.getTime());
        values.put("kind", kind);
        // Adds a new row even when the url is already stored under this kind. Checking with
        // getUrlBeantByUrl first keeps one row per url.
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Sets the title and the time of the url's row.
     */
    public void updateNameByurl(UrlBean bean, String kind) {
        ContentValues values = new ContentValues();
        values.put("title", bean.getTitle());
        values.put("time", bean.getTime());
        // Updates every row with this url and kind. With no such row, nothing changes and nothing
        // is inserted.
        helper.getWritableDatabase().update(TABLE, values, "url=? AND kind=?", new String[]{bean.getUrl(), kind});
    }

    /**
     * Returns the number of rows deleted.
     */
    public int deleteByurl(String url, String kind) {
        // Returns zero when nothing matched, and more than one if the url was stored twice under
        // this kind.
        return helper.getWritableDatabase().delete(TABLE, "url=? AND kind=?", new String[]{url, kind});
    }
}
