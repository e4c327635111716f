/*
 * Shows a chat thread as a dialog anchored to the bottom of the screen, and lets the user send
 * typed text, a camera photo or a voice clip of up to one minute. onCreateView binds the widgets
 * and sets up the window. onActivityCreated then wires the listeners and attaches the shared
 * App.chatAdapter, or dismisses the dialog when that adapter is missing. Recording runs through
 * startRecording and stopRecording, with a Timer ticking once a second to show elapsed time; the
 * recording and sending flags, flipped by the record and submit buttons, decide whether submit
 * uploads the audio file or sends the text. Photos are captured into imageUri and posted in
 * onActivityResult, after which a HistoryLoadTask reloads the thread.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appkuma.como.library.App;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.monsterapp.utility.firebase.MyFirebaseMessagingService;
import com.monsterapp.utility.firebase.NotificationReceiver;

import cn.pedant.SweetAlert.SweetAlertDialog;
import info.hoang8f.widget.FButton;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class TalkViewDialog extends DialogFragment implements Releasable, RecordingListener{
    /**
     * Passed unchanged into every SendMessageTask and UploadTask built here; this class never
     * assigns it, so it stays null unless set from outside.
     */
    public String sourceName = null;
    /**
     * Target the camera writes the photo to. It is created just before the capture intent is
     * launched, read back in onActivityResult, and kept across recreation through
     * onSaveInstanceState and onCreate.
     */
    public Uri imageUri;
    /**
     * JPEG bytes of the last captured photo; cleared after a successful upload and by
     * reloadHistory, but kept when the upload fails.
     */
    public byte[] imageBytes;
    /**
     * Request code for the capture intent; onActivityResult ignores results carrying any other
     * code.
     */
    public int cameraRequestCode = 100;
    /**
     * -1 until onActivityCreated copies App.currentPosition.
     */
    public int talkId = -1;
    public TextView titleView;
    public EditText inputEditText;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ImageButton feedImageButton;
    public FButton submitButton;
    /**
     * The most recent history load; replaced by each reload and cancelled in onDestroy.
     */
    public HistoryLoadTask historyTask;

    public SharedPreferences prefs;

    public ImageButton recordButton;
    public TextView progressText;
    /**
     * Static, so every instance shares one path. onActivityCreated sets it to audio.mp3 in the
     * activity's external cache dir, and each new recording overwrites the same file that the
     * submit button reads.
     */
    public static String audioFilePath;
    public static String TAG = "AudioRecordTest";
    /**
     * Set by startRecording and nulled by stopRecording and onDestroy.
     */
    public MediaRecorder recorder = null;
    public MediaPlayer player = null;
    /**
     * True when the next record tap will start a recording: onActivityCreated sets it true and
     * each tap flips it right after toggling.
     */
    public boolean recording;
    /**
     * Recreated by each startRecording because a cancelled java.util.Timer rejects new tasks;
     * stopRecording and onDestroy cancel it.
     */
    public Timer timer;
    /**
     * Passed to setMaxDuration: 1000*60 = 60000 ms, the one minute shown as the 1:00 limit.
     */
    public int maxDurationMs = 1000*60;
    /**
     * Display counters for the timer ticks, reset to zero by startRecording before the first tick.
     */
    public int seconds;
    public int minutes;
    /**
     * True while a recording started from the record button is in progress, which makes the submit
     * button upload audio instead of sending text.
     */
    public boolean sending = false;

    public TalkViewDialog(){
    }

    /**
     * Schedules the first tick 1 ms from now and then one every 1000 ms. Each tick hops to the UI
     * thread because Timer tasks run on their own thread and views may only be changed on the main
     * thread.
     */
    public void startTimerUpdates(){
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The 60th tick matches maxDurationMs. The display rolls to 1:00, no
                            // further ticks run and the recorder is stopped. Any exception here is
                            // caught so it never reaches the UI thread.
                            if(seconds == 60){
                                //PAST 1 MINUTE, stop recording
                                minutes++;
                                seconds = 0;
                                // Cancelled first: stop throws when the recorder has already
                                // stopped itself at maxDurationMs.
                                timer.cancel();
                                //stop the recording
                                recorder.stop();
                            }
                            // Seconds under ten get a leading zero: minutes 0 and seconds 7 show
                            // 0:07 / 1:00, while seconds 42 shows 0:42 / 1:00.
                            if(seconds < 10) {
                                progressText.setText(minutes + ":0" + seconds + " / " + "1:00");
                            }else{
                                progressText.setText(minutes + ":" + seconds + " / " + "1:00");
                            }
                            // Incremented after display, so the first tick shows 0:00. If stop
                            // above throws, both the text change and this increment are skipped
                            // for that tick.
                            seconds++;
                        } catch (Exception e) {

                        }
                    }
                });
            }
        }, 1, 1000);
    }

    /**
     * true starts and false stops; the record and submit listeners reach it through
     * toggleRecordingOf.
     */
    public final void toggleRecording(boolean start){
        if(start){
            startRecording();
        }else{
            stopRecording();
        }
    }

    /**
     * Stops any playback and any earlier recorder, then builds a fresh recorder for the shared
     * audio path.
     */
    public final void startRecording(){
        timer = new Timer();
        if (player != null && player.isPlaying()) {
            player.stop();
            player.reset();
        }
        if (recorder != null) {
            recorder.stop();
            recorder.reset();
        }
        recorder = new MediaRecorder();
        // MediaRecorder needs its settings in this order: audio source, then output format, then
        // output file and encoder, all before prepare(). The output is an MPEG-4 container with
        // AAC at 96 kbps and 44.1 kHz.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(audioFilePath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioEncodingBitRate(96000);
        recorder.setAudioSamplingRate(44100);
        // On reaching 60000 ms the recorder stops by itself; the timer tick at seconds 60 then
        // calls stop as well.
        recorder.setMaxDuration(maxDurationMs);
        try {
            recorder.prepare();
        } catch (IOException e) {
            Log.e(TAG, "prepare() failed");
        }
        // While recording, the progress text replaces the photo button and the text box, and any
        // typed text is discarded.
        progressText.setVisibility(View.VISIBLE);
        feedImageButton.setVisibility(View.GONE);
        inputEditText.setVisibility(View.GONE);
        inputEditText.setText("");

        minutes = 0;
        seconds = 0;

        startTimerUpdates();
        try {
            // The icon is swapped before start so that, if start throws, stopRecording restores
            // the normal icon and cancels the timer that is already scheduled.
            recordButton.setImageResource(android.R.drawable.ic_delete);
            recorder.start();
        }catch(Exception e){
            e.printStackTrace();
            stopRecording();
        }


    }

    /**
     * Requires startRecording to have run first, since timer is used without a null check. stop
     * sits in a try because MediaRecorder.stop throws when the recorder never started; release and
     * nulling still happen either way.
     */
    public final void stopRecording(){
        try {
            recordButton.setImageResource(R.drawable.recording);
            recorder.stop();
        }catch(Exception e){
            e.printStackTrace();
        }


        if (recorder != null) {
            recorder.release();
        }
        recorder = null;


        timer.cancel();

        // Restores the photo button and text box hidden by startRecording.
        progressText.setVisibility(View.GONE);
        feedImageButton.setVisibility(View.VISIBLE);
        inputEditText.setVisibility(View.VISIBLE);
    }

    /**
     * Refreshes the whole list and scrolls to the newest item. The count check keeps it from
     * scrolling to -1 on an empty list, and the null checks let it run before the view or adapter
     * exists.
     */
    @Override
    public void release() {
        if(recyclerView != null && recyclerView.getAdapter() != null){
            recyclerView.getAdapter().notifyDataSetChanged();
            if(recyclerView.getAdapter().getItemCount() > 0){
                recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
            }
        }
    }

    @Override
    public void reloadHistory() {
        inputEditText.setText("");
        imageBytes = null;
        if(recyclerView.getAdapter()!=null && App.chatAdapter!=null) {
            historyTask = new HistoryLoadTask(getActivity(), LocalizationUtil.getUuid(getActivity()), App.talkChannel, null, this);
            historyTask.execute();
        }

    }

    /**
     * Runs after onCreateView, so every widget field is bound by now; here the listeners are
     * wired, the views styled and the shared chat adapter attached.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleView.setText(App.talkTitle);
        talkId =App.currentPosition;

        //initialize the audio file path
        audioFilePath = getActivity().getExternalCacheDir().getAbsolutePath();
        audioFilePath += "/audio.mp3";
        // Set true so the first tap on the record button starts a recording.
        recording = true;
        //OnClickListener for the record microphone
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trace from recording true: toggle(true) starts, recording becomes false, sending
                // becomes true. On the next tap toggle(false) stops, recording becomes true and
                // sending false. Without the record permission nothing toggles, and the permission
                // is requested instead.
                if(LocalizationUtil.hasRecordPermission(getActivity())) {

                    toggleRecordingOf(TalkViewDialog.this, isRecording(TalkViewDialog.this));
                    setRecording(TalkViewDialog.this, !isRecording(TalkViewDialog.this));
                    if(!isRecording(TalkViewDialog.this)){
                        setSending(TalkViewDialog.this, true);
                    }else{
                        setSending(TalkViewDialog.this, false);
                    }

                }else{
                    LocalizationUtil.requestRecordPermission(getActivity());
                }
            }
        });

        // Reset so the submit button starts in text mode.
        sending = false;

        // The label comes from the translation table for the language stored in prefs.
        submitButton.setText(App.translations.getText(LocalizationUtil.getLanguage(prefs), "@cs_btn_send"));
        submitButton.setTypeface(App.typeface);
        submitButton.setTextColor(App.theme.getColor("Button_Pri_Font"));
        submitButton.setButtonColor(App.theme.getColor("Button_Pri"));
        submitButton.setShadowColor(App.theme.getColor("Button_Sdw"));
        submitButton.setShadowEnabled(true);
        submitButton.setShadowHeight(2);
        submitButton.setCornerRadius(12);


        feedImageButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View rootView) {
                // Launching needs, in order, a camera, the camera permission and a network
                // connection; with no camera the tap does nothing.
                if(LocalizationUtil.isCameraAvailable(getActivity())){
                    if(LocalizationUtil.hasCameraPermission(getActivity())){
                        if(LocalizationUtil.isNetworkAvailable(getActivity())) {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Kept in imageUri because the capture intent writes the full photo to
                            // this Uri instead of returning it, and onActivityResult reads it from
                            // there.
                            imageUri = LocalizationUtil.createImageUri(getActivity());
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(cameraIntent, cameraRequestCode);
                        }else{
                            LocalizationUtil.showNoNetworkMessage(getActivity());
                        }
                    }else {
                        LocalizationUtil.log("no permission", "true");
                        // Asks on the first tap, and again only when a rationale applies to all
                        // three permissions. Otherwise a dialog offers to open this app's settings page.
                        if(!prefs.getBoolean(LocalizationUtil.CAMERA_PERMISSION_ASKED, false) ||
                            PermissionUtil.shouldShowRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) &&
                            PermissionUtil.shouldShowRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                            PermissionUtil.shouldShowRationale(getActivity(), Manifest.permission.CAMERA)){
                            LocalizationUtil.log("no permission", "request again");
                            LocalizationUtil.requestCameraPermission(getActivity());

                        }else{
                            LocalizationUtil.log("no permission", "show explanation");

                            SweetAlertDialog confirmDialog = new SweetAlertDialog(getActivity(), 3);

                            confirmDialog.setTitleText("Warning");
                            confirmDialog.setContentText("Please switch on Camera and Storage Permission to use Camera");
                            confirmDialog.setCancelText("No");
                            confirmDialog.setConfirmText("Yes");
                            confirmDialog.showCancelButton(true);
                            confirmDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener(){

                                @Override
                                public void onClick(SweetAlertDialog confirmDialog) {
                                    // The confirm button opens this app's system settings page,
                                    // where the permissions can be switched on by hand.
                                    confirmDialog.cancel();
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            });
                            confirmDialog.show();

                        }

                    }
                }
            }

        });


        // One button with two modes chosen by sending: upload the recording, or send the typed
        // text.
        submitButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View view) {
                if(sending) {
                    // Forcing recording false makes toggleRecordingOf stop the recorder. recording
                    // is then set true so the next record tap starts a new clip, and sending flips
                    // from true to false, returning the button to text mode.
                    setRecording(TalkViewDialog.this, false);
                    toggleRecordingOf(TalkViewDialog.this, isRecording(TalkViewDialog.this));

                    setRecording(TalkViewDialog.this, true);
                    setSending(TalkViewDialog.this, !isSending(TalkViewDialog.this));
                    recordButton.setImageResource(R.drawable.recording);
                    //send the recording to server
                    try {

                        // Reads the whole file the recorder wrote at the shared audio path into
                        // memory, then hands it to an UploadTask with the dialog, prefs, talkId
                        // and sourceName.
                        InputStream fileStream = getActivity().getContentResolver().openInputStream(Uri.fromFile(new File(TalkViewDialog.getAudioFilePath())));
                        byte[] audioBytes = new byte[fileStream.available()];
                        audioBytes = LocalizationUtil.readBytes(fileStream);


                        UploadTask uploadTask = new UploadTask(getActivity(), TalkViewDialog.this, prefs, audioBytes, talkId, sourceName);
                        progressText.setVisibility(View.GONE);
                    } catch (Exception e) {
                        // Any exception while reading the file or creating the task shows the
                        // translated failure toast.
                        e.printStackTrace();
                        Toast.makeText(getActivity(), App.translations.getText(LocalizationUtil.getLanguage(prefs), "@cs_toast_fail"), Toast.LENGTH_LONG).show();
                    }
                }else{
                    // matches("") accepts only the empty string, so a message of spaces is still
                    // sent, while an empty box shows the warning toast.
                    if (!inputEditText.getText().toString().matches("")) {
                        //grab the text from the inputEditText
                        String message = inputEditText.getText().toString();
                        // The task gets the text, talkId and sourceName; this method does not
                        // clear the text box itself.
                        SendMessageTask sendMessageTask = new SendMessageTask(getActivity(), TalkViewDialog.this, prefs, message, talkId, sourceName);
                    } else {
                        Toast.makeText(getActivity(), App.translations.getText(LocalizationUtil.getLanguage(prefs), "@cs_toast_warn"), Toast.LENGTH_LONG).show();
                    }
                }
            }

        });

        titleView.setBackgroundColor(App.theme.getColor("Header"));
        titleView.setTextColor(App.theme.getColor("Header_Font"));

        // Hides the soft keyboard on any touch of the list and returns false, so the list still
        // receives the touch and scrolls.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        // With the shared adapter present the dialog registers as App's talk listener and shows
        // the list; without it the dialog closes itself at once.
        if(App.chatAdapter != null) {
            App.translations.getText(LocalizationUtil.getLanguage(prefs), App.navTitles.getTitleKey(App.navItems.getKey(App.currentPosition)));
            App.setTalkListener(this);
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(App.chatAdapter);
        }else{
            this.dismiss();
            LocalizationUtil.log("getStudioTalkHistoryAdapter", "IS NULL");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, and cancelled captures, are ignored.
        if (requestCode == cameraRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                //GET THE BITMAP OF THE CAMERA
                Bitmap imageBitmap = LocalizationUtil.loadBitmap(getActivity(), imageUri);

                // The photo decoded from imageUri is re-encoded as JPEG at quality 100 into
                // imageBytes.
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                imageBytes = stream.toByteArray();

                //POST TO SERVER TO UPDATE
                if(LocalizationUtil.isNetworkAvailable(getActivity())) {
                    LocalizationUtil.log("Camera", "Camera");
                    RequestParams params = new RequestParams();
                    // A stored Member_id selects the member form, which adds loginType, loginId
                    // and videoId. Without it, the guest form names the item under NavigationName.
                    // Both send the photo as a multipart file named inbound.jpg, with the message
                    // text [Image].
                    if (prefs.getString("Member_id", null) != null) {
                        params.put("loginType", "FB");
                        params.put("OrderCurrency", "HKD");
                        params.put("videoId", App.navItems.getName(this.talkId));
                        params.put("MessageEditText", "[Image]");
                        params.put("OrderEditText", "");
                        params.put("OrderAmountEditText", "");
                        params.put("PhoneEditText", "");
                        params.put("NameEditText", "");
                        params.put("uuid", LocalizationUtil.getUuid(getActivity()));
                        params.put("loginId", prefs.getString("Member_id", "000000"));
                        params.put("image", new ByteArrayInputStream(imageBytes), "inbound.jpg");
                    } else {
                        params.put("OrderCurrency", "HKD");
                        params.put("NavigationName", App.navItems.getName(this.talkId));
                        params.put("MessageEditText", "[Image]");
                        params.put("OrderEditText", "");
                        params.put("OrderAmountEditText", "");
                        params.put("PhoneEditText", "");
                        params.put("NameEditText", "");
                        params.put("uuid", LocalizationUtil.getUuid(getActivity()));
                        params.put("image", new ByteArrayInputStream(imageBytes), "inbound.jpg");

                    }

                    // The :app_id placeholder is replaced with App.appId; with appId 42 the query
                    // ends in action=addChat&appId=42.
                    String url = App.apiUrl + "?action=addChat&appId=:app_id";
                    url = url.replace(":app_id", App.appId);
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.post(url, params, new AsyncHttpResponseHandler() {
                        public ProgressDialog progressDialog;

                        @Override
                        public void onStart() {
                            // A new progress dialog is created for each request and cancelled in
                            // both onSuccess and onFailure.
                            progressDialog = new ProgressDialog(getActivity(), "talkdialog", App.theme);
                            if (!progressDialog.isShowing()) {
                                progressDialog.show();
                            }
                        }


                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                            Toast.makeText(getActivity(), App.translations.getText(LocalizationUtil.getLanguage(prefs), "@cs_toast_success"), Toast.LENGTH_LONG).show();
                            // Cleared only on success, so a failed upload keeps the photo bytes in
                            // imageBytes.
                            imageBytes = null;

                            if (progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }
                            // Same history reload as reloadHistory, except the text box is left as
                            // it is.
                            if (recyclerView.getAdapter() != null && App.chatAdapter != null) {
                                historyTask = new HistoryLoadTask(getActivity(), LocalizationUtil.getUuid(getActivity()), App.talkChannel, null, TalkViewDialog.this);
                                historyTask.execute();
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                            Toast.makeText(getActivity(), App.translations.getText(LocalizationUtil.getLanguage(prefs), "@cs_toast_fail"), Toast.LENGTH_LONG).show();
                            if (progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }
                        }

                        @Override
                        public void onRetry(int statusCode) {

                        }
                    });
                }
                else
                {
                    LocalizationUtil.showNoNetworkMessage(getActivity());
                }
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling, for example by the outside touch allowed in onCreateView, hides the dialog
        // window if it is showing.
        if (this.getDialog().isShowing()) {
            this.getDialog().hide();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The camera may still be writing into this Uri when the dialog is recreated.
            imageUri = savedInstanceState.getParcelable("imageUri");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Preferences file named by R.string.KEY; it supplies the language, Member_id and the
        // screen size that onResume reads.
        this.prefs = getActivity().getSharedPreferences(getString(R.string.KEY), Context.MODE_PRIVATE);

        // Window features must be requested before the dialog's content is set, which happens
        // after this method returns.
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View rootView = inflater.inflate(R.layout.talk_list_dialog, container, false);

        // Clearing these flags lets the window take focus, so the text box can raise the soft
        // keyboard.
        this.getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        this.getDialog().getWindow().setGravity(Gravity.BOTTOM);
        this.getDialog().getWindow().setWindowAnimations(R.style.DialogAnimation);
        this.getDialog().setCanceledOnTouchOutside(true);

        // Retrive the widgets
        this.titleView = (TextView) rootView.findViewById(R.id.title);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.RecycleList);
        this.inputEditText= (EditText) rootView.findViewById(R.id.EditText);
        this.feedImageButton= (ImageButton) rootView.findViewById(R.id.feedImage);
        this.submitButton= (FButton) rootView.findViewById(R.id.submitButton);
        this.recordButton = (ImageButton) rootView.findViewById(R.id.recordImage);
        this.progressText = (TextView) rootView.findViewById(R.id.talkProgressBar);

        LinearLayout menuTitle = (LinearLayout) rootView.findViewById(R.id.menu_title);

        // The record permission is requested as soon as the view is built, ahead of any tap on the
        // record button.
        LocalizationUtil.requestRecordPermission(getActivity());
        String locale = LocalizationUtil.getPackageName(getActivity());
        switch(locale){
            case "com.example.retailcompany.storefront":
                break;
        }
        // Both start hidden; startRecording shows the progress text and stopRecording hides it
        // again.
        recordButton.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(this.historyTask != null){
            // cancel(true) lets a running history load be interrupted; the field is then nulled.
            this.historyTask.cancel(true);
            this.historyTask = null;
        }
        // A recording still running is abandoned: its recorder is released and its ticks end.
        if(this.recorder != null){
            this.recorder.release();
            this.recorder = null;
        }
        // The timer exists only if a recording was ever started, hence the null check.
        if(this.timer != null){
            this.timer.cancel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the photo target survives recreation while the camera app is in front; onCreate
        // restores it.
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the listener registration made in onActivityCreated and onResume while the dialog
        // is not in front.
        App.setTalkListener((Releasable) null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opening the chat clears pending notifications and refreshes the badge, but only when
        // either counter is non-zero.
        if(MyFirebaseMessagingService.badgeCount != 0 || NotificationReceiver.pendingCount != 0){
            MyFirebaseMessagingService.clearNotifications(this.getActivity().getApplicationContext());
            MyFirebaseMessagingService.updateBadge(this.getActivity());
        }
        if(App.chatAdapter != null) {
            App.setTalkListener(this);
        }

        // layoutManager is set only after the adapter is attached, so the adapter is non-null
        // here. This jumps without animation to the newest message when it is not already the last
        // visible item.
        if(layoutManager != null && layoutManager.findLastVisibleItemPosition() != recyclerView.getAdapter().getItemCount() - 1){
            recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        }

        LocalizationUtil.log("TalkViewDialog", "onResume");
        WindowManager.LayoutParams params = this.getDialog().getWindow().getAttributes();
        // Sized from screen dimensions stored in prefs: with the defaults of 720 by 1280, width is
        // (int)(0.99*720) = 712 and height is (int)(0.7*1280) = 896.
        params.width = (int) ( 0.99 * prefs.getInt("screenWidth",720));
        params.height = (int) (0.7 * prefs.getInt("screenHeight",1280));
        this.getDialog().getWindow().setAttributes(params);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Static accessors that take the dialog as an argument; each setter returns the value it
     * assigned.
     */
    public static Timer getTimer(TalkViewDialog dialog){
        return dialog.timer;
    }
    public static void toggleRecordingOf(TalkViewDialog dialog, boolean bool){
        dialog.toggleRecording(bool);
    }

    public static boolean setRecording(TalkViewDialog dialog, boolean isRecording){
        return dialog.recording = isRecording;
    }

    public static boolean isRecording(TalkViewDialog dialog){
        return dialog.recording;
    }

    public static String getAudioFilePath(){
        return audioFilePath;
    }

    public static ImageButton getRecordButton(TalkViewDialog dialog){
        return dialog.recordButton;
    }

    public static MediaRecorder getRecorder(TalkViewDialog dialog){
        return dialog.recorder;
    }

    public static int setMinutes(TalkViewDialog dialog, int minutes){
        return dialog.minutes = minutes;
    }

    public static TextView getProgressText(TalkViewDialog dialog){
        return dialog.progressText;
    }

    public static int getMinutes(TalkViewDialog dialog){
        return dialog.minutes;
    }

    public static int getSeconds(TalkViewDialog dialog){
        return dialog.seconds;
    }

    public static int setSeconds(TalkViewDialog dialog, int seconds){
        return dialog.seconds = seconds;
    }

    /**
     * Post-increment: it returns the count before adding one, so with seconds 5 it returns 5 and
     * leaves 6.
     */
    public static int incrementSeconds(TalkViewDialog dialog){
        return dialog.seconds++;
    }

    public static EditText getInputEditText(TalkViewDialog dialog){
        return dialog.inputEditText;
    }

    public static RecyclerView getRecyclerView(TalkViewDialog dialog){
        return dialog.recyclerView;
    }

    public static HistoryLoadTask getHistoryTask(TalkViewDialog dialog){
        return dialog.historyTask;
    }

    public static SharedPreferences getPrefs(TalkViewDialog dialog){
        return dialog.prefs;
    }

    public static String getSourceName(TalkViewDialog dialog){
        return dialog.sourceName;
    }

    public static boolean isSending(TalkViewDialog dialog){
        return dialog.sending;
    }

    public static boolean setSending(TalkViewDialog dialog, boolean sending){
        return dialog.sending = sending;
    }

    public static byte[] setImageBytes(TalkViewDialog dialog, byte[] bts){
        return dialog.imageBytes = bts;
    }

    public static Uri getImageUri(TalkViewDialog dialog){
        return dialog.imageUri;
    }

    public static HistoryLoadTask setHistoryTask(TalkViewDialog dialog, HistoryLoadTask loadTask){
        return dialog.historyTask = loadTask;
    }

    public static Uri setImageUri(TalkViewDialog dialog, Uri uri){
        return dialog.imageUri = uri;
    }

    public static int getRequestCode(TalkViewDialog dialog){
        return dialog.cameraRequestCode;
    }

    public static int getTalkId(TalkViewDialog dialog){
        return dialog.talkId;
    }
}
