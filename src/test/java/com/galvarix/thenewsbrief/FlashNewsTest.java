package com.galvarix.thenewsbrief;

import android.support.v7.widget.RecyclerView;

import com.galvarix.thenewsbrief.Activities.MainActivity;

import org.junit.Test;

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
}
