/*
 * Tests the single post screen. It checks the loaded title, author, date, HTML body and image, the
 * image popup, bookmark toggling, sharing, the alert for an unreachable post, and which links in
 * its comment and emote web views open another post. Other test classes reuse openPost, text and
 * bookmarkIcon. savedRows opens its own BookmarkDatabase on the test application, so it sees the
 * rows the app wrote.
 */
package com.galvarix.thenewsbrief;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvarix.thenewsbrief.Activities.MainActivity;
import com.galvarix.thenewsbrief.Activities.SpecificPost;
import com.galvarix.thenewsbrief.Database.BookmarkDatabase;
import com.galvarix.thenewsbrief.Utils.GlobalUrls;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PostTest extends AppTestSupport {

    /** Opens the post with the id as a list row would, and waits for it to load. */
    static SpecificPost openPost(int postId) {
        final SpecificPost post = launch(new Intent(RuntimeEnvironment.getApplication(), SpecificPost.class).putExtra("postId", postId));
        // A non-empty title is taken as the sign that the post's data has arrived, and callers
        // rely on it before reading any other view.
        waitUntil(() -> ((TextView) post.findViewById(R.id.post_text_view)).length() > 0);
        return post;
    }

    static String text(SpecificPost post, int id) {
        return ((TextView) post.findViewById(id)).getText().toString();
    }

    static int bookmarkIcon(SpecificPost post) {
        // The item is searched from the window's decor view, which holds the action bar as well as
        // the content.
        ActionMenuItemView item = post.getWindow().getDecorView().findViewById(R.id.bookmark);
        Drawable icon = item.getItemData().getIcon();
        // The shadow reports which drawable resource built the icon, so callers compare resource
        // ids rather than images.
        return shadowOf(icon).getCreatedFromResId();
    }

    static int savedRows(int postId) {
        // post_id is passed as a bound argument, and the cursor is closed before returning, so
        // repeated calls leave no cursors open.
        Cursor cursor = new BookmarkDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select * from savedBookmarkNews where post_id=?", new String[]{String.valueOf(postId)});
        int rows = cursor.getCount();
        cursor.close();
        return rows;
    }

    @Test
    public void aListRowOpensThePostWithItsDetailsBodyAndImagePopup() {
        MainActivity main = startMain();
        final RecyclerView list = HomeTest.homeList(0);
        waitUntil(() -> rowTitles(list, R.id.news_post_title).size() == 10);
        clickText(list, "National report 1: budget vote passes");
        Intent opened = nextStarted(main);
        assertEquals(101, opened.getIntExtra("postId", 0));

        final SpecificPost post = launch(opened);
        waitUntil(() -> text(post, R.id.post_text_view).length() > 0);
        assertEquals("National report 1: budget vote passes", text(post, R.id.post_text_view));
        assertEquals("Ann Lee", text(post, R.id.post_by));
        assertEquals("1 December 2026 02:05:00 PM", text(post, R.id.post_published_by));
        // The shadow records the last data loaded into the WebView, and that HTML is compared as
        // the body.
        String body = shadowOf((WebView) post.findViewById(R.id.post_webView)).getLastLoadData().data;
        assertEquals("<p>National report 1: budget vote passes.</p><p>Full story of post 101.</p>", body);
        final ImageView image = post.findViewById(R.id.post_image);
        // The wait ends only when the image holds a bitmap that was not made from the placeholder
        // mipmap, that is, when the post's picture has replaced it.
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && shadowOf(image.getDrawable()).getCreatedFromResId() != R.mipmap.placehoder_tnb);

        image.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("National report 1: budget vote passes",
                ((TextView) popup.getContentView().findViewById(R.id.popup_text)).getText().toString());
    }

    @Test
    public void bookmarkTogglesTheSavedRowAndIconAndShareSendsTitleAndLink() {
        SpecificPost post = openPost(103);
        assertEquals("", text(post, R.id.post_by));
        assertEquals(R.drawable.ic_bookmark_post_white, bookmarkIcon(post));

        // Each tap toggles the bookmark: the first adds one row for post 103 and fills the icon,
        // and the second removes the row and restores the outline icon.
        shadowOf(post).clickMenuItem(R.id.bookmark);
        assertEquals(1, savedRows(103));
        assertEquals(R.drawable.ic_bookmark_fill, bookmarkIcon(post));
        shadowOf(post).clickMenuItem(R.id.bookmark);
        assertEquals(0, savedRows(103));
        assertEquals(R.drawable.ic_bookmark_post_white, bookmarkIcon(post));

        shadowOf(post).clickMenuItem(R.id.share_app);
        // The started intent is a chooser, and the send intent is pulled from its EXTRA_INTENT;
        // the text puts the app name, title and post link on separate lines.
        Intent share = shadowOf(post).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("The News Brief \n National report 3: new schools open\nhttp://portal.example/news/103",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aPostThatCannotBeReachedShowsTheConnectionAlertWhoseButtonClosesIt() {
        String base = GlobalUrls.baseUrl;
        // baseUrl is a different field from BASE_URL, and redirecting it makes the post request
        // fail.
        GlobalUrls.baseUrl = "http://127.0.0.1:1";
        try {
            SpecificPost post = launch(new Intent(RuntimeEnvironment.getApplication(), SpecificPost.class).putExtra("postId", 101));
            waitUntil(() -> dialogMessage() != null);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil(post::isFinishing);
        } finally {
            GlobalUrls.baseUrl = base;
        }
    }

    @Test
    public void onlyPostLinksInTheWidgetsOpenAPost() {
        SpecificPost post = openPost(204);
        WebView comments = post.findViewById(R.id.web_view_comments);
        WebViewClient links = shadowOf(comments).getWebViewClient();
        // A false result lets the WebView load the link itself; the portal story link is taken
        // over and starts post 102, the number at the link's end.
        assertFalse(links.shouldOverrideUrlLoading(comments, "https://example.org/about"));
        assertTrue(links.shouldOverrideUrlLoading(comments, "http://portal.example/news/story-102"));
        assertEquals(102, shadowOf(post).getNextStartedActivity().getIntExtra("postId", 0));
        WebView emotes = post.findViewById(R.id.web_view_emotes);
        assertFalse(shadowOf(emotes).getWebViewClient().shouldOverrideUrlLoading(emotes, "https://example.org/emotes"));
    }
}
