/*
 * Tests the home screen's tab pager: the tab names, paging of the first tab's list, a failed next
 * page, a server error that arrives after home is left, and a slide that opens its post. homeList
 * reaches the pager through the static HomeFragment.homeFragment, so it works only after startMain
 * has created the home fragment. Static URL fields changed by a test are restored in finally so
 * later tests use their usual values.
 */
package com.galvarix.thenewsbrief;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.galvarix.thenewsbrief.Activities.MainActivity;
import com.galvarix.thenewsbrief.Activities.SpecificPost;
import com.galvarix.thenewsbrief.Fragments.HomeFragment;
import com.galvarix.thenewsbrief.Utils.GlobalUrls;

import org.junit.Test;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestSupport {

    /** The list of the home tab at the position, as its pager shows it. */
    static RecyclerView homeList(int position) {
        // instantiateItem asks the pager's adapter for the fragment at the position;
        // Fragment.getView is null until that fragment has created its view, and the lookup then
        // fails.
        ViewPager pager = HomeFragment.homeFragment.viewPager;
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return page.getView().findViewById(R.id.home_recycler_list);
    }

    @Test
    public void tabsListTheirCategoryAndPageOnScroll() {
        MainActivity main = startMain();
        TabLayout tabs = main.findViewById(R.id.home_tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("National", tabs.getTabAt(0).getText());
        assertEquals("Flash News", tabs.getTabAt(3).getText());

        final RecyclerView list = homeList(0);
        waitUntil(() -> rowTitles(list, R.id.news_post_title).size() == 10);
        List<String> titles = rowTitles(list, R.id.news_post_title);
        assertEquals("National report 1: budget vote passes", titles.get(0));
        assertEquals("National report 10: museum reopens", titles.get(9));
        SliderLayout slider = main.findViewById(R.id.home_slider);
        assertTrue(titles.contains(slider.getCurrentSlider().getDescription()));

        // Each scroll to the bottom loads one more page: the list grows from 10 to 20 and then to
        // 25, and a third scroll leaves the adapter with 28 items.
        scrollToBottom(list);
        waitUntil(() -> rowTitles(list, R.id.news_post_title).size() == 20);
        assertEquals("National report 11: bridge repairs finish", rowTitles(list, R.id.news_post_title).get(10));
        scrollToBottom(list);
        waitUntil(() -> rowTitles(list, R.id.news_post_title).size() == 25);
        scrollToBottom(list);
        waitUntil(() -> true);
        // The adapter count is compared rather than rowTitles, because getItemCount includes every
        // item, not only rows that have a title view.
        assertEquals(28, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedNextPageDropsItsLoadingRowAndAScrollAsksAgain() {
        String base = GlobalUrls.BASE_URL;
        GlobalUrls.BASE_URL = "http://127.0.0.1:1";
        try {
            startMain();
            final RecyclerView list = homeList(0);
            waitUntil(() -> rowTitles(list, R.id.news_post_title).size() == 10);
            failedPagesDropTheirLoadingRowAndAScrollAsksAgain(list);
        } finally {
            GlobalUrls.BASE_URL = base;
        }
    }

    @Test
    public void leavingHomeBeforeItsServerErrorArrivesKeepsTheAppRunning() throws Exception {
        String byCategory = GlobalUrls.newsByCategory;
        try (ServerSocket slow = new ServerSocket(0)) {
            GlobalUrls.newsByCategory = "http://127.0.0.1:" + slow.getLocalPort() + "/get?data=post_by_category&category_id=";
            // The ten-second timeout makes accept throw instead of blocking for good if the app
            // opens fewer than two connections.
            slow.setSoTimeout(10000);
            MainActivity main = startMain();
            // Two category requests are accepted and left unanswered, so home is still waiting on
            // them when the user switches to flash news.
            Socket[] pages = {slow.accept(), slow.accept()};
            shadowOf(main).clickMenuItem(R.id.action_flash_news);
            waitUntil(() -> main.findViewById(R.id.flash_recycler_view) != null);
            final RecyclerView flash = main.findViewById(R.id.flash_recycler_view);
            waitUntil(() -> rowTitles(flash, R.id.flash_title).size() == 10);
            for (Socket page : pages) {
                // Each held request now gets a 500 reply, and its Content-Length of 2 matches the
                // two-byte body.
                page.getOutputStream().write("HTTP/1.1 500 Server Error\r\nContent-Length: 2\r\n\r\n{}".getBytes());
                page.close();
            }
            // A second of wall time lets the late error replies be handled; the flash list still
            // holding 10 rows afterwards shows the app kept running.
            final long settled = System.currentTimeMillis() + 1000;
            waitUntil(() -> System.currentTimeMillis() > settled);
            assertEquals(10, rowTitles(flash, R.id.flash_title).size());
        } finally {
            GlobalUrls.newsByCategory = byCategory;
        }
    }

    @Test
    public void aSlideOpensThePostWhoseImageItShows() {
        MainActivity main = startMain();
        final RecyclerView list = homeList(0);
        waitUntil(() -> rowTitles(list, R.id.news_post_title).size() == 10);
        SliderLayout slider = main.findViewById(R.id.home_slider);
        String title = slider.getCurrentSlider().getDescription();
        clickText(slider, title);
        Intent post = nextStarted(main);
        assertEquals(SpecificPost.class.getName(), startedClass(post));
        // The expected id is 100 plus the report number: for "National report 4: …" the substring
        // from index 16 up to the colon is "4", giving postId 104.
        String number = title.substring("National report ".length(), title.indexOf(':'));
        assertEquals(100 + Integer.parseInt(number), post.getIntExtra("postId", 0));
    }
}
