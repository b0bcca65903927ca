/*
 * Exercises the bookmarks screen. openBookmarks reaches it through the settings menu. The tests
 * check the empty state, then follow a post saved through PostTest's screen: it is listed, opened,
 * unsaved and left with Back. The second test relies on one post screen's bookmark change reaching
 * a bookmark list that is already open.
 */
package com.galvarix.thenewsbrief;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galvarix.thenewsbrief.Activities.MainActivity;
import com.galvarix.thenewsbrief.Activities.SpecificPost;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BookmarksTest extends AppTestSupport {

    /**
     * Each wait guards the next step: the Bookmarks text is clicked only once the settings view
     * with its bookmark button exists, and callers read the list only after it has been inflated.
     */
    static void openBookmarks(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        waitUntil(() -> main.findViewById(R.id.button_bookmark) != null);
        clickText(main.findViewById(R.id.content_frame), "Bookmarks");
        waitUntil(() -> main.findViewById(R.id.bookmark_recycler_list) != null);
    }

    @Test
    public void noBookmarksShowsNoRecords() {
        MainActivity main = startMain();
        openBookmarks(main);
        View noRecords = main.findViewById(R.id.no_records);
        assertEquals(View.VISIBLE, noRecords.getVisibility());
        assertEquals("No records", texts(noRecords).get(0));
    }

    @Test
    public void aSavedPostIsListedOpensAndItsDeleteDropsTheRowAndBackReturnsToBookmarks() {
        // The post is saved before MainActivity starts, so the bookmark list is built from a row
        // already stored.
        shadowOf(PostTest.openPost(104)).clickMenuItem(R.id.bookmark);
        MainActivity main = startMain();
        openBookmarks(main);
        RecyclerView list = main.findViewById(R.id.bookmark_recycler_list);
        assertEquals("National report 4: river cleanup starts", rowTitles(list, R.id.news_post_title).get(0));
        assertEquals(View.GONE, main.findViewById(R.id.no_records).getVisibility());

        clickText(list, "National report 4: river cleanup starts");
        Intent opened = nextStarted(main);
        assertEquals(104, opened.getIntExtra("postId", 0));
        SpecificPost post = launch(opened);
        waitUntil(() -> PostTest.text(post, R.id.post_text_view).length() > 0);
        shadowOf(post).clickMenuItem(R.id.bookmark);
        // The list still belongs to the first MainActivity and empties without being reopened, so
        // removing the bookmark in the post screen reaches the open list.
        assertEquals(0, rowTitles(list, R.id.news_post_title).size());
        post.onBackPressed();

        Intent back = nextStarted(post);
        // Back starts a new intent carrying the bookmark position rather than only finishing, and
        // the MainActivity built from it shows the empty state.
        assertEquals(1, back.getIntExtra("bookmarkPosition", 0));
        MainActivity bookmarks = launch(back);
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.no_records).getVisibility());
    }
}
