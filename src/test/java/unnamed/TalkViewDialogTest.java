/*
 * Drives the talk dialog that HostActivity opens for the navigation item at index 2, against the
 * local ApiServer. Setup posts one Welcome message to the studio channel for this device's uuid,
 * so every test opens onto a one-message history. The tests send a text and see it added and the
 * input cleared. They also show that cancelling only hides the dialog and reopening reuses the
 * same fragment, and that a camera photo is posted with the member id from shared preferences.
 * Finally they check that destroying the activity while recording releases the MediaRecorder, and
 * that refreshing from an empty history works.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.MediaStore;

import com.appkuma.como.library.App;

import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class TalkViewDialogTest {
    @Rule
    public ServerSupport server = new ServerSupport();
    ActivityController<HostActivity> controller;
    HostActivity host;
    TalkViewDialog talk;

    @Before
    public void setUp() throws Exception {
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        host = controller.get();
        // The uuid must be the one the app sends, so the server returns this message to the
        // dialog.
        ServerSupport.call("action=addChat", "uuid=" + LocalizationUtil.getUuid(host) + "&NavigationName=studio&MessageEditText=Welcome");
    }

    void openTalk() throws Exception {
        host.openTab(2);
        // The dialog is a framework fragment found by tag through getFragmentManager, and its list
        // adapter appears only after the history is fetched, so the test polls for both.
        ServerSupport.idleUntil(() -> host.getFragmentManager().findFragmentByTag("talk") != null);
        talk = (TalkViewDialog) host.getFragmentManager().findFragmentByTag("talk");
        ServerSupport.idleUntil(() -> talk.recyclerView != null && talk.recyclerView.getAdapter() != null);
    }

    JSONArray serverHistory() throws Exception {
        // Reads the stored channel directly from the server, to see fields the app posted that the
        // list does not show.
        return new JSONObject(ServerSupport.call("action=getChat&uuid=" + LocalizationUtil.getUuid(host) + "&channel=studio", null)).getJSONArray("data");
    }

    @Test
    public void talkTabShowsTheHistoryAndSendsText() throws Exception {
        openTalk();
        assertTrue(talk.getDialog().isShowing());
        assertEquals("Talk", talk.titleView.getText().toString());
        assertEquals(1, talk.recyclerView.getAdapter().getItemCount());
        assertEquals("Welcome", App.talkHistory.getJSONObject(0).getString("message"));

        talk.inputEditText.setText("Hi studio");
        talk.submitButton.performClick();
        ServerSupport.idleUntil(() -> talk.recyclerView.getAdapter().getItemCount() == 2);
        assertEquals("Hi studio", App.talkHistory.getJSONObject(1).getString("message"));
        assertEquals("", talk.inputEditText.getText().toString());

        // A touch outside only hides the dialog, and the talk item shows the same one again.
        talk.getDialog().cancel();
        assertFalse(talk.getDialog().isShowing());
        // Opening the talk item again must find the tagged fragment and show its dialog rather
        // than add a new one.
        host.openTab(2);
        assertSame(talk, host.getFragmentManager().findFragmentByTag("talk"));
        assertTrue(talk.getDialog().isShowing());
    }

    @Test
    public void memberPhotoIsPostedWithLoginFields() throws Exception {
        host.getSharedPreferences(host.getString(R.string.KEY), 0).edit().putString("Member_id", "M7").commit();
        openTalk();
        // The camera feature and permissions are granted so that clicking the image button gets as
        // far as preparing imageUri.
        shadowOf(host.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(host.getApplication()).grantPermissions(LocalizationUtil.CAMERA_PERMISSIONS);
        talk.feedImageButton.performClick();
        Uri photo = talk.imageUri;
        assertNotNull(photo);
        // The camera result is simulated by writing a real JPEG to the content Uri the dialog
        // prepared, then delivering RESULT_OK for its request code.
        try (OutputStream out = host.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        talk.onActivityResult(talk.cameraRequestCode, Activity.RESULT_OK, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        ServerSupport.idleUntil(() -> talk.recyclerView.getAdapter().getItemCount() == 2);
        JSONObject message = serverHistory().getJSONObject(1);
        assertEquals("[Image]", message.getString("message"));
        assertEquals("M7", message.getString("loginId"));
        assertTrue(message.has("image"));
    }

    @Test
    public void closingTheScreenWhileRecordingReleasesTheRecorder() throws Exception {
        openTalk();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        talk.recordButton.performClick();
        MediaRecorder recorder = talk.recorder;
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        // Pausing, stopping and destroying the activity must release the recorder; the shadow's
        // state shows this without a device.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    @Test
    public void emptyHistoryRefreshesWithoutScrolling() throws Exception {
        openTalk();
        // With an empty App.talkHistory, release() must rebuild the list with zero items, where
        // the last index would be -1.
        App.talkHistory = new JSONArray();
        talk.release();
        assertEquals(0, talk.recyclerView.getAdapter().getItemCount());
    }
}
