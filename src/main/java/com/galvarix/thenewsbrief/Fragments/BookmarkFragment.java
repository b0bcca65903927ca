/*
 * Shows the saved bookmarks in a vertical list. When the view is made, it builds a fresh list and
 * adapter, then reads every row of savedBookmarkNews from BookmarkDatabase into BookmarkLists
 * items. The "no records" text is hidden when at least one row exists and shown otherwise. The
 * database and cursor are opened and closed within one call of getDatabaseContent, so no
 * connection stays open between calls.
 */
package com.galvarix.thenewsbrief.Fragments;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvarix.thenewsbrief.Activities.MainActivity;
import com.galvarix.thenewsbrief.Adapter.BookmarkRecyclerAdapter;
import com.galvarix.thenewsbrief.Database.BookmarkDatabase;
import com.galvarix.thenewsbrief.GetterSetter.BookmarkLists;
import com.galvarix.thenewsbrief.R;

import java.util.ArrayList;

public class BookmarkFragment extends Fragment
{
    View view;

    TextView textView;
    BookmarkDatabase bookmarkDatabase;

    ArrayList<BookmarkLists> bookmarkLists;
    BookmarkRecyclerAdapter bookmarkRecyclerAdapter;
    Cursor cursor;
    SQLiteDatabase db;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {

        view=inflater.inflate(R.layout.fragment_bookmark,container,false);

        // On the first view creation the adapter is still null; on a later one this notifies the
        // old adapter, which is replaced a few lines below anyway.
        if(bookmarkRecyclerAdapter!=null)
        {
            bookmarkRecyclerAdapter.notifyDataSetChanged();
        }

        RecyclerView bookmarkRecyclerView=view.findViewById(R.id.bookmark_recycler_list);
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(MainActivity.mainActivity);
        bookmarkRecyclerView.setLayoutManager(layoutManager);
        // The list, adapter and textView are set up before getDatabaseContent because that method
        // appends to bookmarkLists, notifies bookmarkRecyclerAdapter and changes textView's
        // visibility.
        bookmarkLists=new ArrayList<>();
        bookmarkRecyclerAdapter=new BookmarkRecyclerAdapter(bookmarkLists);
        bookmarkRecyclerView.setAdapter(bookmarkRecyclerAdapter);
        bookmarkRecyclerView.setNestedScrollingEnabled(false);
        textView=view.findViewById(R.id.no_records);


        // This must stay after the setup above, since the method writes to all three fields.
        getDatabaseContent();


        return view;
    }


    public void getDatabaseContent()
    {
        bookmarkDatabase=new BookmarkDatabase(getContext());
        db=bookmarkDatabase.getReadableDatabase();
        // The null column list selects every column, and the null selection, grouping and order
        // return every row in the table's own order.
        cursor=db.query("savedBookmarkNews",null,null,null,null,null,null);


        try
        {

            // moveToFirst returns false on an empty table, which leads to the else branch that
            // shows the no-records text.
            if(cursor.moveToFirst() && cursor != null)
            {
                textView.setVisibility(View.GONE);
                do
                {
                    // Positions 1 to 3 follow the column order in BookmarkDatabase.onCreate.
                    String post_id=cursor.getString(1);
                    String post_title=cursor.getString(2);
                    String imageUrl=cursor.getString(3);

                    BookmarkLists setList=new BookmarkLists();
                    setList.setBookmarkPostId(post_id);
                    setList.setBookmarkImageurl(imageUrl);
                    setList.setBookmarkTitle(post_title);

                    bookmarkLists.add(setList);
                    // The adapter is notified once per row, so three bookmarks give three full
                    // refreshes.
                    bookmarkRecyclerAdapter.notifyDataSetChanged();
                    }
                while (cursor.moveToNext());

            }

            else
            {
                textView.setVisibility(View.VISIBLE);
                System.out.println("database null");
            }

        }

        catch (Exception e)
        {
            // A failure while reading leaves the rows read so far in the list, and the finally
            // block still runs.
            e.printStackTrace();
        }


        finally
        {

            // The cursor is closed before the database it came from.
            cursor.close();
            db.close();
        }





    }

}
