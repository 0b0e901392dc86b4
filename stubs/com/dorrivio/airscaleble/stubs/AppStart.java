/*
 * Starts the app as Android does, with Robolectric playing the phone: the application and the
 * launcher activity come from the manifest, the splash hands over to MainActivity, and each
 * screen it reaches is drawn to a PNG under target/screens/. The weigh tab's connection service
 * then finds the stand-in scale, which sends one weighing, and the phone turns to landscape for the
 * data pages. Run: mvn test -Dtest=AppStart
 */
package com.dorrivio.airscaleble.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.MainActivity;
import com.dorrivio.airscaleble.PageActivity;
import com.dorrivio.airscaleble.bluetooth.BtFourConnectionService;
import com.dorrivio.airscaleble.view.MyPagerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/** Draws the screen, as the phone does on each frame; animations step in draw. */
	static Bitmap draw(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}

	static void screenshot(Activity activity, String name) throws IOException {
		Bitmap bitmap = draw(activity);
		File file = new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file.getPath());
	}

	@Test
	public void start() throws Exception {
		ServiceHost.answerBind(RuntimeEnvironment.getApplication());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		screenshot(splash, "1-splash");
		Intent next;
		while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		String[] tabs = { "2-weigh-tab", "3-users-tab", "4-settings-tab" };
		for (int i = 0; i < tabs.length; i++) {
			MainActivity.tabHost.setCurrentTab(i);
			screenshot(main, tabs[i]);
		}
		MainActivity.tabHost.setCurrentTab(0);

		ServiceController<BtFourConnectionService> service = ServiceHost.startRequested(RuntimeEnvironment.getApplication());
		StandInScale scale = new StandInScale(true);
		shadowOf(Looper.getMainLooper()).idle();
		scale.advertise();
		screenshot(main, "5-scale-connected");
		scale.send(StandInScale.SHOWN, 71.3f, 0);
		screenshot(main, "6-live-weight");
		scale.weigh(71.3f, 520);
		for (int frame = 0; frame < 100; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			draw(main);
		}
		screenshot(main, "7-saved-weighing");

		// The phone turns to landscape: the data pages open with the weigh tab's reading.
		RuntimeEnvironment.setQualifiers("+land");
		Configuration landscape = new Configuration(main.getResources().getConfiguration());
		main.onConfigurationChanged(landscape);
		Activity pages = Robolectric.buildActivity(PageActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		MyPagerView pager = (MyPagerView) pages.findViewById(R.id.data_pages);
		String[] names = { "8-dial", "9-weight-graph", "10-fat-graph", "11-history" };
		for (int i = 0; i < names.length; i++) {
			pager.setCurrentPage(i, false);
			screenshot(pages, names[i]);
		}
		// A long press on the weight graph's point shows its date and tip.
		pager.setCurrentPage(1, false);
		draw(pages);
		View decor = pages.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 74, 198, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		screenshot(pages, "12-long-press");
		decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 74, 198, 0));
		service.destroy();
	}
}
