/*
 * Plays a video stream full-screen: onCreate reads stream parameters from the launching intent,
 * builds an m3u8 playlist URL from the id, type and current time in seconds, and starts playback,
 * from a saved position when the mark is "continue". Info and prepared callbacks toggle a spinning
 * buffering indicator; completion, player errors, screen-off, lost connectivity or a quick double
 * back press end the activity. On pause the stream parameters and current position go to the
 * "test" preferences, which a later "continue" launch reads back as its start offset. A background
 * task can fetch an mp4 address and restart playback with it.
 */
package com.example.loseweight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Collection;
import java.util.Date;

import org.json.JSONObject;

public class PlayerActivity extends Activity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {


	/**
	 * Compared against currentBackPressedTime in onBackPressed; a press more than this many ms
	 * after the previous one only shows the quit toast.
	 */
	private static final int BACK_PRESSED_INTERVAL = 2500; // 点击两次back键的间隔
	public static final int SUBTITLE_REFRESH_INTERVAL = 200; // 字幕刷新间隔ms
	public static final int SUBTITLE_REFRESH = 2073;

	/**
	 * Intent extra keys; the URI and type extras are required, and the others fall back to empty
	 * strings in onCreate.
	 */
	public static final String PLAY_URI = "com.wukongtv.player.stream_uri";
	public static final String PLAY_TYPE = "com.wukongtv.player.stream_type";
	public static final String PLAY_TITLE = "com.wukongtv.player.stream_title";
	public static final String PLAY_MP4 = "com.wukongtv.player.stream_mp4";
	public static final String PLAY_NUM = "com.wukongtv.player.stream_num";
	public static final String PLAY_MARK = "com.wukongtv.player.stream_mark";
	
	/**
	 * Bundle key under which onSaveInstanceState stores the playback position in ms for
	 * onRestoreInstanceState.
	 */
	public static final String PLAYING_POSITION = "com.wukongtv.player.playing_progress";

	private String mUri;
	private String mType;
	private String mMp4;
	private String mTitle;
	private String mMark;
	private String mNum;

	private Collection mSubtitleCollection;

	private WukongVideoView mVideoView;
	private TextView mSubtitleView;
	private String mSubtitleCache = "";

	private View mBufferingIcon;
	private ImageView mBufferingSpin;
	private TextView mBufferingText;
	private boolean mBufferingShowing;
	private boolean mQuit = false;
	private Toast mQuitToast;
	public MengDialog quit;

	private Handler mDelayHandler;
	private long currentBackPressedTime = 0;// 退出

	ScreenStatReceiver screenStatReceiver;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * Start offset in ms passed to seekTo in videoPlay; stays 0 unless the mark extra is
	 * "continue".
	 */
	int ts = 0;
	/**
	 * Label of the stream being played, set to m3u8 before the first play and to mp4 when the
	 * fallback task restarts playback.
	 */
	String format;

	@SuppressLint({ "ShowToast", "NewApi" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.player_videoview);
		//屏幕锁定的广播
				screenStatReceiver = new ScreenStatReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_SCREEN_ON);
				filter.addAction(Intent.ACTION_SCREEN_OFF);
				filter.addAction(Intent.ACTION_USER_PRESENT);
				filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

				// Unregistered in onDestroy; the receiver closes the player on screen-off or when
				// no network is usable.
				registerReceiver(screenStatReceiver, filter);

		// Permits every operation, including network access, on the calling thread under
		// StrictMode on API levels above 9.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		mVideoView = (WukongVideoView) findViewById(R.id.surface_view);
		mBufferingIcon = findViewById(R.id.buffering);
		mBufferingSpin = (ImageView) findViewById(R.id.buffering_spin);

		// 获得Intent传递参数
		Intent i = getIntent();
		mUri = i.getStringExtra(PlayerActivity.PLAY_URI);
		// The URI and type extras are required; without either the activity is finished.
		if (mUri == null) {
			finish();
		}
		mType = i.getStringExtra(PlayerActivity.PLAY_TYPE);
		if (mType == null) {
			finish();
		}
		mTitle = i.getStringExtra(PlayerActivity.PLAY_TITLE);
		if (mTitle == null) {
			mTitle = "";
		}
		mMp4 = i.getStringExtra(PlayerActivity.PLAY_MP4);
		if (mMp4 == null) {
			mMp4 = "";
		}
		mNum = i.getStringExtra(PlayerActivity.PLAY_NUM);
		if (mNum == null) {
			mNum = "";
		}
		mMark = i.getStringExtra(PlayerActivity.PLAY_MARK);
		if (mMark == null) {
			mMark = "";
		}
		mQuitToast = Toast.makeText(PlayerActivity.this,
				R.string.player_quit_toast, Toast.LENGTH_SHORT);
		// Built before preferences are read, so the playlist URL uses the id and type from the
		// intent, not the saved ones.
		String m3u8url = getM3u8Url(mUri, mType);
		sharedPreferences =getSharedPreferences("test",
				Activity.MODE_PRIVATE);
		// Only a "continue" mark resumes from the position stored by onPause; otherwise playback
		// starts at 0.
		if(mMark.equals("continue")){
			ts = sharedPreferences.getInt("time",0);
		}
		
