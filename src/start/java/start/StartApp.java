// The start command (see README): runs the app under Robolectric, its host here. It starts the
// stand-in server, launches the launcher activity (or the one named by -Dstart.activity), lets its
// background work finish, prints what the screen shows and saves a screenshot under target/.
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/**
 * Runs as a JUnit test so that Robolectric supplies the app and the Android framework; native
 * graphics mode lets the final draw produce real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		StubServer.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			// An empty property selects the launcher activity from the manifest; otherwise the
			// named class is started directly.
			String name = System.getProperty("start.activity", "");
			Intent intent = name.isEmpty()
					? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
					: new Intent().setClassName(app, name);
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			System.out.println("started: " + cls.getName());
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			// Thirty rounds of 100 ms give background tasks about three seconds to finish. Each
			// idle runs whatever they posted to the main looper, such as onPostExecute.
			for (int i = 0; i < 30; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			print(activity.getWindow().getDecorView(), "");
			// Only the most recent alert dialog is reported, and only while it is still showing.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
			}
			for (Toast toast : shadowOf(app).getShownToasts()) {
				System.out.println("toast: " + ((TextView) toast.getView().findViewById(android.R.id.message)).getText());
			}
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			for (Notification n : shadowOf(nm).getAllNotifications()) {
				System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
						+ " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
			Intent next;
			// Each call returns the next started intent, so the loop drains them all in order.
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				System.out.println("next activity: " + next);
			}
			View root = activity.getWindow().getDecorView();
			// The window is measured and laid out at a fixed 480×800 before drawing, so the
			// screenshot size does not depend on the configured display.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// Named after the activity's simple class name, so each activity keeps its own
			// screenshot and a rerun overwrites it; the target directory must already exist for
			// the write to succeed.
			File png = new File("target", "screen-" + cls.getSimpleName() + ".png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: " + png.getAbsolutePath());
		} finally {
			// Stopping the server in finally frees it even when the run throws.
			StubServer.stop();
		}
	}

	private static void print(View view, String indent) {
		// A hidden or gone view skips its whole subtree. Each level adds two spaces of indent, and
		// empty TextViews print nothing.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("text: " + indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
