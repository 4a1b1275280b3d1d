package com.brametro.ernaerunginspektor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start here, where Robolectric is the host: starts the launcher screen as Android
 * would and writes a picture of it to target/start.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		// setup() runs create, start, resume and visible, so the view tree is laid out and has a
		// size.
		Activity activity = Robolectric.buildActivity(Meal_Activity_Group.class).setup().get();
		savePicture(activity, new File("target/start.png"));
	}

	static void savePicture(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The qualifiers give 360x640 dp at xhdpi (two pixels per dp), which is 720x1280 pixels.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// NATIVE graphics mode is what makes this draw real pixels into the bitmap.
		root.draw(new Canvas(b));
		// The target folder must exist; otherwise FileOutputStream throws FileNotFoundException.
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