			format = "m3u8";
			videoPlay(m3u8url);
		
		// Any player error is logged as an m3u8 failure, shown as a toast and closes the player;
		// returning true marks the error as handled, so the completion listener is not called.
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				MobclickAgent.onEvent(PlayerActivity.this, "error_m3u8");
				Toast.makeText(getApplicationContext(),
						"可能由于网络原因，当前视频无法播放", Toast.LENGTH_SHORT)
						.show();
		        finish();
				return true;
			}
		});
		mBufferingText = (TextView) findViewById(R.id.buffering_text);
		// The indicator stays visible until onPrepared or a buffering-end info event hides it.
		showBufferingAnimation(true);
	}

	/**
	 * Sets the source, attaches a new controller titled with mTitle, registers this activity for
	 * completion, info and prepared events, then seeks to ts and starts; called from onCreate and
	 * by the fallback task with the mp4 address.
	 */
	public void videoPlay(String uri) {
		mVideoView.setVideoPath(uri);

		WukongMediaController c = new WukongMediaController(PlayerActivity.this, false);
		mVideoView.setMediaController(c);
		c.setTitle(mTitle);

		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnInfoListener(this);
		mVideoView.setOnPreparedListener(this);
		
		mVideoView.requestFocus();
		mVideoView.seekTo(ts);
		mVideoView.start();

	}

	/**
	 * Concatenates the fixed path, the video id, the type and a seconds timestamp, e.g. id abc,
	 * type flv and a clock of 1234567890123 ms give
	 * .../vid/abc/type/flv/ts/1234567890/useKeyframe/0/video.m3u8.
	 */
	public String getM3u8Url(String url, String type) {
		String m3u8url_a = "http://v.youku.com/player/getRealM3U8/vid/";
		String m3u8url_b = "/type/";
		String m3u8url_c = "/ts/";
		String m3u8url_d = "/useKeyframe/0/video.m3u8";
		Date date = new Date();
		long time = date.getTime();
		// Keeping the first 10 of the 13 millisecond digits yields whole seconds, e.g.
		// 1234567890123 becomes 1234567890.
		String timestamp = String.valueOf(time).substring(0, 10);
		String m3u8url = m3u8url_a + url + m3u8url_b + type + m3u8url_c
				+ timestamp + m3u8url_d;
		return m3u8url;
	}
	
	/**
	 * Returns the url of the first 3gphd entry under results, or an empty string when the response
	 * lacks that JSON shape, including the error text getContent returns on failure.
	 */
	public String getMp4(String addr) {
        
        String requesturl=String.format("http://api.3g.youku.com/layout/phone2_1/play?point=1&id=%s&pid=YOUR_PID&format=4&language=guoyu&audiolang=1&guid=YOUR_GUID&ver=2.3.1&network=WIFI",addr);
        String response = getContent(requesturl);
        String s = "";
        try {
            s = (new JSONObject(response)).getJSONObject("results").getJSONArray("3gphd").getJSONObject(0).getString("url");
        } catch (Exception e) {
            // 解析失败时返回空字符串
        }
        return s;
    }


    /**
     * Reads the whole body line by line and joins lines without separators; on any exception
     * returns "error open url:" plus the address instead of throwing. Blocks the calling thread.
     */
    public static String getContent(String s) {
        try {
            URL url = new URL(s);
            BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
            StringBuffer sb = new StringBuffer("");
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "error open url:" + s;
        }
    }


	@Override
	protected void onDestroy() {
		if (screenStatReceiver != null) {
		 unregisterReceiver(screenStatReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Saves the stream parameters and position in ms so a later "continue" launch can resume;
		// commit writes synchronously before the activity finishes.
		editor = sharedPreferences.edit();
         editor.putString("url", mUri);
         editor.putString("mp4", mMp4);
         editor.putString("type", mType);
         editor.putString("num", mNum);
         editor.putInt("time", mVideoView.getCurrentPosition());
         editor.putString("name", mTitle);
         editor.commit();
         // The player is closed whenever it leaves the foreground.
         finish();
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Zero animation ids disable the transition animation for this activity.
		overridePendingTransition(0,0);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Example: presses at 10000 ms and 11000 ms finish the activity; presses at 10000 ms and
		// 13000 ms only show the toast again, since 3000 exceeds 2500.
		if ((System.currentTimeMillis() - currentBackPressedTime) > BACK_PRESSED_INTERVAL) {// 判断是否达到退出要求的时间
			currentBackPressedTime = System.currentTimeMillis();
			mQuitToast.show();
		} else {
			finish();
		}

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			int playing_progress = savedInstanceState.getInt(
					PlayerActivity.PLAYING_POSITION, 0);
			// A position of 0 is treated as nothing to restore.
			if (playing_progress != 0 && mVideoView != null)
				mVideoView.seekTo(playing_progress);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The position is stored only while the view reports a playback state, so nothing is saved
		// before preparation.
		if (mVideoView != null && mVideoView.isInPlaybackState()) {
			outState.putInt(PlayerActivity.PLAYING_POSITION,
					mVideoView.getCurrentPosition());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mVideoView != null)
			mVideoView.stopPlayback();
		if (mDelayHandler != null) {
			// Passing null removes every pending callback and message on the handler.
			mDelayHandler.removeCallbacksAndMessages(null);
		}
		finish();
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Both the platform buffering codes and 1005 and 1006 toggle the indicator; returning
		// false reports the event as not handled.
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
		case 1005:
			showBufferingAnimation(true);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
		case 1006:
			showBufferingAnimation(false);
			// Resets the buffering label to its default string once buffering ends.
			mBufferingText.setText(R.string.player_buffering_text);
			break;
		}
		return false;
	}
	
	private void showBufferingAnimation(boolean show) {
		// Acts only on a change of state, so a second call with the same flag does not restart the
		// rotation.
		if (show != mBufferingShowing) {
			if (show) {
				mBufferingIcon.setVisibility(View.VISIBLE);
				// One full turn about the spinner's centre every 2000 ms, repeated without end.
				RotateAnimation ani = new RotateAnimation(0, 360,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				ani.setRepeatCount(Animation.INFINITE);
				ani.setDuration(2000);
				mBufferingSpin.clearAnimation();
				mBufferingSpin.startAnimation(ani);
			} else {
				mBufferingSpin.clearAnimation();
				mBufferingIcon.setVisibility(View.GONE);
			}
			mBufferingShowing = show;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The centre key pulls focus back to the video view; the event is still passed to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			// 把焦点拉回videoview
			mVideoView.requestFocus();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		showBufferingAnimation(false);
		
	}
	/**
	 * Screen-off pauses and closes the player, screen-on only logs, and a connectivity change
	 * closes it with a toast when Util reports no usable network; user-present broadcasts match no
	 * branch.
	 */
	public class ScreenStatReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
	            Log.d("tools","屏幕锁定");
	            mVideoView.pause();
	            finish();
	        } 
	        else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
	            Log.d("tools","屏幕开启");
	            
	        }
	        else if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
	            Log.d("tools","屏幕解锁");
	          if(!Util.checkConnectivity(context)){
	        	 Toast.makeText(getApplicationContext(),
							"可能由于网络原因，当前视频无法播放", Toast.LENGTH_SHORT)
							.show();
	        	 finish();
	          }
	            
	        }
		}

	}
	/**
	 * Fallback for a failed stream: in the background it fetches an mp4 address for mMp4 when the
	 * first parameter is "m3u8" and the network is up, then on the UI thread restarts playback
	 * with it or shows the network toast.
	 */
	class HandleErrorTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			String mp4 = null;
	            
	            // Any other parameter, or no connectivity, leaves the result null and selects the
	            // failure branch in onPostExecute.
	            if(params[0].equals("m3u8")){
					if(Util.checkConnectivity(PlayerActivity.this))
					mp4 = getMp4(mMp4);
	            }
			return mp4;
		}
		@Override
		protected void onPostExecute(String result) {
			if(result != null){
				MobclickAgent.onEvent(PlayerActivity.this, "error_m3u8");
				format = "mp4";
				videoPlay(result);
			}else{
				MobclickAgent.onEvent(PlayerActivity.this, "error_mp4");
				Toast.makeText(getApplicationContext(),
						"可能由于网络原因，当前视频无法播放", Toast.LENGTH_SHORT)
						.show();
			}
			
		} 
		
	}
}
