package com.sg.melvono.devil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.sg.melvono.devil.google.R;
import com.sg.melvono.util.ContextConfigure;
import com.sg.melvono.util.DevilsDialog;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class KilldevilsTest {
	private ActivityController<killdevils> launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.sg.melvono.devil.google");
		assertEquals(killdevils.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(killdevils.class, launcher).setup();
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void launchSetsGoodsAndDrivesTheGlView() {
		ActivityController<killdevils> controller = launch();
		killdevils game = controller.get();
		assertEquals(19, ContextConfigure.GAMEID);
		assertEquals(1.99f, ContextConfigure.GOODS_PRICES[8], 0);
		assertEquals(270, ContextConfigure.GOODS_NUM[13]);
		Cocos2dxGLSurfaceView gl = game.findViewById(R.id.game_gl_surfaceview);
		assertSame(game.findViewById(R.id.textField), gl.getTextField());
		controller.pause();
		assertTrue(gl.isPaused());
		controller.resume();
		assertFalse(gl.isPaused());
	}

	@Test
	public void moreGamesOverlayOpensAndCloses() {
		killdevils game = launch().get();
		FrameLayout frame = game.findViewById(R.id.frameLayout);
		for (Locale locale : new Locale[] {Locale.US, Locale.SIMPLIFIED_CHINESE}) {
			Locale.setDefault(locale);
			game.openMore();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(3, frame.getChildCount());
			assertEquals("1", game.isMoreOpen());
			WebView web = frame.getChildAt(2).findViewById(R.id.webView1);
			String page = locale == Locale.US ? "/more-en.html" : "/more.html";
			assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(page));
			frame.getChildAt(2).findViewById(R.id.imageView1).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(2, frame.getChildCount());
			assertEquals("0", game.isMoreOpen());
		}
		Locale.setDefault(Locale.US);
	}

	@Test
	public void moreGamesOnBaiduChannelOpensTheBrowser() {
		killdevils game = launch().get();
		ContextConfigure.CHANNEL = "baidumm";
		try {
			game.openMore();
			shadowOf(Looper.getMainLooper()).idle();
			Intent browser = nextStarted();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals("http://g.duoku.com", browser.getDataString());
			assertEquals("0", game.isMoreOpen());
		} finally {
			ContextConfigure.CHANNEL = "google";
		}
	}

	@Test
	public void updateDialogOpensTheUpdatePageOnlyForId1() {
		killdevils game = launch().get();
		DevilsDialog.showDialog("提示", "有新版本", 2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("关闭", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(nextStarted());
		assertFalse(game.isFinishing());

		DevilsDialog.showDialog("提示", "有新版本", 1);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(game.getString(R.string.update_game_url), nextStarted().getDataString());
		assertTrue(game.isFinishing());
	}
}
