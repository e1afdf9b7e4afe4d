/*
 * Builds PlayerActivity from the intent that a tap on episode 2 sends, and checks playback through
 * Robolectric's ShadowVideoView: the stream path, the controller's title, the buffering sign and
 * each way the player closes. The shadow plays nothing, so the tests fire the prepared, error and
 * completion callbacks themselves and read positions back from seekTo. Progress is read from the
 * shared preferences named "test", which the player writes when it pauses.
 */
package com.example.loseweight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
	/**
	 * The player shows this toast both after a playback error and when the network is lost.
	 */
	static final String NETWORK_TOAST = "可能由于网络原因，当前视频无法播放";

	/** The intent that a tap on the second episode of the main screen sends. */
	static Intent episode(String mark) {
		return new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
				.putExtra(PlayerActivity.PLAY_TITLE, "腹部燃脂").putExtra(PlayerActivity.PLAY_URI, "vid02")
				.putExtra(PlayerActivity.PLAY_TYPE, "hd").putExtra(PlayerActivity.PLAY_MP4, "mp4id02")
				.putExtra(PlayerActivity.PLAY_NUM, "2").putExtra(PlayerActivity.PLAY_MARK, mark);
	}

	static ActivityController<PlayerActivity> play(String mark) {
		// setup runs create, start and resume, so the video has already been started when this
		// returns.
		return Robolectric.buildActivity(PlayerActivity.class, episode(mark)).setup();
	}

	static WukongVideoView video(PlayerActivity player) {
		return (WukongVideoView) player.findViewById(R.id.surface_view);
	}

	static void broadcast(String action) {
		// Broadcasts reach receivers through the main looper, so it is idled before the test
		// checks the result.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void playsTheEpisodesM3u8WithTitleAndBufferingSign() {
		PlayerActivity player = play("first").get();
		ShadowVideoView video = shadowOf(video(player));
		// Seconds since the epoch. The ts segment of the path must be within 5 of this value, so
		// it is the current time in seconds, which is ten digits.
		long seconds = System.currentTimeMillis() / 1000;
		assertTrue(video.getVideoPath().matches("http://v\\.youku\\.com/player/getRealM3U8/vid/vid02/type/hd/ts/"
				+ "\\d{10}/useKeyframe/0/video\\.m3u8"));
		assertTrue(Math.abs(Long.parseLong(video.getVideoPath().replaceAll(".*/ts/(\\d+)/.*", "$1")) - seconds) < 5);
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// Read from VideoView's private field. setAnchorView makes the controller build its view,
		// after which the name view can be found.
		MediaController controller = ReflectionHelpers.getField(video(player), "mMediaController");
		controller.setAnchorView(video(player));
		assertEquals("腹部燃脂", ((TextView) controller.findViewById(R.id.name)).getText().toString());

		View buffering = player.findViewById(R.id.buffering);
		assertEquals(View.VISIBLE, buffering.getVisibility());
		// The listener on the shadow is the WukongVideoView wrapper, and it is called here with a
		// null player.
		video.getOnPreparedListener().onPrepared(null);
		assertEquals(View.GONE, buffering.getVisibility());
		player.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		assertEquals(View.VISIBLE, buffering.getVisibility());
		player.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		assertEquals(View.GONE, buffering.getVisibility());
	}

	@Test
	public void pauseSavesProgressAndCloses() {
		ActivityController<PlayerActivity> player = play("first");
		// On the shadow, seekTo sets the position that getCurrentPosition later reports.
		video(player.get()).seekTo(61000);
		player.pause();
		assertTrue(player.get().isFinishing());
		android.content.SharedPreferences saved = player.get().getSharedPreferences("test", Context.MODE_PRIVATE);
		assertEquals("vid02", saved.getString("url", null));
		assertEquals("mp4id02", saved.getString("mp4", null));
		assertEquals("hd", saved.getString("type", null));
		assertEquals("2", saved.getString("num", null));
		assertEquals("腹部燃脂", saved.getString("name", null));
		// Saved in milliseconds: the 61000 passed to seekTo.
		assertEquals(61000, saved.getInt("time", 0));
	}

	@Test
	public void onlyTheContinueMarkStartsAtTheSavedTime() {
		// commit writes synchronously, so the value is in place before the player starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE).edit()
				.putInt("time", 42000).commit();
		assertEquals(42000, video(play("continue").get()).getCurrentPosition());
		assertEquals(0, video(play("first").get()).getCurrentPosition());
	}

	@Test
	public void secondBackWithinTwoAndAHalfSecondsCloses() {
		PlayerActivity player = play("first").get();
		player.onBackPressed();
		assertEquals(player.getString(R.string.player_quit_toast), ShadowToast.getTextOfLatestToast());
		// Backdates the first press by 2.6 seconds, past the 2.5-second window, so the next press
		// counts as a new first press and only shows a toast.
		ReflectionHelpers.setField(player, "currentBackPressedTime", System.currentTimeMillis() - 2600);
		player.onBackPressed();
		assertFalse(player.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
		player.onBackPressed();
		// This press falls within 2.5 seconds of the one before, so the player finishes.
		assertTrue(player.isFinishing());
	}

	@Test
	public void errorEndScreenOffAndLostNetworkClose() {
		PlayerActivity player = play("first").get();
		// The shadow holds the WukongVideoView wrapper, which returns the player's listener's own
		// result. True here means the player handled the error.
		assertTrue(shadowOf(video(player)).getOnErrorListener().onError(null, 1, 0));
		assertTrue(player.isFinishing());
		assertEquals(NETWORK_TOAST, ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.contains("error_m3u8")));

		player = play("first").get();
		shadowOf(video(player)).getOnCompletionListener().onCompletion(null);
		// Completion stops playback as well as closing the player.
		assertEquals(ShadowVideoView.STOP, shadowOf(video(player)).getCurrentVideoState());
		assertTrue(player.isFinishing());

		ActivityController<PlayerActivity> screen = play("first");
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertEquals(ShadowVideoView.PAUSE, shadowOf(video(screen.get())).getCurrentVideoState());
		assertTrue(screen.get().isFinishing());
		screen.destroy();

		player = play("first").get();
		// Clears the NETWORK_TOAST left by the error case, so only this case can satisfy the check
		// below.
		ShadowToast.reset();
		ConnectivityManager cm = (ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info set, the player treats the connection as lost.
		shadowOf(cm).setActiveNetworkInfo(null);
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		assertEquals(NETWORK_TOAST, ShadowToast.getTextOfLatestToast());
		assertTrue(player.isFinishing());
	}

	@Test
	public void positionIsKeptAcrossRecreationOnlyOncePrepared() {
		ActivityController<PlayerActivity> player = play("first");
		video(player.get()).seekTo(30000);
		// This recreate comes before prepared, so the 30000 is dropped and the position is 0.
		// After prepared, the same position survives.
		player.recreate();
		assertEquals(0, video(player.get()).getCurrentPosition());
		shadowOf(video(player.get())).getOnPreparedListener().onPrepared(null);
		video(player.get()).seekTo(30000);
		player.recreate();
		assertEquals(30000, video(player.get()).getCurrentPosition());
	}

	@Test
	public void dpadCentreGivesFocusBackToTheVideo() {
		PlayerActivity player = play("first").get();
		// A second focusable view in the video's parent, used to take focus away from the video.
		android.widget.Button other = new android.widget.Button(player);
		((android.view.ViewGroup) video(player).getParent()).addView(other);
		assertTrue(other.requestFocus());
		// The key goes to onKeyDown directly rather than through dispatch.
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		assertTrue(video(player).hasFocus());
	}

	@Test
	public void connectivityNeedsAConnectedAvailableNetwork() {
		Context context = RuntimeEnvironment.getApplication();
		// Robolectric's default active network counts as connected, so this holds with no setup.
		assertTrue(Util.checkConnectivity(context));
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Available (the true) but DISCONNECTED: being available alone is not enough.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(Util.checkConnectivity(context));
	}

	@Test
	public void intentWithoutUriClosesThePlayer() {
		// The extra exists but holds null, so the player reads no URI.
		Intent noUri = episode("first").putExtra(PlayerActivity.PLAY_URI, (String) null);
		assertTrue(Robolectric.buildActivity(PlayerActivity.class, noUri).setup().get().isFinishing());
	}
}
