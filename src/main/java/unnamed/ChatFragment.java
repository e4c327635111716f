/*
 * Runs a chat screen where the user sends typed text, a voice clip of up to one minute, or a
 * camera photo, and shows the conversation history in a list. Lifecycle callbacks build the views,
 * wire the buttons and then either reuse the history adapter cached in App or start a
 * HistoryLoadTask, whose result arrives in onHistoryLoaded. The record button drives
 * startRecording and stopRecording, which share mRecorder, myTimer, minutes and seconds. The
 * isRecording and isUpload flags decide whether the submit button uploads the clip or sends the
 * text. onPause releases the recorder, player, timer and adapter memory, and onResume re-registers
 * the fragment as the talk listener.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

public class ChatFragment extends BaseFragment implements Releasable, RecordingListener, PermissionListener {

  public String logTag = "TalkView";
  public RecyclerView messageList;
  public EditText messageInput;
  public ImageButton recordButton;	
  public TextView progressText;	
  public ImageButton feedButton;
  public FButton submitButton;
  public LinearLayoutManager layoutManager;
  /**
   * Request code for the camera intent; onActivityResult acts on a result only when its code
   * equals this value.
   */
  public int requestCode = 100;
  public HistoryLoadTask historyTask;
  /**
   * Conversation position, -1 until restored from the "mPos" state key or set by setPosition; it
   * also picks the navigation item name sent with photo uploads.
   */
  public int position = -1;
  public byte[] imageBytes;
  public SharedPreferences prefs;
  // Path of the recorded audio file
  public static String output;			
  // boolean for pause and resume
  public boolean isRecording;
  // Log tag for recorder errors
  public static String TAG = "AudioRecordTest";
  // Initialize recorder
  public MediaRecorder mRecorder = null;
  // Initialize player
  public MediaPlayer mPlayer = null;
  /**
   * Uri the camera app writes the full-size photo into; onSaveInstanceState keeps it so
   * onActivityResult can still read it if the fragment is recreated.
   */
  public Uri photo;

  /**
   * A new Timer is made for each recording because a cancelled java.util.Timer cannot schedule
   * again.
   */
  public Timer myTimer;

  public String chatTitle = null;

  //Boolean to monitor upload or record state
  public boolean isUpload = false;
  /**
   * Root view kept so onPause can hide the keyboard through its window token.
   */
  public View v;

  /**
   * Elapsed recording time shown by the timer; startRecording resets both to 0.
   */
  public int minutes;
  public int seconds;
  /**
   * Limit in milliseconds passed to MediaRecorder.setMaxDuration: 60000 ms is the same minute
   * after which the timer stops the recorder.
   */
  public int maxDuration = 60000 ;

  @Override	
  public View onCreateView
  (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    HostActivity activity = getHostActivity();

    // With pan mode the window shifts instead of resizing when the keyboard opens, so the input
    // row stays visible.
    activity.getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    this.v = inflater.inflate(R.layout.talk_list, container, false);

    LinearLayout rootLayout = (LinearLayout)v.findViewById(R.id.RelativeLayout1);
    messageList = (RecyclerView)v.findViewById(R.id.RecycleList);
    messageInput = (EditText)v.findViewById(R.id.EditText);
    recordButton = (ImageButton)v.findViewById(R.id.recordImage);
    progressText = (TextView)v.findViewById(R.id.talkProgressBar);
    feedButton = (ImageButton)v.findViewById(R.id.feedImage);
    submitButton = (FButton)v.findViewById(R.id.submitButton);

    LocalizationUtil.requestRecordPermission(getHostActivity());
    // package-specific setup; currently none
    switch (LocalizationUtil.getPackageName(getHostActivity())) {
      case "com.example.store.app":
        break;
    }
    // Both start hidden; startRecording shows the progress text and stopRecording hides it again.
    recordButton.setVisibility(View.GONE);
    progressText.setVisibility(View.GONE);

	return v;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);

    // A saved position from a previous instance wins over the default of -1.
    if (savedInstanceState != null) {
      position = savedInstanceState.getInt("mPos");
    }
    if(position != App.currentPosition) {

    } else {

      position = App.currentPosition;
    }

    //Path to file that the recorder writes and the user will upload
    output = getHostActivity().getExternalCacheDir().getAbsolutePath();
    // Every recording overwrites this one cache file, and the submit button later reads the same
    // path for upload.
    output = output + "/audio.mp3";

    // True means the next tap on the record button starts a recording, false means it stops one.
    isRecording = true;
    recordButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
            // Without record permission the tap only asks for it, and neither flag changes.
            if(LocalizationUtil.hasRecordPermission(getHostActivity())==true){
        //Toggle the boolean for pause and resume
          updateRecording(isRecording);

        //Flip to ensure next iteration will be opposite
          isRecording = !isRecording;
          // After the first tap (start) isUpload becomes true; a second tap stops the recording
          // and clears it again, so a clip stopped from the record button is never sent, and only
          // pressing submit while recording uploads it.
          if(!isRecording){
            isUpload = true;
          }
          else{
            isUpload = false;
          }
        }
        else{
          LocalizationUtil.requestRecordPermission(getHostActivity());
        }
      }
    });
    isUpload = false;

    // The button label comes from the translation table for the language stored in prefs.
    submitButton.setText(
        App.translations.getText(LocalizationUtil.getLanguage(prefs), "@cs_btn_send")
    );
    submitButton.setTypeface(App.typeface);
    submitButton.setTextColor(App.theme.getColor("Button_Pri_Font"));
    submitButton.setButtonColor(App.theme.getColor("Button_Pri"));
    submitButton.setShadowColor(App.theme.getColor("Button_Sdw"));
    submitButton.setShadowEnabled(true);
    submitButton.setShadowHeight(2);
    submitButton.setCornerRadius(12);

    feedButton.setOnClickListener(new ClickHandler() {

      @Override
      public void handleClick(View v) {
        // only when the camera can be used
        if(LocalizationUtil.isCameraAvailable(getHostActivity())){  
          // request the permission if have not the permission
          if(!LocalizationUtil.hasCameraPermission(getHostActivity())){
            LocalizationUtil.log("no permission", "true");
            //ask on the first tap, else check whether need to show the explanation
            if( !prefs.getBoolean(LocalizationUtil.CAMERA_PERMISSION_ASKED, false)
                || (PermissionUtil.shouldShowRationale(getHostActivity(), "android.permission.READ_EXTERNAL_STORAGE")
                && PermissionUtil.shouldShowRationale(getHostActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")
                && PermissionUtil.shouldShowRationale(getHostActivity(), "android.permission.CAMERA"))
              ) {
              // request the permissions, for the first time or again
              LocalizationUtil.log("no permission", "request again");
              // The camera permission request runs on the first tap, or again when the rationale
              // check returns true for all three permissions.
              LocalizationUtil.requestCameraPermission(getHostActivity());

            } else {
              LocalizationUtil.log("no permission", "show explanation");
              // explain why the permissions are needed and offer the settings screen
              SweetAlertDialog confirmDlg = new SweetAlertDialog(getHostActivity(), 3);
              confirmDlg.setTitleText(
                  "Warning");
              confirmDlg.setContentText(
                  "Please switch on Camera and Storage Permission to use Camera");
              confirmDlg.setCancelText("No");
              confirmDlg.setConfirmText("Yes");
              confirmDlg.showCancelButton(true);
              confirmDlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                  dialog.cancel();
                  Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                  Uri uri = Uri.fromParts("package",getHostActivity().getPackageName(), null);
                  intent.setData(uri);
                  ChatFragment.this.startActivity(intent);
                }
              });
              confirmDlg.show();
            }
          }
          else{
            // request the camera intent if user has already allowed the permission
            if(LocalizationUtil.isNetworkAvailable(getHostActivity())){
              // The camera is only launched with a network connection, since the photo is uploaded
              // as soon as it returns.
              Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

              // Passing EXTRA_OUTPUT makes the camera write the full image to this Uri;
              // onActivityResult reads it back from there and not from the result Intent.
              photo = LocalizationUtil.createImageUri(getHostActivity());
              takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photo);
              ChatFragment.this.startActivityForResult(takePictureIntent, requestCode);
            }
            else{
              LocalizationUtil.showNoNetworkMessage(getHostActivity());
            }
          }
        }
      }
    }
    );
		
		/* Submit button */
    submitButton.setOnClickListener(new ClickHandler() {

      @Override
      public void handleClick(View v) {

        String msgtxt = null;

            // This branch runs only while a recording is in progress: it stops the recorder,
            // resets the flags so the next record tap starts a new clip, and restores the record
            // icon before reading the file.
            if(isUpload){
              // update the boolean of upload or record state
              isRecording = false;
              updateRecording(isRecording);
              isRecording = true;
              isUpload = !isUpload;
              recordButton.setImageResource(R.drawable.recording);

          try{
            ContentResolver theContentResolver = getHostActivity().getContentResolver();
            // The file must be complete, which is why the recorder is stopped above before it is
            // opened.
            InputStream inputStream = theContentResolver.openInputStream(Uri.fromFile(new File(output)));
            byte[] mp3 = new byte[inputStream.available()];
            byte[] result = LocalizationUtil.readBytes(inputStream);

            // The raw bytes of the clip are handed to UploadTask along with the conversation
            // position and title.
            new UploadTask(getHostActivity(), ChatFragment.this, prefs, result, position, chatTitle);
            progressText.setVisibility(View.GONE);
          } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getHostActivity(), App.translations.getText(LocalizationUtil.getLanguage(prefs), "@cs_toast_fail"), Toast.LENGTH_LONG).show();
          }

        }
        else if(!messageInput.getText().toString().matches("")) {
          // matches("") is true only for an empty string, so text made only of spaces such as "  "
          // is still sent.
          msgtxt = messageInput.getText().toString();

          SendMessageTask sendMessage = new SendMessageTask(getHostActivity(), ChatFragment.this, prefs, msgtxt, position, chatTitle);
        }
        else {
          // An empty text box with no recording in progress only shows a warning toast.
          Toast.makeText(getHostActivity(), App.translations.getText(LocalizationUtil.getLanguage(prefs), "@cs_toast_warn"), Toast.LENGTH_LONG).show();
        }
      }
    });

    // Touching the list closes the keyboard.
    messageList.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager inputManager = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Returning false leaves the touch unconsumed, so the list still scrolls.
        return false;
      }
    });


    // When both the history and the adapter are cached in App, the list is rebuilt from them and
    // no network load starts.
    if(App.talkHistory != null){
      if(App.chatAdapter != null){
        onHistoryLoaded(App.chatAdapter);
        return;
      }
	}
    // The task is kept in a field so onDestroy can cancel it.
    historyTask = new HistoryLoadTask(getHostActivity(), this, LocalizationUtil.getUuid(getHostActivity()), App.talkChannel);
    historyTask.execute();
    LocalizationUtil.log("getExampleTalkHistoryAdapter","IS NULL");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Every other method reads prefs, so it is loaded here, before onActivityCreated runs.
    prefs = getHostActivity().getSharedPreferences(getHostActivity().getString(R.string.KEY), Context.MODE_PRIVATE);
    if (savedInstanceState != null) {
      // The camera may still be writing into this Uri when the fragment is recreated.
      photo = savedInstanceState.getParcelable("photo");
    }
  }

 
  @Override
  public void onHistoryLoaded(Object dataList) {
    // The argument is only checked for null; the list always shows the shared App.chatAdapter.
    if(App.isReady() && dataList != null){

          String navigationTitle =  App.translations.getText(
              LocalizationUtil.getLanguage(prefs)
              ,App.navTitles.getTitleKey(
                App.navItems.getKey(App.currentPosition)
              )
            );
        
        // The adapter is built once and cached in App; the width passed is 48% of the stored
        // screen width, for example the default 720 gives (int)(345.6) = 345.
        if (App.chatAdapter == null) {
          App.chatAdapter = new ChatAdapter(getHostActivity(), App.apiUrl, App.appId, navigationTitle, 
              (int)(prefs.getInt("screenWidth", 720)*0.48));
        }
          
        if (App.chatAdapter != null) {
		  // Registering the fragment as the talk listener here pairs with the unregistration in
		  // onPause.
		  App.setTalkListener(this);
		  
          /* Create vertical list view layout */
		  final HostActivity activity = getHostActivity();
		  layoutManager = new LinearLayoutManager(activity);
		  messageList.setLayoutManager(layoutManager);
		  messageList.setAdapter(App.chatAdapter);
		  if(layoutManager != null) {
            // Scrolls only when the last item is not already the last visible one, so a list
            // already at the bottom does not jump.
            if(layoutManager.findLastVisibleItemPosition() != messageList.getAdapter().getItemCount() - 1) {
              messageList.scrollToPosition(messageList.getAdapter().getItemCount() - 1 );
            }
          }
        }
			 
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Cancelling the history task stops it from delivering a result to a destroyed fragment.
    if(historyTask != null){
      historyTask.cancel(true);
      historyTask = null;
    }

    App.getRefWatcher(getHostActivity()).watch(ChatFragment.this);
  }

  @Override
  public void onPause() {
    super.onPause();
    LocalizationUtil.log(logTag, "onPause");

    // A recording still running when the screen leaves is stopped and released, so the microphone
    // and file are freed.
    if (mRecorder != null) {
      try {
        // The timer has stopped it already once a recording reached one minute.
        mRecorder.stop();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      mRecorder.release();
      mRecorder = null;
    }

    if (mPlayer != null) {
      mPlayer.stop();
      mPlayer.release();
      mPlayer = null;
    }
    // Cancelling the timer stops the progress ticks that would otherwise keep updating hidden
    // views.
    if(myTimer != null) {
      myTimer.cancel();
    }

    InputMethodManager inputManager = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

    // The adapter's memory is released and the listener removed while paused; onResume sets the
    // listener again.
    ChatAdapter adapter = App.chatAdapter;
    if(adapter != null) {
      adapter.releaseMemory();

      App.setTalkListener(null);

    }
  }

  @Override
  public void onResume() {	
    super.onResume();
    LocalizationUtil.log(logTag, "onResume");

    // Opening the chat clears the notifications and refreshes the badge when either counter is
    // above zero.
    if ((MyFirebaseMessagingService.badgeCount != 0) || (NotificationReceiver.pendingCount != 0)){
      MyFirebaseMessagingService.clearNotifications(getHostActivity().getApplicationContext());
      MyFirebaseMessagingService.updateBadge(getHostActivity());
    }

    // Restores the listener that onPause removed.
    if (App.chatAdapter != null) {
		App.setTalkListener(this);
    }
    if(layoutManager != null) {
      if(layoutManager.findLastVisibleItemPosition() != messageList.getAdapter().getItemCount() - 1) {
        messageList.scrollToPosition(messageList.getAdapter().getItemCount() - 1);
      }
    }
  }
	
  @Override
  public void onStart() {	
    super.onStart();
    LocalizationUtil.log(logTag, "onStart");
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The keys written here are the ones onActivityCreated and onCreate read back.
    outState.putInt("mPos", position);
    outState.putParcelable("photo", photo);
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {	
    super.onViewStateRestored(savedInstanceState);
    LocalizationUtil.log(logTag, "onViewStateRestored");
  }

  public void setPosition(int pos) {
    position = pos;
  }

  /**
   * The argument says which action to take: true starts a recording, false stops one.
   */
  public final void updateRecording(boolean isRecording) {
    if(isRecording) {
      startRecording();
    } else {
      stopRecording();
    }
  }
	
  /**
   * Requires myTimer to be a fresh Timer, which startRecording provides; each tick posts the
   * counter update to the UI thread because it touches views.
   */
  public void startTimer() {
    // repeat every second, starting after 1 millisecond
    myTimer.schedule(new TimerTask() {
      @Override			                           
      public void run() {
        getHostActivity().runOnUiThread(new Runnable() {	//run on ui thread
          @Override				
          public void run() {
            try{
              // Ticks 1 to 60 show 0:00 to 0:59; on tick 61 seconds is 60, so minutes becomes 1,
              // seconds resets to 0, the recorder stops and the text reads 1:00 / 1:00.
              if(seconds==60){			//Stop Audio record at 60 seconds
                minutes++;
                seconds = 0;
                // Cancelled first, so a stop that throws cannot leave the timer running.
                myTimer.cancel();
                mRecorder.stop();
              }

              // Seconds below ten are zero-padded, so 0 minutes and 5 seconds shows 0:05 / 1:00.
              if(seconds<10) {
                progressText.setText(minutes + ":" + "0" + seconds + " / 1:00");
              }else {
                progressText.setText(minutes + ":" + seconds + " / 1:00");
              }

              seconds += 1;
            }catch (Exception e){
            }
          }});
      }}, 1, 1000);

  }
	

  public final void startRecording() {	
    // Must come before startTimer, which schedules on this instance, and before any stopRecording
    // that cancels it.
    myTimer = new Timer();
    if (mPlayer != null) {
      if(mPlayer.isPlaying()){
        mPlayer.stop();
        mPlayer.reset();
      }
    }

    // A recorder left from an earlier run is stopped and reset before a new one replaces it.
    if (mRecorder != null) {
      mRecorder.stop();
      mRecorder.reset();
    }

    // The setters follow MediaRecorder's required order: source, then output format, then file and
    // encoder, before prepare.
    mRecorder = new MediaRecorder();
    mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
    mRecorder.setOutputFile(output);
    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    // AAC at 96 kbps and 44.1 kHz, about 12 KB per second, so a full minute is roughly 720 KB.
    mRecorder.setAudioEncodingBitRate(96000);
    mRecorder.setAudioSamplingRate(44100);
    // The recorder ends on its own at the limit, matching the timer's stop at 60 seconds.
    mRecorder.setMaxDuration(maxDuration);

		    
    try {
      // A failed prepare is only logged; the start call below then fails and its catch undoes the
      // setup.
      mRecorder.prepare();
    } catch (IOException e) {
      Log.e(TAG, "prepare() failed");
    }
	               		    
    // While recording, the text box and camera button are hidden so only the clip can be sent.
    progressText.setVisibility(View.VISIBLE);
    feedButton.setVisibility(View.GONE);
    messageInput.setVisibility(View.GONE);
    messageInput.setText("");
    minutes = 0;
    seconds = 0;
    startTimer()	;    
	    try{
	    	recordButton.setImageResource(android.R.drawable.ic_delete);
	        // If start throws, stopRecording restores the views and cancels the timer started just
	        // above.
	        mRecorder.start();
	    } catch (Exception ee){
	    	ee.printStackTrace();
	        // clean up if error occurs
	        stopRecording();
	    }
  }
  /**
   * Requires myTimer to be set, so it must follow a startRecording call; a stop that throws is
   * caught so release and the view reset still happen.
   */
  public final void stopRecording() {	
    // stops the recording activity	
    try{
      recordButton.setImageResource(R.drawable.recording);
      mRecorder.stop();
    }
    catch (Exception ex){
	     ex.printStackTrace();
    }

    if (null != mRecorder) {
      mRecorder.release();
     }
    mRecorder = null;
    // Ends the ticks so the progress counter stops.
    myTimer.cancel();
		    
    progressText.setVisibility(View.GONE);
    feedButton.setVisibility(View.VISIBLE);
    messageInput.setVisibility(View.VISIBLE);
  }

  //target camera

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A cancelled capture or another request code does nothing.
    if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {	
      Bitmap recievedImage = LocalizationUtil.loadBitmap(getHostActivity(), photo);

      Bitmap image = LocalizationUtil.resizeBitmap(getHostActivity(), recievedImage);

      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      // The resized bitmap is encoded as JPEG at quality 100, and the bytes are kept in imageBytes
      // until the upload succeeds.
      image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
      imageBytes = stream.toByteArray();

      // Without a network the photo is not sent; the bytes stay in imageBytes and a no-network
      // message is shown.
      if (LocalizationUtil.isNetworkAvailable(getHostActivity())) {

        LocalizationUtil.log("Camera","Camera");

        String status = "[Image]";
        String subject = "";
        String OrderNumber = "";
        String price = "";
        String cellNumber = "";

        RequestParams params = new RequestParams();
      		
      	// A stored Member_id selects the logged-in field set, which adds loginType, videoId and
      	// loginId; otherwise the navigation name is sent under NavigationName.
      	if (prefs.getString("Member_id", null) != null) {
      		  params.put("loginType", "FB");
                  params.put("OrderCurrency", "HKD");
                  params.put("videoId", App.navItems.getName(position));
                  params.put("MessageEditText", status);
                  params.put("OrderEditText", OrderNumber);
                  params.put("OrderAmountEditText", price);
                  params.put("PhoneEditText", cellNumber);
                  params.put("NameEditText", subject);
                  params.put("uuid", LocalizationUtil.getUuid(getHostActivity()));
                  params.put("loginId", prefs.getString("Member_id", "000000"));
      		
	  	      ByteArrayInputStream inputImage = new ByteArrayInputStream(imageBytes);
	  	      
	  	      params.put("image", inputImage, "inbound.jpg");
      		
      	} else {
	  	      params.put("OrderCurrency", "HKD");
	  	      params.put("NavigationName", App.navItems.getName(position));	               

                  params.put("MessageEditText", status);
                  params.put("OrderEditText", OrderNumber);
                  params.put("OrderAmountEditText", price);
                  params.put("PhoneEditText", cellNumber);
                  params.put("NameEditText", subject);
                  params.put("uuid", LocalizationUtil.getUuid(getHostActivity()));
  		 
	  	      ByteArrayInputStream inputImage = new ByteArrayInputStream(imageBytes);
	  	             
	  	      params.put("image", inputImage, "inbound.jpg");
      	}

        // The placeholder is replaced with the app id, so for an id of 42 the query becomes
        // ?action=addChat&appId=42.
        String uri = App.apiUrl + "?action=addChat&appId=:app_id";
        uri = uri.replace(":app_id", App.appId);

        // The handler callbacks show a progress dialog on start, then close it and toast the
        // result on success or failure.
        new AsyncHttpClient().post(uri, params, new AsyncHttpResponseHandler() {
          public ProgressDialog progressDialog;

			        
          @Override
          public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		          	 
	          Toast.makeText(getHostActivity(), App.translations.getText(LocalizationUtil.getLanguage(prefs), "@cs_toast_fail"), Toast.LENGTH_LONG).show();              		          	           
            if (progressDialog.isShowing()) {
              progressDialog.cancel();
            }
          }

          @Override
          public void onStart() {   
            // The dialog is created when the request starts, so the success and failure callbacks
            // can close it.
            progressDialog = new ProgressDialog(
                getHostActivity(),
                "talkdialog",		// Dialog ID
                App.theme		// Theme data
            );
            if (!progressDialog.isShowing()){
              progressDialog.show();
            }
          }

          @Override
          public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	          Toast.makeText(getHostActivity(), App.translations.getText(LocalizationUtil.getLanguage(prefs), "@cs_toast_success"), Toast.LENGTH_LONG).show();              		          	 
		          // Clearing the bytes marks the photo as sent.
		          imageBytes = null;
            if (progressDialog.isShowing()) {
              progressDialog.cancel();
            }

            // After a successful upload the history is reloaded so the new image message appears
            // in the list.
            if (messageList.getAdapter() != null) {
              if (App.chatAdapter != null) {
              historyTask = new HistoryLoadTask
                (getHostActivity(), LocalizationUtil.getUuid(getHostActivity()), App.talkChannel, ChatFragment.this, null);
              historyTask.execute();
              }
			        }

          }

          @Override
          public void onRetry(int responseStatusCode) {
          }
        });
      }
      else{
        LocalizationUtil.showNoNetworkMessage(getHostActivity());
      }
    }
  }

		// Display Information 
  public void showInfoDialog(Activity activity, int position) {
    // Reads its own prefs from the activity passed in, so this works without the fragment's
    // onCreate having run.
    SharedPreferences prefs = activity.getSharedPreferences(
        activity.getString(R.string.KEY), Context.MODE_PRIVATE);

    String message = "";
    // The position goes to a navigation key, then to a title key, and that key's translation
    // becomes the dialog text.
    String navKey = App.navTitles.getTitleKey(App.navItems.getKey(position));

    message = App.translations.getText(LocalizationUtil.getLanguage(prefs), navKey);

    new AlertDialog.Builder(activity)
    .setTitle("Info")
		    .setMessage(message)
		    .show();		     
  }

  @Override
  public void release() {
    // Refreshes the list and smoothly scrolls to the newest message; an empty list is refreshed
    // without scrolling.
    if(messageList != null && messageList.getAdapter() != null) {
      messageList.getAdapter().notifyDataSetChanged();
      if(messageList.getAdapter().getItemCount() > 0) {
        messageList.smoothScrollToPosition(messageList.getAdapter().getItemCount() - 1);
      }
    }
  }

  @Override
  public void reloadHistory() {
	 	// Reset views
	 	messageInput.setText("");
	 	// Reset data
	 	imageBytes = null;

	 	// The history is reloaded only when the list already has an adapter and the shared App
	 	// adapter exists.
	 	if (messageList.getAdapter() != null) {
	 		if (App.chatAdapter != null) {
		 		historyTask = new HistoryLoadTask
		 				(getHostActivity(), LocalizationUtil.getUuid(getHostActivity()), App.talkChannel, ChatFragment.this, null);
	            historyTask.execute();
	 		}
	 	}
  }
}
