/*
 * Covers the flash news list opened from its menu item. It pages from 10 rows to 13 on scroll, and
 * when its first page fails an alert offers a retry. The failure test points the flash URL at a
 * port where nothing listens yet, then starts a stub server there before pressing retry.
 */
package com.galvarix.thenewsbrief;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.galvarix.thenewsbrief.Activities.MainActivity;
import com.galvarix.thenewsbrief.Utils.GlobalUrls;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import newsapi.NewsStubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FlashNewsTest extends AppTestSupport {

    @Test
    public void listsFlashPostsAndPagesOnScroll() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_flash_news);
        waitUntil(() -> main.findViewById(R.id.flash_recycler_view) != null);
        final RecyclerView list = main.findViewById(R.id.flash_recycler_view);
        waitUntil(() -> rowTitles(list, R.id.flash_title).size() == 10);
        assertEquals("Flash 1: farm prices rise", rowTitles(list, R.id.flash_title).get(0));
        scrollToBottom(list);
        waitUntil(() -> rowTitles(list, R.id.flash_title).size() == 13);
        assertEquals("Flash 13: bus fares cut", rowTitles(list, R.id.flash_title).get(12));
    }

    @Test
    public void aFailedFirstPageShowsTheAlertWhoseButtonTriesAgainAndAFailedNextPageDropsItsLoadingRow() throws Exception {
        int port;
        // Binding port 0 lets the system choose a free port, and closing the socket at once leaves
        // that port unused until the stub server starts on it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        NewsStubServer later = new NewsStubServer(NewsStubServer.DEFAULT_DATA);
        String flash = GlobalUrls.newsFlash;
        String base = GlobalUrls.BASE_URL;
        // Only the text equal to BASE_URL is swapped, so the path is kept; if newsFlash did not
        // contain that text, the URL would stay the same and the first page would not fail.
        GlobalUrls.newsFlash = flash.replace(base, "http://127.0.0.1:" + port);
        // The pages after the first, requested once the retry succeeds, are expected to fail under
        // this base URL.
        GlobalUrls.BASE_URL = "http://127.0.0.1:1";
        try {
            MainActivity main = startMain();
            shadowOf(main).clickMenuItem(R.id.action_flash_news);
            waitUntil(() -> dialogMessage() != null);
            // The server must be running before the positive button is pressed, because that press
            // asks for the first page again.
            later.start(port);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            final RecyclerView list = main.findViewById(R.id.flash_recycler_view);
            waitUntil(() -> rowTitles(list, R.id.flash_title).size() == 10);
            failedPagesDropTheirLoadingRowAndAScrollAsksAgain(list);
            later.stop();
        } finally {
            GlobalUrls.newsFlash = flash;
            GlobalUrls.BASE_URL = base;
        }
    }
}
