/*
 * Robolectric tests of HostActivity's chat tab, run against the server of the ServerSupport rule.
 * setUp builds the activity, and openChat opens tab 1 and waits for the message list's adapter.
 * Each test then acts on the fragment's views and checks both the rows shown and the server's
 * history for the "support" channel. The tests cover typed text, guest and member fields, camera
 * photos, permission prompts, offline handling, audio recording and the info dialog.
 * DeviceMediaRecorder makes stop() fail outside recording.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appkuma.como.library.App;

import java.io.FileOutputStream;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {
    @Rule
    public ServerSupport server = new ServerSupport();
    ActivityController<HostActivity> controller;
    HostActivity host;
    ChatFragment chat;

    /** The recorder as a device has it: stop() is refused unless it is recording. */
    @Implements(MediaRecorder.class)
    public static class DeviceMediaRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            // Any state but STATE_RECORDING throws. The pause test therefore fails if the fragment
            // stops the recorder again after the one-minute stop.
            if (getState() != STATE_RECORDING) {
                throw new IllegalStateException("stop() in state " + getState());
            }
            super.stop();
        }
    }

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the first tab is already
        // loaded when each test starts.
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        host = controller.get();
    }

    void openChat() throws Exception {
        host.openTab(1);
        // The main looper is idled so that the tab's fragment is in the container before it is
        // looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        chat = (ChatFragment) host.getSupportFragmentManager().findFragmentById(R.id.container);
        ServerSupport.idleUntil(() -> chat.messageList.getAdapter() != null);
    }

    JSONArray serverHistory() throws Exception {
        // Reads the channel's history straight from the server, apart from the screen. The uuid
        // must match the one the app sends.
        return new JSONObject(ServerSupport.call("action=getChat&uuid=" + LocalizationUtil.getUuid(host) + "&channel=support", null)).getJSONArray("data");
    }

    void waitForMessages(int count) throws Exception {
        ServerSupport.idleUntil(() -> chat.messageList.getAdapter().getItemCount() == count);
    }

    String row(int i) {
        RecyclerView list = ServerSupport.layout(chat.messageList);
        return ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.chat_message)).getText().toString();
    }

    @Test
    public void historyShowsAndTypedTextIsSentAndShown() throws Exception {
        // Posts a guest message directly to the server before the tab opens, so it becomes the
        // first history row.
        ServerSupport.call("action=addChat", "uuid=" + LocalizationUtil.getUuid(host) + "&NavigationName=support&MessageEditText=Welcome");
        openChat();
        assertEquals("Welcome", row(0));
        assertEquals("Send", chat.submitButton.getText().toString());

        chat.messageInput.setText("Hello there");
        chat.submitButton.performClick();
        waitForMessages(2);
        assertEquals("Hello there", row(1));
        assertEquals("", chat.messageInput.getText().toString());
        // A guest has no Member_id, so the stored message carries no loginId.
        assertFalse(serverHistory().getJSONObject(1).has("loginId"));
    }

    @Test
    public void sendWithEmptyFieldWarnsAndPostsNothing() throws Exception {
        openChat();
        chat.submitButton.performClick();
        assertEquals("Please type a message first", ShadowToast.getTextOfLatestToast());
        // The sleep gives any post that started by mistake time to reach the server before the
        // history is checked to be empty.
        Thread.sleep(200);
        assertEquals(0, serverHistory().length());
    }

    @Test
    public void memberSendsLoginFields() throws Exception {
        // Storing Member_id in the app's preference file makes SendMessageTask send the member
        // fields, loginId among them.
        host.getSharedPreferences(host.getString(R.string.KEY), 0).edit().putString("Member_id", "M42").commit();
        openChat();
        chat.messageInput.setText("From a member");
        chat.submitButton.performClick();
        waitForMessages(1);
        assertEquals("M42", serverHistory().getJSONObject(0).getString("loginId"));
    }

    void allowCamera() {
        shadowOf(host.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // Both the camera feature and the camera permissions are needed before a tap opens the
        // capture intent.
        shadowOf(host.getApplication()).grantPermissions(LocalizationUtil.CAMERA_PERMISSIONS);
    }

    /** Taps the camera button and writes the camera's picture where the app asked for it. */
    ShadowActivity.IntentForResult takePhoto() throws Exception {
        chat.feedButton.performClick();
        ShadowActivity.IntentForResult capture = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The app chooses where the photo goes through EXTRA_OUTPUT, and the test writes a small
        // JPEG there as a camera app would.
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = host.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return capture;
    }

    @Test
    public void cameraResultPostsThePhotoAndItShows() throws Exception {
        openChat();
        allowCamera();
        Intent capture = takePhoto().intent;
        // Delivers RESULT_OK for that capture intent, as when the user comes back from the camera.
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK, null);
        waitForMessages(1);
        assertEquals("[Image]", row(0));
        JSONObject message = serverHistory().getJSONObject(0);
        assertTrue(message.getString("image").contains("action=file"));
        // The image field is a URL. Everything up to "?" is removed, and the remaining query
        // fetches the file back from the server to show it was stored.
        assertTrue(ServerSupport.call(message.getString("image").replaceFirst(".*\\?", ""), null).length() > 0);
        assertEquals(View.VISIBLE, chat.messageList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chat_picture).getVisibility());
    }

    @Test
    public void cameraResultAfterTheScreenIsRecreatedStillPostsThePhoto() throws Exception {
        openChat();
        allowCamera();
        ShadowActivity.IntentForResult capture = takePhoto();
        // Recreating between the capture and its result checks that the photo's destination
        // survives a new activity and fragment.
        controller.recreate();
        host = controller.get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        chat = (ChatFragment) host.getSupportFragmentManager().findFragmentById(R.id.container);
        // Hands the saved request code straight to the new activity.
        shadowOf(host).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        waitForMessages(1);
        assertEquals("[Image]", serverHistory().getJSONObject(0).getString("message"));
    }

    @Test
    public void firstCameraTapAsksForThePermissionsAndARefusalOffersTheSettings() throws Exception {
        openChat();
        shadowOf(host.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        chat.feedButton.performClick();
        assertEquals(LocalizationUtil.CAMERA_PERMISSION_REQUEST, shadowOf(host).getLastRequestedPermission().requestCode);
        assertNull(ShadowDialog.getLatestDialog());
        // Refused with no rationale to show: the next tap offers the settings page instead.
        chat.feedButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
    }

    @Test
    public void offlineCameraClickShowsNoNetworkAndPostsNothing() throws Exception {
        openChat();
        allowCamera();
        // The network is cut after the chat has loaded, so only the camera path sees the device
        // offline.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        chat.feedButton.performClick();
        // photo stays null, which shows the tap stopped before preparing a capture.
        assertNull(chat.photo);
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordedClipIsUploadedOnSend() throws Exception {
        openChat();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With the audio permission granted, one tap starts recording: isUpload turns true and the
        // progress text appears.
        chat.recordButton.performClick();
        assertTrue(chat.isUpload);
        assertEquals(View.VISIBLE, chat.progressText.getVisibility());
        // The recorder of the test's Android writes nothing: the clip stands in for it.
        try (FileOutputStream out = new FileOutputStream(ChatFragment.output)) {
            // Four known bytes, so the stored clip's size can be checked after the upload.
            out.write(new byte[] {1, 2, 3, 4});
        }
        chat.submitButton.performClick();
        waitForMessages(1);
        assertEquals("[Audio]", row(0));
        String audio = serverHistory().getJSONObject(0).getString("audio");
        // The server gives back exactly the four bytes written, so the file posted as "audio" is
        // the recorded one.
        assertEquals(4, ServerSupport.call(audio.replaceFirst(".*\\?", ""), null).length());
    }

    @Test
    @Config(shadows = DeviceMediaRecorder.class)
    public void pauseAfterTheOneMinuteStopKeepsTheScreen() throws Exception {
        openChat();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        chat.recordButton.performClick();
        // Setting seconds to 60 pushes the recording to its one-minute limit, and the text reading
        // "1:00 / 1:00" shows the limit was reached.
        chat.seconds = 60;
        ServerSupport.idleUntil(() -> chat.progressText.getText().toString().equals("1:00 / 1:00"));
        controller.pause();
        // After pause the recorder is released and cleared; with DeviceMediaRecorder, a repeated
        // stop() would have thrown before this point.
        assertNull(chat.mRecorder);
    }

    @Test
    public void infoDialogShowsTheNavigationItemsText() throws Exception {
        openChat();
        // Position 1 is the chat's navigation item, whose text is "Chat".
        chat.showInfoDialog(host, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Chat", shadowOf(dialog).getMessage().toString());
    }
}
