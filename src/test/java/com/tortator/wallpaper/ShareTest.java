/*
 * Tests the share screen end to end under Robolectric. Wallpapers are uploaded through the upload
 * screen and the photo picker, then read back from the Bmob store in a two-column list. The tests
 * also check likes, the download into a Wallpaper folder, the hand-off to the editor, and how the
 * DataStore pick counter brings up the donation dialog or closes the app. Most tests upload a red
 * picture and then a blue one through the helpers below. They then open a fresh share screen, so
 * the list is read again from the store. External storage is mounted before every test, and Fresco
 * is shut down after it.
 */
package com.tortator.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tortator.wallpaper.activity.MainActivity;
import com.tortator.wallpaper.activity.PayActivity;
import com.tortator.wallpaper.activity.ShareActivity;
import com.tortator.wallpaper.activity.UploadActivity;
import com.tortator.wallpaper.bean.PicBean;
import com.tortator.wallpaper.util.DBOperate;
import com.tortator.wallpaper.util.DataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

public class ShareTest extends AppTest {

    @Before
    public void mountStorage() {
        // Set before each test because the Bmob store folder, the picker's Pictures folder and the
        // Wallpaper download folder all live on external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void shutDownFresco() {
        // Fresco holds its pipeline in static state, so it is shut down after every test to keep
        // one test's images out of the next.
        Fresco.shutDown();
    }

    /**
     * Each call opens a new share screen from main, so calling it again reloads the list from the
     * store; the activity returned is the one main started last.
     */
    private ShareActivity share(MainActivity main) {
        click(main, R.id.ll_share);
        return next(main, ShareActivity.class);
    }

    /** 上传 in the share screen: the picture of the given row with a title. */
    private void upload(ShareActivity share, int row, String title) {
        click(share, R.id.ib_upload);
        UploadActivity upload = next(share, UploadActivity.class);
        // The picker is opened from the picture view and must answer before the button is pressed;
        // pressing earlier gives the 请先选择图片 toast checked in the first test.
        click(upload, R.id.sdv_pic);
        pick(upload, row);
        ((EditText) upload.findViewById(R.id.et_title)).setText(title);
        click(upload, R.id.bt_upload);
    }

    /** The share screen after a red picture and then a blue one were uploaded. */
    private ShareActivity shareWithTwoWallpapers(MainActivity main) throws Exception {
        picture("a.png", Color.RED);
        picture("b.png", Color.BLUE);
        ShareActivity share = share(main);
        // Red goes first and blue second, so with newest first blue is row 0 and red row 1.
        upload(share, 0, "红");
        upload(share, 1, "蓝");
        // A fresh screen is needed because the one used for uploading listed the store before
        // either picture existed.
        return share(main);
    }

