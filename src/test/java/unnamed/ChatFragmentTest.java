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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {
    @Rule
    public ServerSupport server = new ServerSupport();
    HostActivity host;
    ChatFragment chat;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    void openChat() throws Exception {
        host.openTab(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        chat = (ChatFragment) host.getSupportFragmentManager().findFragmentById(R.id.container);
        ServerSupport.idleUntil(() -> chat.messageList.getAdapter() != null);
    }

    JSONArray serverHistory() throws Exception {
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
        ServerSupport.call("action=addChat", "uuid=" + LocalizationUtil.getUuid(host) + "&NavigationName=support&MessageEditText=Welcome");
        openChat();
        assertEquals("Welcome", row(0));
        assertEquals("Send", chat.submitButton.getText().toString());

        chat.messageInput.setText("Hello there");
        chat.submitButton.performClick();
        waitForMessages(2);
        assertEquals("Hello there", row(1));
        assertEquals("", chat.messageInput.getText().toString());
        assertFalse(serverHistory().getJSONObject(1).has("loginId"));
    }

    @Test
    public void sendWithEmptyFieldWarnsAndPostsNothing() throws Exception {
        openChat();
        chat.submitButton.performClick();
        assertEquals("Please type a message first", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertEquals(0, serverHistory().length());
    }

    @Test
    public void memberSendsLoginFields() throws Exception {
        host.getSharedPreferences(host.getString(R.string.KEY), 0).edit().putString("Member_id", "M42").commit();
        openChat();
        chat.messageInput.setText("From a member");
        chat.submitButton.performClick();
        waitForMessages(1);
        assertEquals("M42", serverHistory().getJSONObject(0).getString("loginId"));
    }

    void allowCamera() {
        shadowOf(host.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(host.getApplication()).grantPermissions(LocalizationUtil.CAMERA_PERMISSIONS);
    }

    @Test
    public void cameraResultPostsThePhotoAndItShows() throws Exception {
        openChat();
        allowCamera();
        chat.feedButton.performClick();
        Intent capture = shadowOf(host).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = host.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK, null);
        waitForMessages(1);
        assertEquals("[Image]", row(0));
        JSONObject message = serverHistory().getJSONObject(0);
        assertTrue(message.getString("image").contains("action=file"));
        assertTrue(ServerSupport.call(message.getString("image").replaceFirst(".*\\?", ""), null).length() > 0);
        assertEquals(View.VISIBLE, chat.messageList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chat_picture).getVisibility());
    }

    @Test
    public void offlineCameraClickShowsNoNetworkAndPostsNothing() throws Exception {
        openChat();
        allowCamera();
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        chat.feedButton.performClick();
        assertNull(chat.photo);
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordedClipIsUploadedOnSend() throws Exception {
        openChat();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        chat.recordButton.performClick();
        assertTrue(chat.isUpload);
        assertEquals(View.VISIBLE, chat.progressText.getVisibility());
        // The recorder of the test's Android writes nothing: the clip stands in for it.
        try (FileOutputStream out = new FileOutputStream(ChatFragment.output)) {
            out.write(new byte[] {1, 2, 3, 4});
        }
        chat.submitButton.performClick();
        waitForMessages(1);
        assertEquals("[Audio]", row(0));
        String audio = serverHistory().getJSONObject(0).getString("audio");
        assertEquals(4, ServerSupport.call(audio.replaceFirst(".*\\?", ""), null).length());
    }

    @Test
    public void infoDialogShowsTheNavigationItemsText() throws Exception {
        openChat();
        chat.showInfoDialog(host, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Chat", shadowOf(dialog).getMessage().toString());
    }
}
