package com.galvarix.thenewsbrief;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.galvarix.thenewsbrief.Activities.MainActivity;
import com.galvarix.thenewsbrief.Fragments.HomeFragmentTitle;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class HomeTest extends AppTestSupport {

    static HomeFragmentTitle page(MainActivity main, int position) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragmentTitle && f.getArguments().getInt("position") == position) {
                return (HomeFragmentTitle) f;
            }
        }
        throw new AssertionError("No home page " + position);
    }

    @Test
    public void tabsListTheirCategoryAndPageOnScroll() {
        MainActivity main = startMain();
        TabLayout tabs = main.findViewById(R.id.home_tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("National", tabs.getTabAt(0).getText());
        assertEquals("Flash News", tabs.getTabAt(3).getText());

        final HomeFragmentTitle national = page(main, 0);
        final RecyclerView list = national.getView().findViewById(R.id.home_recycler_list);
        waitUntil(() -> rowTitles(list, R.id.news_post_title).size() == 10);
        List<String> titles = rowTitles(list, R.id.news_post_title);
        assertEquals("National report 1: budget vote passes", titles.get(0));
        assertEquals("National report 10: museum reopens", titles.get(9));
        SliderLayout slider = national.getView().findViewById(R.id.home_slider);
        

        scrollToBottom(list);
        waitUntil(() -> rowTitles(list, R.id.news_post_title).size() == 20);
        assertEquals("National report 11: bridge repairs finish", rowTitles(list, R.id.news_post_title).get(10));
        scrollToBottom(list);
        waitUntil(() -> rowTitles(list, R.id.news_post_title).size() == 25);
        scrollToBottom(list);
        waitUntil(() -> true);
        assertEquals(28, list.getAdapter().getItemCount());
    }
}