    private View item(ShareActivity share, int position) {
        RecyclerView rv_share = (RecyclerView) share.findViewById(R.id.rv_share);
        // findViewHolderForAdapterPosition gives null for a row with no bound holder, which would
        // throw here, so only rows already laid out can be read.
        return rv_share.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    private void tap(ShareActivity share, int position) {
        item(share, position).performClick();
        // The Bmob store answers its listeners through posts to the main looper, not inside
        // performClick, so every tap is followed by idle().
        idle();
    }

    /** Fresco hands the tapped picture over on its own thread: waits up to tries times 50 ms. */
    private void awaitOverlay(int tries) throws InterruptedException {
        // Stops as soon as overlay() is non-null; 200 tries allow about 10 s, 40 tries about 2 s.
        for (int i = 0; i < tries && overlay() == null; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void uploadRefusesEmptyTitleAndMissingPictureThenUploads() throws Exception {
        picture("a.png", Color.RED);
        ShareActivity share = share(startMain());
        // Nothing has been uploaded yet, so opening the share screen gives the no-data toast.
        assertEquals("没有数据", toast());
        click(share, R.id.ib_upload);
        UploadActivity upload = next(share, UploadActivity.class);
        click(upload, R.id.bt_upload);
        // The empty title is refused first, before the missing picture is checked.
        assertEquals("输入不能为空", toast());
        ((EditText) upload.findViewById(R.id.et_title)).setText("红");
        click(upload, R.id.bt_upload);
        assertEquals("请先选择图片", toast());

        click(upload, R.id.sdv_pic);
        pick(upload, 0);
        // A controller on the drawee shows the picked picture was put into the preview.
        assertTrue(((SimpleDraweeView) upload.findViewById(R.id.sdv_pic)).hasController());
        click(upload, R.id.bt_upload);
        assertEquals("上传成功", toast());
    }

    @Test
    public void shareListsNewestFirstInTwoColumnsAndATapAddsALike() throws Exception {
        MainActivity main = startMain();
        ShareActivity share = shareWithTwoWallpapers(main);
        RecyclerView rv_share = (RecyclerView) share.findViewById(R.id.rv_share);
        // Two columns, and two rows, one per upload.
        assertEquals(2, ((GridLayoutManager) rv_share.getLayoutManager()).getSpanCount());
        assertEquals(2, rv_share.getAdapter().getItemCount());
        // Newest first: blue, uploaded last, is at position 0.
        assertEquals("蓝", text(item(share, 0), R.id.tv_title));
        assertEquals("红", text(item(share, 1), R.id.tv_title));
        assertEquals("0", text(item(share, 0), R.id.tv_agree));
        assertTrue(((SimpleDraweeView) item(share, 0).findViewById(R.id.sdv_pic)).hasController());

        // Tapping red at row 1 raises its count to 1 at once; the new screen then shows the like
        // was stored and blue's count stayed 0.
        tap(share, 1);
        assertEquals("1", text(item(share, 1), R.id.tv_agree));
        share = share(main);
        assertEquals("1", text(item(share, 1), R.id.tv_agree));
        assertEquals("0", text(item(share, 0), R.id.tv_agree));
    }

    @Test
    public void tappedWallpaperIsDownloadedShownAndReturnedToTheEditor() throws Exception {
        MainActivity main = startMain();
        ShareActivity share = shareWithTwoWallpapers(main);
        // Tapping blue downloads it: the overlay's pixel and the single png saved in the Wallpaper
        // folder must both be blue.
        tap(share, 0);
        awaitOverlay(200);
        assertEquals(Color.BLUE, pixel(overlay()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Wallpaper").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(saved[0].getPath()).getPixel(0, 0));

        // Back to main, then save there: the first picture the database gives back must point at
        // the file the share screen saved.
        share.onBackPressed();
        back(main, share);
        click(main, R.id.ll_save);
        assertEquals(saved[0].getPath(), ((PicBean) new DBOperate(app()).getPicData().get(0).get("bean")).getFile());
    }

    @Test
    public void wallpaperThatCannotBeSavedIsNotShown() throws Exception {
        ShareActivity share = shareWithTwoWallpapers(startMain());
        // a file stands where the Wallpaper folder should be made
        new File(Environment.getExternalStorageDirectory(), "Wallpaper").createNewFile();
        // The download cannot make its folder, so nothing is saved and no picture may reach the
        // overlay within the wait below.
        tap(share, 0);
        // a saved wallpaper shows within a second; give it two
        awaitOverlay(40);
        assertNull(overlay());
    }

    @Test
    public void thirtiethUnpaidPickAsksForDonationAndCancelClosesTheApp() throws Exception {
        MainActivity main = startMain();
        ShareActivity share = shareWithTwoWallpapers(main);
        DataStore dataStore = new DataStore(app());
        // With 29 picks already counted, this tap is the thirtieth and brings up the donation
        // dialog; its positive button opens the pay screen, whose back button finishes it.
        dataStore.setFail(29);
        tap(share, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        PayActivity pay = next(share, PayActivity.class);
        click(pay, R.id.ib_back);
        assertTrue(pay.isFinishing());

        // The next tap asks again; cancelling sets the counter to 26 and result code 10 on the
        // share screen, and main finishes once it gets that result back.
        tap(share, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(26, dataStore.getFail());
        assertEquals(10, shadowOf(share).getResultCode());
        back(main, share);
        assertTrue(main.isFinishing());
    }

    @Test
    public void paidPicksAskNothingAndThe33rdUnpaidPickCloses() throws Exception {
        MainActivity main = startMain();
        ShareActivity share = shareWithTwoWallpapers(main);
        DataStore dataStore = new DataStore(app());
        dataStore.setFail(32);
        // Paid: a tap at 32 shows no dialog and leaves the share screen open.
        dataStore.setIsPay(true);
        tap(share, 0);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(share.isFinishing());

        // Unpaid again, the next tap closes without a dialog: the counter ends at 26 and result
        // code 10 is set, as after a cancelled dialog.
        dataStore.setIsPay(false);
        tap(share, 0);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(26, dataStore.getFail());
        assertEquals(10, shadowOf(share).getResultCode());
    }
}
