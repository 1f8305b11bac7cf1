/*
 * Drives the app's publish flow end to end under Robolectric, against a test server started once
 * for the whole class. Each test registers and logs in a new account with home(), opens the
 * publish screen with publishScreen(), then types text and attaches media through pick(). It
 * presses publish and checks both the server's Store and the views of the home feed. pick()
 * scripts the answer of the system picker and relays the picker's result to the publish screen;
 * png() and mp4() write the files it hands over. The `home` field and the static `store` are
 * shared by the helpers, so home() must run before any other helper in a test.
 */
package com.baidu.xgroup.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.xgroup.AppHost;
import com.baidu.xgroup.R;
import com.baidu.xgroup.module.common.socket.SocketManager;
import com.baidu.xgroup.module.main.HomeActivity;
import com.baidu.xgroup.module.ting.OtherTypeFragment;
import com.baidu.xgroup.module.ting.RecommendFragment;
import com.baidu.xgroup.module.ting.TingMainiFragment;
import com.baidu.xgroup.module.ting.publish.PublishActivity;
import com.baidu.xgroup.module.ting.publish.PublishPresenter;
import com.baidu.xgroup.module.ting.publish.WXRecordActivity;
import com.baidu.xgroup.server.Store;
import com.baidu.xgroup.view.ArticleView;
import com.baidu.xgroup.widget.ninelayout.NineGridTestLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** Publishing a post: text, pictures and video from the home screen's publish button. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    static Store store;
    /**
     * Static so that account names stay distinct across tests in one run; the nanoTime suffix
     * keeps them distinct across runs against the same store.
     */
    static int next;

    @BeforeClass
    public static void server() {
        store = AppHost.startServer().store;
    }

    @After
    public void closeSocket() {
        // SocketManager is a singleton, so the socket opened by one test's login is closed here
        // before the next test logs in another account.
        SocketManager.getInstance().close();
    }

    /**
     * Written by home() and read by publish(), articleView() and the category test, which all
     * assume home() ran first in the same test.
     */
    HomeActivity home;

    /** Registers a fresh account on the server stand-in, logs it in from the app's start; returns the host on the home screen. */
    AppHost home() throws Exception {
        AppHost host = new AppHost();
        // With next at 2, the name becomes e.g. "publish3_" followed by the current nanoTime.
        home = host.registerAndLogin("publish" + (++next) + "_" + System.nanoTime());
        return host;
    }

    /** Opens the publish screen from the home screen's button. */
    PublishActivity publishScreen(AppHost host) {
        host.view(R.id.bt_publish).performClick();
        // The loop polls until the home button's click has started the publish activity, then
        // returns it.
        return (PublishActivity) host.until(() -> host.current instanceof PublishActivity);
    }

    /** Presses publish, waits until the screen closes and the feed shows the new post on top; returns it. */
    Store.Article publish(AppHost host, PublishActivity publish) {
        // The click sends the post; the next wait only returns once the publish activity finishes,
        // which happens after the server accepts it.
        host.view(R.id.publish_txt).performClick();
        host.until(publish::isFinishing);
        // The publish activity is finishing, so the host is pointed back at the home activity
        // before the feed is inspected.
        host.current = home;
        RecommendFragment feed = null;
        // Keeps the last RecommendFragment among the first tab's child fragments; if there is
        // none, feed stays null and the wait below fails on recommend.mListData.
        for (Fragment f : home.mFragments[0].getChildFragmentManager().getFragments()) {
            feed = f instanceof RecommendFragment ? (RecommendFragment) f : feed;
        }
        final RecommendFragment recommend = feed;
        // Re-reads last() on each poll, so the wait ends only when the feed's top item is the
        // newest article on the server.
        host.until(() -> !recommend.mListData.isEmpty() && recommend.mListData.get(0).getArticleId().equals(last().id));
        return last();
    }

    /** A tiny PNG of the given size, written as a file the picker can hand over. */
    static File png(String name, int w, int h) throws Exception {
        // Written into the app's cache directory, so the file: URI in the picker's answer points
        // to a path the app can open.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        // The image is all black RGB; only its width and height differ between callers.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /**
     * Taps the add-picture button; the PictureSelector stand-in opens the system picker (ACTION_GET_CONTENT), which
     * answers with the files; the stand-in's result then goes back to the publish screen. A picked video's first frame
     * is host setup for the media retriever (Robolectric decodes no video).
     */
    void pick(AppHost host, PublishActivity publish, File... files) {
        // The add-picture path needs the camera permission granted, or the picker would not be
        // opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The shadow MimeTypeMap starts empty; these mappings let the picked files' media types be
        // resolved from their .png and .mp4 extensions.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        host.view(R.id.camera_image).performClick();
        Activity picker = host.until(() -> host.current instanceof PictureSelectorActivity);
        // Peeks without consuming, so the same intent can be matched again by receiveResult below.
        Intent request = shadowOf(picker).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // files must hold at least one file: the first one seeds the ClipData, and an empty array
        // throws here.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent answer = new Intent();
        answer.setClipData(clip);
        // Delivers the scripted answer to the picker's own onActivityResult, as the system picker
        // would.
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, answer);
        host.until(picker::isFinishing);
        Intent result = shadowOf(picker).getResultIntent();
        // Video entries get a 640×360 frame at time 1 registered for their path; without it, the
        // media retriever would return no frame for them under Robolectric.
        for (LocalMedia m : PictureSelector.obtainMultipleResult(result)) {
            if (m.getPictureType().startsWith("video")) {
                ShadowMediaMetadataRetriever.addFrame(m.getPath(), 1, Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888));
            }
        }
        // Hands the picker's result code and intent to the publish screen; picker.getIntent()
        // identifies which of its startActivityForResult requests is being answered.
        host.current = publish;
        shadowOf(publish).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), result);
    }

    /** A minimal MP4 (ftyp, moov with a 2 s mvhd, mdat), as a small recorded clip the picker hands over. */
    static File mp4(String name) throws Exception {
        // 156 bytes in total: a 24-byte ftyp box, a 116-byte moov box holding a 108-byte mvhd, and
        // a 16-byte mdat box holding 8 payload bytes.
        ByteBuffer b = ByteBuffer.allocate(24 + 116 + 16);
        // ftyp: box size, type, major brand, minor version 0 and one compatible brand.
        b.putInt(24).put("ftypisom".getBytes("US-ASCII")).putInt(0).put("isommp41".getBytes("US-ASCII"));
        b.putInt(116).put("moov".getBytes("US-ASCII")).putInt(108).put("mvhd".getBytes("US-ASCII"));
        // mvhd version/flags, creation time and modification time are zero; timescale 1000 and
        // duration 2000 give 2000 / 1000 = 2 s; rate and volume are 1.0 in 16.16 and 8.8 fixed
        // point.
        b.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(2000).putInt(0x10000).putShort((short) 0x100);
        // Skips the 10 reserved bytes; allocate() zero-fills them.
        b.position(b.position() + 10);
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        for (int m : matrix) {
            b.putInt(m);
        }
        // Skips the 24 pre-defined bytes; zero-filled like the reserved ones.
        b.position(b.position() + 24);
        // The 2 is mvhd's last field (next track ID), which closes moov; the buffer is then
        // exactly full, so array() writes all 156 bytes. Calling mp4() again with the same name
        // rewrites identical bytes.
        b.putInt(2).putInt(16).put("mdat".getBytes("US-ASCII")).putLong(0x0123456789abcdefL);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".mp4");
        Files.write(file.toPath(), b.array());
        return file;
    }

    @Test
    public void publishesText() throws Exception {
        AppHost host = home();
        PublishActivity publish = publishScreen(host);
        ((EditText) host.view(R.id.pblish_edit)).setText("第一次发帖");
        Store.Article article = publish(host, publish);
        assertEquals("第一次发帖", article.text);
        // Text only gives content type 0.
        assertEquals(0, article.contentType);
    }

    @Test
    public void publishesTwoPictures() throws Exception {
        AppHost host = home();
        PublishActivity publish = publishScreen(host);
        pick(host, publish, png("a", 6, 4), png("b", 5, 5));
        // Both picked files arrive as entries of the publish screen's pick list.
        assertEquals(2, publish.mPickList.size());
        ((EditText) host.view(R.id.pblish_edit)).setText("两张图");
        Store.Article article = publish(host, publish);
        // Pictures give content type 1, with one stored image id per picture.
        assertEquals(1, article.contentType);
        assertEquals(2, article.pictures.size());
        // Polls until the new post's view is on screen and its nine-grid has built exactly two
        // cells.
        host.until(() -> articleView(article.id) != null && articleView(article.id).mNineGridTestLayout.getChildCount() == 2);
        NineGridTestLayout grid = articleView(article.id).mNineGridTestLayout;
        for (int i = 0; i < 2; i++) {
            Store.Image image = store.images.get(article.pictures.get(i));
            // Each cell's small URL is the server's file base, the image path and the stored image
            // id, in pick order.
            assertEquals(store.fileBase + "xgroup/img/get/" + image.id, grid.mSmallUrlList.get(i));
            final ImageView cell = (ImageView) grid.getChildAt(i);
            // Waits for each cell's image to load, proving the URL is served.
            host.until(() -> cell.getDrawable() != null);
        }
    }

    @Test
    public void publishesVideo() throws Exception {
        AppHost host = home();
        PublishActivity publish = publishScreen(host);
        pick(host, publish, mp4("clip"));
        // Status 2 marks that a video has been picked.
        assertEquals(2, publish.mPublishAdapter.checkPublishStatus());
        // The picked video is compressed at once; its output's first frame becomes the thumbnail.
        PublishPresenter presenter = (PublishPresenter) publish.getPresenter();
        // The thumbnail is taken from the compressed output file, so its frame can only be
        // registered once compression has finished and the output path is known.
        host.until(() -> presenter.mUpLoadVideo.mCompressVideoFinish);
        ShadowMediaMetadataRetriever.addFrame(presenter.mUpLoadVideo.mCompressVideoOutputPath, 1,
                Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888));
        ((EditText) host.view(R.id.pblish_edit)).setText("一段视频");
        Store.Article article = publish(host, publish);
        assertEquals(2, article.contentType);
        // The message argument shows the actual URL when the prefix check fails.
        assertTrue(article.videoUrl, article.videoUrl.startsWith(AppHost.server.getBosEndpoint() + "/xgroup-android/"));
        // Re-running mp4("clip") writes the same bytes, so the uploaded object must equal the
        // original file; the server keys stored objects by the URL's path after the endpoint.
        assertArrayEquals(Files.readAllBytes(mp4("clip").toPath()),
                store.objects.get(article.videoUrl.substring(AppHost.server.getBosEndpoint().length())));
        // The thumbnail's height comes from the 640×360 frame registered above.
        assertEquals(360, store.images.get(article.videoImg).height);
        host.until(() -> articleView(article.id) != null);
        // The feed's video id is the full uploaded URL, not only its path.
        assertEquals(article.videoUrl, articleView(article.id).mArticleEntity.getContentMsg().getVideo().getVideoId());
    }

    /** With no text (or only spaces and line breaks) and nothing picked, the publish button stays off and a tap sends nothing. */
    @Test
    public void refusesEmptyPost() throws Exception {
        AppHost host = home();
        publishScreen(host);
        View button = host.view(R.id.publish_txt);
        assertFalse(button.isEnabled());
        ((EditText) host.view(R.id.pblish_edit)).setText(" \n \r");
        // Whitespace-only text (spaces and line breaks) counts as empty, so the button stays
        // disabled.
        assertFalse(button.isEnabled());
        // Counted before the tap, since earlier tests' posts stay in the shared store.
        int calls = store.calls("addarticle").size();
        long t = SystemClock.uptimeMillis();
        // A real down/up touch pair is sent instead of performClick(), because performClick() runs
        // the listener even on a disabled view, while a disabled view ignores touches.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // Gives any request started by the tap 1.5 s to reach the server before the count is
        // compared.
        host.run(1500);
        assertEquals(calls, store.calls("addarticle").size());
        assertFalse(host.current.isFinishing());
        ((EditText) host.view(R.id.pblish_edit)).setText("x");
        // Any visible character turns the button back on.
        assertTrue(button.isEnabled());
    }

    /** The video option and the add buttons follow the picks: 0 nothing (video offered), 1 pictures (no video), 2 a video (no more picks). */
    @Test
    public void picksFollowStatus() throws Exception {
        AppHost host = home();
        PublishActivity publish = publishScreen(host);
        // Both permissions are granted first, so the video button opens the choice dialog instead
        // of requesting them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        host.view(R.id.camera_video).performClick();
        assertTrue(publish.mChoosePhotoDialog.isShowing());
        assertEquals(View.VISIBLE, publish.mChoosePhotoDialog.openVideo.getVisibility());
        publish.mChoosePhotoDialog.openVideo.performClick();
        // Choosing video starts the recording screen for a result.
        Intent record = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(WXRecordActivity.class.getName(), record.getComponent().getClassName());

        pick(host, publish, png("c", 3, 3));
        host.view(R.id.camera_video).performClick();
        // With a picture picked, the dialog no longer offers video.
        assertEquals(View.GONE, publish.mChoosePhotoDialog.openVideo.getVisibility());
        publish.mChoosePhotoDialog.dismiss();

        // Lets the grid lay out its children, so getChildAt(0) returns the picked item's view.
        host.run(100);
        publish.mGridView.getChildAt(0).findViewById(R.id.publish_item_delete).performClick();
        // Deleting the only picture returns the status to 0.
        assertEquals(0, publish.mPublishAdapter.checkPublishStatus());
        pick(host, publish, mp4("status"));
        assertEquals(2, publish.mPublishAdapter.checkPublishStatus());
        host.view(R.id.camera_video).performClick();
        // With a video picked, the video button shows the toast instead of the dialog.
        assertFalse(publish.mChoosePhotoDialog.isShowing());
        assertEquals("请先删除再选择", ShadowToast.getTextOfLatestToast());
        // Cleared, so the next assertion sees only a toast raised by the add-picture tap.
        ShadowToast.reset();
        host.view(R.id.camera_image).performClick();
        assertEquals("请先删除再选择", ShadowToast.getTextOfLatestToast());
        // The refused tap starts no activity.
        assertNull(shadowOf(publish).peekNextStartedActivity());
    }

    /** The picker keeps at most nine pictures; with nine picked, adding more is refused. */
    @Test
    public void nineAtMost() throws Exception {
        AppHost host = home();
        PublishActivity publish = publishScreen(host);
        File[] ten = new File[10];
        for (int i = 0; i < 10; i++) {
            ten[i] = png("p" + i, 2, 2);
        }
        // Ten files are answered, but only nine are kept.
        pick(host, publish, ten);
        assertEquals(9, publish.mPickList.size());
        assertEquals(9, publish.mPublishAdapter.getCount());
        host.view(R.id.camera_image).performClick();
        assertEquals("请先删除再选择", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(publish).peekNextStartedActivity());
    }

    /** A post the server refuses: the error is shown, the screen stays and the publish button is on again. */
    @Test
    public void refusedPostReenablesButton() throws Exception {
        AppHost host = home();
        PublishActivity publish = publishScreen(host);
        ((EditText) host.view(R.id.pblish_edit)).setText("出售枪支");
        View button = host.view(R.id.publish_txt);
        button.performClick();
        // The button is disabled as soon as the request is sent, which blocks double posting while
        // it is in flight.
        assertFalse(button.isEnabled());
        // Waits for the server's refusal to be shown as a toast.
        host.until(() -> "内容含有敏感词，请修改再发布哦～".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(button.isEnabled());
        assertFalse(publish.isFinishing());
        // The upload progress dialog is closed on failure, not only on success.
        assertFalse(((PublishPresenter) publish.getPresenter()).mUploadProgressDialog.isShowing());
    }

    /** A post in a category (求撩, article_type 1) switches the feed to that tab, which shows it on top. */
    @Test
    public void categoryPostGoesToItsTab() throws Exception {
        AppHost host = home();
        PublishActivity publish = publishScreen(host);
        ((CheckBox) host.view(R.id.check_box_2)).setChecked(true);
        ((EditText) host.view(R.id.pblish_edit)).setText("求个饭搭子");
        host.view(R.id.publish_txt).performClick();
        // Only the publish screen is awaited here; unlike publish(), this does not wait on the
        // recommend feed.
        host.until(publish::isFinishing);
        host.current = home;
        Store.Article article = last();
        // The checked category box is sent as article type 1.
        assertEquals(1, article.articleType);
        host.until(() -> articleView(article.id) != null);
        // After a category post, the home feed's pager is on index 2.
        assertEquals(2, ((TingMainiFragment) home.mFragments[0]).mViewPager.getCurrentItem());
        int checked = 0;
        for (Fragment f : home.mFragments[0].getChildFragmentManager().getFragments()) {
            // mLocalType 10001 identifies the tab of this category; exactly one such fragment must
            // exist and show the post first.
            if (f instanceof OtherTypeFragment && ((OtherTypeFragment) f).mLocalType == 10001) {
                assertEquals(article.id, ((OtherTypeFragment) f).mListData.get(0).getArticleId());
                checked++;
            }
        }
        assertEquals(1, checked);
    }

    /** Cancel with typed text asks first ("退出后不保留文案") and confirming closes; with nothing typed it closes at once. */
    @Test
    public void cancelAsksFirst() throws Exception {
        AppHost host = home();
        PublishActivity publish = publishScreen(host);
        ((EditText) host.view(R.id.pblish_edit)).setText("算了");
        host.view(R.id.cancel_txt).performClick();
        // With text typed, the cancel button does not close the screen; it only opens the
        // confirmation dialog.
        assertFalse(publish.isFinishing());
        assertTrue(publish.mCommonCenterDialog.isShowing());
        assertEquals("退出后不保留文案", publish.mCommonCenterDialog.mContentView.getText().toString());
        // The right-hand button confirms and closes the screen.
        publish.mCommonCenterDialog.mRightButton.performClick();
        assertTrue(publish.isFinishing());
        host.current = home;
        // A fresh publish screen with nothing typed closes on the first cancel tap.
        publish = publishScreen(host);
        host.view(R.id.cancel_txt).performClick();
        assertTrue(publish.isFinishing());
    }

    static Store.Article last() {
        // Takes the last value in the articles map's iteration order while holding the store's
        // monitor; it returns null when the store has no articles.
        synchronized (store) {
            Store.Article last = null;
            for (Store.Article a : store.articles.values()) {
                last = a;
            }
            return last;
        }
    }

    ArticleView articleView(String id) {
        // Searches the whole home window for an ArticleView showing this id that is currently
        // shown; it returns null when there is none.
        return AppHost.find(home.getWindow().getDecorView(), ArticleView.class, v -> id.equals(v.mArticleId) && v.isShown());
    }
}
