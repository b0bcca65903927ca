/*
 * Opens the notification list from its menu item and checks its 14 items: banner rows at positions
 * 6 and 12, the last post's title, and that tapping a row starts its post.
 */
package com.galvarix.thenewsbrief;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galvarix.thenewsbrief.Activities.MainActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends AppTestSupport {

    /**
     * A view holder exists only for a row that is laid out, so the list is scrolled to the
     * position and the wait lasts until that holder is bound; a banner row has exactly one child,
     * an AdView.
     */
    static boolean isBannerRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(position).itemView;
        return row.getChildCount() == 1 && row.getChildAt(0) instanceof AdView;
    }

    @Test
    public void listsTheNotificationsWithBannerRowsAndARowOpensItsPost() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_notifications);
        final RecyclerView list = main.findViewById(R.id.notification_list);
        waitUntil(() -> list.isShown() && list.getAdapter() != null);
        assertEquals(14, list.getAdapter().getItemCount());
        assertEquals("National report 1: budget vote passes", rowTitles(list, R.id.notification_text).get(0));
        assertTrue(isBannerRow(list, 6));
        assertTrue(isBannerRow(list, 12));
        // The last row must be laid out before its title can be read.
        list.scrollToPosition(13);
        List<String> lastRows = rowTitles(list, R.id.notification_text);
        assertEquals("National report 12: election date set", lastRows.get(lastRows.size() - 1));

        list.scrollToPosition(0);
        waitUntil(() -> true);
        clickText(list, "National report 3: new schools open");
        Intent opened = nextStarted(main);
        assertEquals(103, opened.getIntExtra("postId", 0));
    }
}
