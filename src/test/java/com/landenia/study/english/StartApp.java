/*
 * The loop handles one activity at a time: each built activity's next started intent becomes the
 * next one to build, until one starts nothing. GraphicsMode NATIVE makes the draw produce real
 * pixels.
 */
package com.landenia.study.english;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as a launcher does, follows the activity it opens first and
 * saves the screen shown to target/screen.png. Not part of the tests: README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(BuildConfig.class.getPackage().getName());
		Activity shown = null;
		while (intent != null) {
			// Class.forName with asSubclass turns the component name into an Activity class, and
			// throws if that class is not an Activity.
			Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(next, intent).setup().get();
			// An activity that finishes at once, such as a main page handing over to the guide, is
			// passed through without being captured.
			if (!activity.isFinishing()) {
				shown = activity;
			}
			intent = shadowOf(activity).getNextStartedActivity();
		}
		View screen = shown.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// target is resolved against the working directory and must already exist there;
		// try-with-resources closes the stream even if compress fails.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen of " + shown.getClass().getName() + " saved to target/screen.png");
	}
}
