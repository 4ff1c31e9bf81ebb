/*
 * Keeps the app's SQLite database: the catalogue of categories and channels, which is replaced as
 * a whole, next to favourites, recently played channels, locked packages and named settings, which
 * a catalogue refresh leaves alone. Readers build Category and Channel objects through two private
 * query helpers that take SQL text, and the public getters only choose the WHERE, JOIN and ORDER
 * parts. Locks, favourites and recent entries are keyed by id, so they stay attached to the same
 * ids across a refresh.
 */
package com.torrolia.altanienplus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DataManager extends SQLiteOpenHelper {

    public DataManager(Context context) {
        // The schema version comes from AppConfig; SQLiteOpenHelper calls onUpgrade when it is
        // higher than the stored one.
        super(context, "altanien_plus.db", null, new AppConfig().getSchemaVersion());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE categories (id INTEGER PRIMARY KEY, name TEXT, image TEXT, parent_id INTEGER, is_series INTEGER, type INTEGER)");
        db.execSQL("CREATE TABLE channels (id INTEGER PRIMARY KEY, name TEXT, stream_url TEXT, logo TEXT, epg_id INTEGER, category_id INTEGER, number INTEGER)");
        // kept apart from the catalogue, so that a refresh keeps them
        db.execSQL("CREATE TABLE favorites (channel_id INTEGER PRIMARY KEY)");
        // position orders recently played channels; a larger value means played later.
        db.execSQL("CREATE TABLE recent (channel_id INTEGER PRIMARY KEY, position INTEGER)");
        // A row here hides that category from getCategoriesByParent.
        db.execSQL("CREATE TABLE locked (category_id INTEGER PRIMARY KEY)");
        // One value per name, because name is the primary key.
        db.execSQL("CREATE TABLE settings (name TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // only schema version 1 exists so far
    }

    public void saveSetting(String name, String value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        // replace deletes any row with the same name first, so saving "bg" twice overwrites rather
        // than duplicates.
        getWritableDatabase().replace("settings", null, values);
    }

    public String getSetting(String name) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT value FROM settings WHERE name = ?", new String[]{name});
        try {
            // Returns null when the name was never saved, and also when the stored value is null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    // live packages under parentId, without the locked ones
    public List<Category> getCategoriesByParent(int parentId) {
        return getCategories("type = 0 AND parent_id = " + parentId + " AND id NOT IN (SELECT category_id FROM locked)");
    }

    public List<Category> getAllPackages() {
        // Top-level live packages, locked ones included, so the lock dialog can list every package
        // with its state.
        return getCategories("type = 0 AND parent_id = 0");
    }

    /**
     * The caller's condition is appended after WHERE verbatim, so it must be a complete SQL
     * condition; rows come back in id order.
     */
    private List<Category> getCategories(String where) {
        List<Category> categories = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name, image, parent_id, is_series, type FROM categories WHERE " + where + " ORDER BY id", null);
        while (cursor.moveToNext()) {
            Category category = new Category();
            category.id = cursor.getInt(0);
            category.name = cursor.getString(1);
            category.imageUrl = cursor.getString(2);
            category.parentId = cursor.getInt(3);
            // is_series is stored as 0 or 1; any value other than 1 reads as false.
            category.isSeries = cursor.getInt(4) == 1;
            category.type = cursor.getInt(5);
            categories.add(category);
        }
        cursor.close();
        return categories;
    }

    public boolean isLocked(int categoryId) {
        // locked holds at most one row per id because category_id is its key, so the count is 0 or
        // 1.
        return DatabaseUtils.longForQuery(getReadableDatabase(), "SELECT COUNT(*) FROM locked WHERE category_id = " + categoryId, null) > 0;
    }

    public void setLocked(int categoryId, boolean locked) {
        if (locked) {
            // INSERT OR IGNORE makes locking an already locked package a no-op instead of a
            // constraint error.
            getWritableDatabase().execSQL("INSERT OR IGNORE INTO locked VALUES (" + categoryId + ")");
        } else {
            getWritableDatabase().execSQL("DELETE FROM locked WHERE category_id = " + categoryId);
        }
    }

    // 0: every channel
    public List<Channel> getChannelsByCategory(int categoryId) {
        // For 0 the WHERE is empty, so the query covers the whole channels table; any other id
        // filters on category_id.
        return getChannels(categoryId == 0 ? "" : " WHERE category_id = " + categoryId, " ORDER BY number, id");
    }

    public List<Channel> getRecentChannels() {
        // The JOIN keeps only channels that have a row in recent, most recently played first.
        return getChannels(" JOIN recent ON id = recent.channel_id", " ORDER BY recent.position DESC");
    }

    public List<Channel> getFavoriteChannels() {
        return getChannels(" JOIN favorites ON id = favorites.channel_id", " ORDER BY number, id");
    }

    private List<Channel> getChannels(String join, String order) {
        List<Channel> channels = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name, stream_url, logo, epg_id, category_id, number FROM channels" + join + order, null);
        while (cursor.moveToNext()) {
            Channel channel = new Channel();
            channel.id = cursor.getInt(0);
            channel.name = cursor.getString(1);
            channel.streamUrl = cursor.getString(2);
            channel.logoUrl = cursor.getString(3);
            channel.epgId = cursor.getInt(4);
            channel.categoryId = cursor.getInt(5);
            channel.number = cursor.getInt(6);
            channels.add(channel);
        }
        cursor.close();
        return channels;
    }

    public void addRecentChannel(Channel channel) {
        // Gives the channel the next position, one past the current maximum (1 on an empty table).
        // OR REPLACE moves a channel already in the list to the top instead of adding a second
        // row: with positions 1 and 2 present, replaying the channel at 1 rewrites it with
        // position 3.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO recent VALUES (" + channel.id + ", (SELECT IFNULL(MAX(position), 0) + 1 FROM recent))");
    }

    // returns whether the channel is a favourite now
    public boolean toggleFavorite(Channel channel) {
        SQLiteDatabase db = getWritableDatabase();
        // A deleted row means the channel was a favourite, so removing it is the whole toggle.
        if (db.delete("favorites", "channel_id = " + channel.id, null) > 0) {
            return false;
        }
        // Reached only when no row existed, so the plain INSERT cannot hit the primary key.
        db.execSQL("INSERT INTO favorites VALUES (" + channel.id + ")");
        return true;
    }

    /**
     * Swaps the whole catalogue in one transaction: if any insert throws, endTransaction rolls
     * back and the old categories and channels stay.
     */
    public void replaceCatalogue(List<Category> categories, List<Channel> channels) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("categories", null, null);
            db.delete("channels", null, null);
            for (Category category : categories) {
                ContentValues values = new ContentValues();
                values.put("id", category.id);
                values.put("name", category.name);
                values.put("image", category.imageUrl);
                values.put("parent_id", category.parentId);
                values.put("is_series", category.isSeries ? 1 : 0);
                values.put("type", category.type);
                // insertOrThrow turns a duplicate id into an exception, which aborts the whole
                // replacement.
                db.insertOrThrow("categories", null, values);
            }
            for (Channel channel : channels) {
                ContentValues values = new ContentValues();
                values.put("id", channel.id);
                values.put("name", channel.name);
                values.put("stream_url", channel.streamUrl);
                values.put("logo", channel.logoUrl);
                values.put("epg_id", channel.epgId);
                values.put("category_id", channel.categoryId);
                values.put("number", channel.number);
                db.insertOrThrow("channels", null, values);
            }
            // Without this mark, endTransaction rolls back everything done since beginTransaction.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
