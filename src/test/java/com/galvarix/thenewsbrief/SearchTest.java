/*
 * Tests search, opened from the main menu: the messages for a short or unmatched query, paging
 * results on scroll, opening a result, and that a quick change of query lists only the last one.
 * Each test calls openSearch first, because it sets the main and search fields that the other
 * helpers read.
 */
package com.galvarix.thenewsbrief;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.galvarix.thenewsbrief.Activities.MainActivity;
import com.galvarix.thenewsbrief.Activities.SearchActivity;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestSupport {
    MainActivity main;
    SearchActivity search;

    void openSearch() {
        main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_search);
        search = launch(nextStarted(main));
    }

    /**
     * Passing false sets the text without submitting, so the screen sees only a text change, as
     * while typing.
     */
    void type(String query) {
        ((SearchView) search.findViewById(R.id.search_icon)).setQuery(query, false);
    }

    String emptyText() {
        TextView empty = search.findViewById(R.id.text_empty);
        // Returning null for a hidden view keeps text left in it from counting as a shown message.
        return empty.isShown() ? empty.getText().toString() : null;
    }

    @Test
    public void underThreeCharsShowsNoRecordsNoMatchShowsNoResultsAndTwoWordsMatchBoth() {
        openSearch();
        type("ab");
        // No wait comes before this check, so the short-query message is expected to show at once.
        assertEquals("No Records Found", emptyText());
        type("zzzz");
        waitUntil(() -> "No Results Found".equals(emptyText()));
        type("new coach");
        final RecyclerView list = search.findViewById(R.id.search_list);
        waitUntil(() -> rowTitles(list, R.id.news_post_title).equals(Collections.singletonList("Sports roundup 2: new coach named")));
    }

    @Test
    public void resultsPageOnScrollAndARowOpensItsPost() {
        openSearch();
        // The titles contain "report" in lower case, so "REP" matching them shows that case is
        // ignored.
        type("REP");
        final RecyclerView list = search.findViewById(R.id.search_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("National report 1: budget vote passes", rowTitles(list, R.id.news_post_title).get(0));
        // A scroll this large reaches the bottom whatever the list's length; pages arrive as 10,
        // then 20, then 26 items.
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 26);

        list.scrollToPosition(0);
        waitUntil(() -> true);
        clickText(list, "National report 2: rail line reopens");
        Intent opened = nextStarted(main);
        assertEquals(102, opened.getIntExtra("postId", 0));
    }

    @Test
    public void onlyTheLastTypedTextIsListedAndItPagesAfterAnEarlierSearchsLastPage() {
        openSearch();
        final RecyclerView list = search.findViewById(R.id.search_list);
        type("Flash");
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        // This scroll comes after the last Flash page, whose 13 items end those results.
        list.scrollBy(0, 100000);

        type("Sports");
        // Sports is replaced by National before any answer is awaited. After a second only
        // National's first 10 rows show, and a further scroll still loads its next page even
        // though the earlier search had reached its end.
        type("National");
        final long settled = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("National report 1: budget vote passes", rowTitles(list, R.id.news_post_title).get(0));
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
    }
}
