package com.galvarix.thenewsbrief;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.galvarix.thenewsbrief.Activities.MainActivity;
import com.galvarix.thenewsbrief.Activities.PlayVideo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideosTest extends AppTestSupport {

    @Test
    public void listsTheChannelVideosPagesByTokenAndARowPlaysItsVideo() {
        MainActivity main = SettingsTest.openSettings();
        clickText(main.findViewById(R.id.content_frame), "Videos");
        waitUntil(() -> main.findViewById(R.id.videoList) != null);
        final RecyclerView list = main.findViewById(R.id.videoList);
        waitUntil(() -> rowTitles(list, R.id.video_title).size() == 3);
        assertEquals(Arrays.asList("Video 1: rail line reopens", "Video 2: new schools open", "Video 3: river cleanup starts"),
                rowTitles(list, R.id.video_title));

        int loaded = list.getAdapter().getItemCount();
        scrollToBottom(list);
        while (list.getAdapter().getItemCount() == loaded && !shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ViewGroup loadingRow = (ViewGroup) list.findViewHolderForAdapterPosition(loaded).itemView;
        assertTrue(loadingRow.getChildAt(0) instanceof ProgressBar);
        waitUntil(() -> rowTitles(list, R.id.video_title).size() == 5);
        assertEquals("Video 6: hospital wing opens", rowTitles(list, R.id.video_title).get(4));
        scrollToBottom(list);
        waitUntil(() -> rowTitles(list, R.id.video_title).size() == 8);

        clickText(list, "Video 2: new schools open");
        Intent play = nextStarted(main);
        assertEquals("vid002", play.getStringExtra("videoId"));
        PlayVideo player = launch(play);
        WebView webView = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/vid002?autoplay=1", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aFailedNextPageDropsItsLoadingRowAndAFailedFirstPageClosesTheLoadingDialog() {
        MainActivity main = SettingsTest.openSettings();
        clickText(main.findViewById(R.id.content_frame), "Videos");
        waitUntil(() -> main.findViewById(R.id.videoList) != null);
        final RecyclerView list = main.findViewById(R.id.videoList);
        waitUntil(() -> rowTitles(list, R.id.video_title).size() == 3);
        String base = System.getProperty("thenewsbrief.video.base");
        System.setProperty("thenewsbrief.video.base", "http://127.0.0.1:1");
        try {
            failedPagesDropTheirLoadingRowAndAScrollAsksAgain(list);
            shadowOf(main).clickMenuItem(R.id.action_settings);
            waitUntil(() -> main.findViewById(R.id.button_rate_us) != null);
            clickText(main.findViewById(R.id.content_frame), "Videos");
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("thenewsbrief.video.base", base);
        }
    }
}
