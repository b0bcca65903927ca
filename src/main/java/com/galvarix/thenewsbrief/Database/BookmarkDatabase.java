package com.galvarix.thenewsbrief.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite helper for the bookmark table; the file is created at version 1, and onCreate runs only
 * when no database file exists yet.
 */
public class BookmarkDatabase extends SQLiteOpenHelper

{
    public BookmarkDatabase(Context context)
    {
        super(context, "BookMarkedNews",null ,1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Column order id, post_id, post_title, imageUrl is relied on by BookmarkFragment, which
        // reads columns 1 to 3 by position.
        String cmd="Create table savedBookmarkNews(id integer primary key,post_id text,post_title text,imageUrl text)";
        db.execSQL(cmd);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }
}
