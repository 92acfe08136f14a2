/*
 * Drives PlaybackActivity, the gallery, end to end under Robolectric with native graphics. Each
 * test resets SimulatedCamera and the static storage choice, then fills DCIM/Photos and
 * DCIM/Videos, either through a StreamSelf session or by writing JPEGs directly. It opens the
 * gallery from the launcher's tab bar and works its two grids, the ImagePagerActivity viewer,
 * VideoActivity, the delete controls and the share chooser. The files on disk and
 * PlaybackActivity's static photoList and photosLists are what the assertions read, so setUp must
 * finish before anything is written. The helpers wrap the grid lookups, the dialog confirmation
 * and the chooser unpacking that several tests repeat.
 */
package com.rennedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.core.content.FileProvider;

import com.john.enjoy.R;
import com.rennedor.AppRunner;
import com.rennedor.config.PathConfig;
import com.rennedor.config.SwitchConfig;
import com.rennedor.config.VideoList;
import com.rennedor.images.MySurfaceView;
import com.rennedor.images.PhotosCheBoxAdapter;
import com.rennedor.nativelibs.SimulatedCamera;
import com.rennedor.nativelibs.StreamSelf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The gallery: lists, viewer, player, delete and share, against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaybackActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * recording is set by cameraFiles to the recording's directory: the tests build its .avi and
     * .jpg paths inside it, named after the directory itself.
     */
    private File photos, videos, recording;

    @Before
    public void setUp() throws Exception {
        // Undoes whatever an earlier test left in SimulatedCamera, such as powerOff.
        SimulatedCamera.reset();
        // FileProvider keeps the storage roots of the first test that shared: each test has its own
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so reflection is the only way to reach it, and clearing
        // it forces the next share to rebuild its roots.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // cameraConnected is static and outlives each test, so every test starts disconnected.
        HomepageActivity.cameraConnected = false;
        // Must come before the two paths below, because getRootPath depends on the selected
        // storage.
        PathConfig.sdcardItem = PathConfig.SdcardSelector.BUILT_IN;
        photos = new File(PathConfig.getRootPath(), "DCIM/Photos");
        videos = new File(PathConfig.getRootPath(), "DCIM/Videos");
    }

    /** Two photos and a recording from the camera stand-in, and a phone's .mp4 (the newest). */
    private void cameraFiles() throws Exception {
        // SetBitmap is overridden to do nothing, and callbacks go to the main looper so they only
        // run when AppRunner runs it.
        StreamSelf camera = new StreamSelf(app, new MySurfaceView(app, null) {
            @Override
            public void SetBitmap(Bitmap bm) {
                // no window here: the frames only go into the recording
            }
        }, new Handler(Looper.getMainLooper()));
        // The decode below indexes listFiles()[0], so takePhoto must have written its file before
        // returning; an empty folder would throw here.
        camera.takePhoto();
        // a first decode on the main thread: native graphics set up their JNI constants there, and
        // not at once on the stand-in's and the loader's threads (that can abort the JVM)
        BitmapFactory.decodeFile(photos.listFiles()[0].getPath());
        AppRunner.run(1000);
        camera.takePhoto();
        // The recording spans the two takeRecord calls with 600 ms of stream between them, and
        // stopStream ends the session afterwards.
        camera.startStream();
        camera.takeRecord();
        AppRunner.run(600);
        camera.takeRecord();
        camera.stopStream();
        // At this point the videos folder holds only the recording, so index 0 is it; clip.mp4 is
        // only added on the next line.
        recording = videos.listFiles()[0];
        // An empty file is enough to be listed; the tests find the recording at grid position 1,
        // so the newer clip.mp4 is expected at position 0.
        new FileOutputStream(new File(videos, "clip.mp4")).close();
    }

    /** The gallery from the home screen's tab bar, once its scan and thumbnails are done. */
    private PlaybackActivity openGallery() {
        // Tapping btn_gallery starts the gallery, and openNext hands back that started
        // PlaybackActivity; the 800 ms run lets its scan and thumbnail loads report.
        AppRunner.startLauncher().findViewById(R.id.btn_gallery).performClick();
        PlaybackActivity gallery = (PlaybackActivity) AppRunner.openNext();
        AppRunner.run(800);
        return gallery;
    }

    private static GridView grid(PlaybackActivity gallery, int id) {
        // The grids live inside the pager's pages, so the search starts from the window's root
        // view, which finds a grid whether or not its page is current.
        return (GridView) ((ViewPager) gallery.findViewById(R.id.vPager)).getRootView().findViewById(id);
    }

    private static void tap(GridView grid, int position) {
        // Position and id are passed as the same number, which matches adapters whose ids are
        // their positions.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.run(100);
    }

    /** The URIs the share chooser is given. */
    private List<Uri> shared(PlaybackActivity gallery) {
        gallery.findViewById(R.id.iv_playback_share).performClick();
        // The share button starts a chooser whose EXTRA_INTENT holds the real send intent.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // A single selection comes as ACTION_SEND with one EXTRA_STREAM; otherwise the URIs are
        // read as a list, so callers always get a list.
        if (Intent.ACTION_SEND.equals(send.getAction())) {
            List<Uri> one = new ArrayList<Uri>();
            one.add((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
            return one;
        }
        return send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void tabsListTheCamerasFilesWithThumbnails() throws Exception {
        cameraFiles();
        PlaybackActivity gallery = openGallery();

        // Both photos from cameraFiles are listed.
        GridView photoGrid = grid(gallery, R.id.gd_Photos);
        assertEquals(2, photoGrid.getCount());
        // the name is shown once the loader has delivered the thumbnail
        TextView name = (TextView) photoGrid.getChildAt(0).findViewById(R.id.child_tv);
        // The name shows only after the loader has delivered the thumbnail, so a match proves that
        // loading finished during openGallery.
        assertEquals(new File(PlaybackActivity.photoList.get(0)).getName(), name.getText().toString());
        GridView videoGrid = grid(gallery, R.id.gd_Videos);
        assertEquals(2, videoGrid.getCount());
        // Item 1 is the recording; its thumbnail path is a .jpg named after the recording and
        // placed inside its directory.
        assertEquals(new File(recording, recording.getName() + ".jpg").getPath(),
                ((VideoList) videoGrid.getItemAtPosition(1)).getPhotoPath());
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.vPager);
        pager.beginFakeDrag();
        // A negative drag moves the content left, toward page 1; at 70 % of the width it is past
        // halfway, so the pager settles there instead of snapping back.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        assertEquals(1, pager.getCurrentItem());
        // The text1 tab header returns the pager to the photos page.
        gallery.findViewById(R.id.text1).performClick();
        assertEquals(0, pager.getCurrentItem());

        gallery.findViewById(R.id.iv_playback_actionbar_back).performClick();
        // The action bar's back control starts MainInterfaceActivity.
        assertEquals(MainInterfaceActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyStorageShowsTheLabelsAndNoCardFallsBackToBuiltIn() {
        // Asks for the external card, which does not exist here, so the fallback path is
        // exercised.
        new SwitchConfig(app).writeSdcardChoose(true);
        // The gallery is opened directly here with the "toplay" extra, not from the tab bar.
        Intent intent = new Intent(app, PlaybackActivity.class).putExtra("toplay", 1);
        PlaybackActivity gallery = (PlaybackActivity) AppRunner.open(intent);
        AppRunner.run(500);
        View page = gallery.findViewById(R.id.vPager);
        // With no files on the built-in storage, both pages show their empty labels.
        assertEquals(View.VISIBLE, page.getRootView().findViewById(R.id.no_poots).getVisibility());
        assertEquals(View.VISIBLE, page.getRootView().findViewById(R.id.no_video).getVisibility());

        gallery.findViewById(R.id.iv_playback_actionbar_more).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview_Popup_actionbar_more);
        // Menu row 1 is the storage switch; a null view is enough for the list's click listener.
        menu.performItemClick(null, 1, 1);
        AppRunner.run(300);
        // With no card found, the gallery shows a toast, keeps BUILT_IN, saves false, and titles
        // the action bar as built-in storage.
        assertEquals(app.getString(R.string.str_playback_notfindexcard), ShadowToast.getTextOfLatestToast());
        assertEquals(PathConfig.SdcardSelector.BUILT_IN, PathConfig.sdcardItem);
        assertFalse(new SwitchConfig(app).readSdcardChoose());
        assertEquals(app.getString(R.string.tv_Playback_BuiltinSdcard),
                ((TextView) gallery.findViewById(R.id.txt_Playback_Actionbar)).getText().toString());

        // System Back starts MainActivity, unlike the action bar's back control, which starts
        // MainInterfaceActivity.
        gallery.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoOpensTheViewerWhoseDeleteRefreshesTheGridAndVideoPlaysTheAvi() throws Exception {
        cameraFiles();
        PlaybackActivity gallery = openGallery();
        GridView photoGrid = grid(gallery, R.id.gd_Photos);
        // The path is read before the delete, because the delete changes the static list.
        String second = PlaybackActivity.photoList.get(1);

        tap(photoGrid, 1);
        ImagePagerActivity viewer = (ImagePagerActivity) AppRunner.openNext();
        // The viewer opens on the tapped photo, page 1.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.vp_image)).getCurrentItem());
        viewer.findViewById(R.id.tv_delete).performClick();
        AppRunner.run(300);
        // A delete in the viewer removes the file and also updates the gallery's list and grid.
        assertFalse(new File(second).exists());
        assertEquals(1, PlaybackActivity.photosLists.size());
        assertEquals(1, photoGrid.getChildCount());

        // text2 switches to the videos page.
        gallery.findViewById(R.id.text2).performClick();
        tap(grid(gallery, R.id.gd_Videos), 1);
        VideoActivity player = (VideoActivity) AppRunner.openNext();
        // The player gets the .avi inside the recording's directory, not the directory itself.
        assertEquals(new File(recording, recording.getName() + ".avi").getPath(), player.getIntent().getStringExtra("videoPath"));
        AppRunner.run(300);
        // After 300 ms a decoded frame has been set on the player's image, so the .avi was read.
        assertTrue(((ImageView) player.findViewById(R.id.iv_video)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void longPressAndBatchDeleteRemoveTheRightFiles() throws Exception {
        cameraFiles();
        PlaybackActivity gallery = openGallery();
        GridView photoGrid = grid(gallery, R.id.gd_Photos);
        String first = PlaybackActivity.photoList.get(0);

        // Calls the grid's long-click listener directly on cell 0, which opens the delete
        // confirmation.
        photoGrid.getOnItemLongClickListener().onItemLongClick(photoGrid, photoGrid.getChildAt(0), 0, 0);
        confirm();
        assertFalse(new File(first).exists());
        assertEquals(1, photoGrid.getCount());

        gallery.findViewById(R.id.text2).performClick();
        // Batchdelete enters selection mode, the tap selects the recording, and confirmdelete asks
        // for confirmation.
        gallery.findViewById(R.id.iv_playback_Batchdelete).performClick();
        tap(grid(gallery, R.id.gd_Videos), 1);
        gallery.findViewById(R.id.iv_playback_confirmdelete).performClick();
        confirm();
        assertFalse(recording.exists());
        // Only the selected item goes: the phone's clip.mp4 stays, and the photo count of 1 shows
        // that a batch delete on the videos page leaves photos alone.
        assertTrue(new File(videos, "clip.mp4").exists());
        assertEquals(1, photos.list().length);
    }

    @Test
    public void shareHandsTheChooserTheSelectedPhotosThenTheRecordingsAvi() throws Exception {
        cameraFiles();
        // the phone is not on the camera's Wi-Fi: the chooser opens at once
        SimulatedCamera.powerOff();
        PlaybackActivity gallery = openGallery();
        GridView photoGrid = grid(gallery, R.id.gd_Photos);
        // Batchdelete then deleteall selects every item on the current page, here both photos.
        gallery.findViewById(R.id.iv_playback_Batchdelete).performClick();
        gallery.findViewById(R.id.iv_playback_deleteall).performClick();

        List<Uri> uris = shared(gallery);
        assertEquals(2, uris.size());
        // The URIs come from the FileProvider's photos root, not from plain file paths.
        assertTrue(uris.get(0).toString(), uris.get(0).toString().startsWith("content://com.john.enjoy.FileProvider/photos/"));
        tap(photoGrid, 0);
        // Tapping a selected cell deselects it, so only position 1 is left.
        assertEquals(Arrays.asList(1), ((PhotosCheBoxAdapter) photoGrid.getAdapter()).getSelectItems());
        uris = shared(gallery);
        assertEquals(1, uris.size());
        // The single URI is the second photo's file.
        assertTrue(uris.get(0).getPath().endsWith(new File(PlaybackActivity.photoList.get(1)).getName()));

        gallery.findViewById(R.id.text2).performClick();
        tap(grid(gallery, R.id.gd_Videos), 1);
        uris = shared(gallery);
        assertEquals(1, uris.size());
        assertTrue(uris.get(0).toString(), uris.get(0).getPath().endsWith(recording.getName() + ".avi"));
        AppRunner.run(500); // each share's second shutdown command comes 300 ms later
    }

    @Test
    public void shareAfterSelectAllOnEmptyPagesOpensNothing() {
        SimulatedCamera.powerOff();
        PlaybackActivity gallery = openGallery();
        gallery.findViewById(R.id.iv_playback_Batchdelete).performClick();
        gallery.findViewById(R.id.iv_playback_deleteall).performClick();
        // The delete bar shows even when select-all had nothing to select.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.delete).getVisibility());
        gallery.findViewById(R.id.iv_playback_share).performClick();
        gallery.findViewById(R.id.text2).performClick();
        gallery.findViewById(R.id.iv_playback_deleteall).performClick();
        gallery.findViewById(R.id.iv_playback_share).performClick();
        // Select-all followed by share on either empty page starts no activity at all.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void scrollingWhileThumbnailsLoadKeepsEachCellsNameWithItsPicture() throws Exception {
        photos.mkdirs();
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            // 30 identical 64×48 JPEGs give enough rows that the grid scrolls.
            FileOutputStream out = new FileOutputStream(new File(photos, "photo" + i + ".jpg"));
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        }
        BitmapFactory.decodeFile(new File(photos, "photo0.jpg").getPath()); // see cameraFiles
        PlaybackActivity gallery = openGallery();
        GridView photoGrid = grid(gallery, R.id.gd_Photos);
        // Child 3 is taken as the first cell of the second row, so the difference in tops is one
        // row's height; if it were 200 px, each scroll below would move 300 px.
        int row = photoGrid.getChildAt(3).getTop() - photoGrid.getChildAt(0).getTop();

        // down: the cells leaving the top take photos still loading; once these are read, up and
        // down again before their loads report, and the cells come back in other places
        photoGrid.scrollListBy(row * 3 / 2);
        // A real sleep, not a looper run, lets the loader threads finish reading while their
        // results stay queued on the main thread.
        Thread.sleep(300);
        photoGrid.scrollListBy(-row * 3 / 2);
        photoGrid.scrollListBy(row * 3 / 2);
        AppRunner.run(300);
        for (int i = 0; i < photoGrid.getChildCount(); i++) {
            View cell = photoGrid.getChildAt(i);
            // The image's tag holds the path its picture was requested for, and the cell's name
            // must match it even after the cells were recycled.
            String path = (String) cell.findViewById(R.id.child_image).getTag();
            assertEquals(new File(path).getName(), ((TextView) cell.findViewById(R.id.child_tv)).getText().toString());
        }
    }

    @Test
    public void shareWhileTheCameraAnswersWaitsForItsShutdownReply() throws Exception {
        // The camera stays powered here, unlike in the other share test.
        cameraFiles();
        PlaybackActivity gallery = openGallery();
        gallery.findViewById(R.id.iv_playback_Batchdelete).performClick();
        gallery.findViewById(R.id.iv_playback_deleteall).performClick();
        gallery.findViewById(R.id.iv_playback_share).performClick();
        // While the camera answers, the chooser does not open at once.
        assertNull(shadowOf(gallery).getNextStartedActivity());

        AppRunner.run(500);
        // Within 500 ms the shutdown reply has come, the chooser has opened with both photos, and
        // the camera reports itself off.
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertFalse(SimulatedCamera.powered);
        AppRunner.run(500); // each share's second shutdown command comes 300 ms later
    }
}
