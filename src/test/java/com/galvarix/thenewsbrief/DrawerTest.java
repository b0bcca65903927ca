/*
 * Drives the navigation drawer. tapDrawerRow opens it from the home menu item and clicks the row
 * that shows a given text. The tests check that a category selects its home tab, and that a
 * subcategory fills its own paged list or shows a no-data message. Tests that redirect the static
 * BASE_URL restore it in finally, because every later test reads the same field.
 */
package com.galvarix.thenewsbrief;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galvarix.thenewsbrief.Activities.MainActivity;
import com.galvarix.thenewsbrief.Utils.GlobalUrls;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class DrawerTest extends AppTestSupport {

    /** Opens the drawer and taps the category or subcategory row that shows the text. */
    static void tapDrawerRow(MainActivity main, String text) {
        // Only rows currently laid out are children of the list, so the loop sees just what the
        // drawer shows; a text in a collapsed group or scrolled out of view ends in fail.
        shadowOf(main).clickMenuItem(android.R.id.home);
        ExpandableListView list = main.findViewById(R.id.category_list);
        waitUntil(() -> true);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                // Child index i counts from the first visible row, so adding
                // getFirstVisiblePosition gives the adapter position: with rows 3 onward shown,
                // child 2 is position 5.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                waitUntil(() -> true);
                return;
            }
        }
        fail("No drawer row " + text);
    }

    @Test
    public void aCategoryOpensHomeAtItsTab() {
        MainActivity main = startMain();
        tapDrawerRow(main, "Sports");
        TabLayout tabs = main.findViewById(R.id.home_tabs);
        assertEquals("Sports", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        // The selected tab is Sports, and its list is read from pager page 2.
        final RecyclerView list = HomeTest.homeList(2);
        waitUntil(() -> rowTitles(list, R.id.news_post_title).size() == 4);
        assertEquals("Sports roundup 1: cup final tonight", rowTitles(list, R.id.news_post_title).get(0));
    }

    @Test
    public void aSubcategoryListsItsPostsAndPages() {
        MainActivity main = startMain();
        // The parent row is tapped first so that the child row is among the visible rows when the
        // second scan runs.
        tapDrawerRow(main, "National");
        tapDrawerRow(main, "Politics");
        final RecyclerView list = main.findViewById(R.id.subcategory_recycler_list_item);
        waitUntil(() -> rowTitles(list, R.id.news_post_title).size() == 10);
        assertEquals("National report 1: budget vote passes", rowTitles(list, R.id.news_post_title).get(0));
        // The first page holds 10 rows; scrolling to the bottom loads the next page, bringing the
        // total to 12 with report 12 at index 11.
        scrollToBottom(list);
        waitUntil(() -> rowTitles(list, R.id.news_post_title).size() == 12);
        assertEquals("National report 12: election date set", rowTitles(list, R.id.news_post_title).get(11));
    }

    @Test
    public void aSubcategorysFailedNextPageDropsItsLoadingRowAndAScrollAsksAgain() {
        String base = GlobalUrls.BASE_URL;
        // The wait for 10 rows shows the first page still arrives with the base URL on a loopback
        // address, while the later page requests are expected to fail.
        GlobalUrls.BASE_URL = "http://127.0.0.1:1";
        try {
            MainActivity main = startMain();
            tapDrawerRow(main, "National");
            tapDrawerRow(main, "Politics");
            final RecyclerView list = main.findViewById(R.id.subcategory_recycler_list_item);
            waitUntil(() -> rowTitles(list, R.id.news_post_title).size() == 10);
            failedPagesDropTheirLoadingRowAndAScrollAsksAgain(list);
        } finally {
            GlobalUrls.BASE_URL = base;
        }
    }

    @Test
    public void aSubcategoryWithABadAnswerShowsNoNewsAvailable() {
        MainActivity main = startMain();
        tapDrawerRow(main, "National");
        tapDrawerRow(main, "Archive");
        final TextView message = main.findViewById(R.id.invisible_text_no_data);
        waitUntil(() -> message.isShown());
        assertEquals("No News Available", message.getText().toString());
    }
}
