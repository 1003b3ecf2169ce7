/*
 * Runs AtLX under Robolectric with a light sensor present, prints the text or selection of each
 * text view and spinner in its view tree, and renders the window to a PNG. It asserts nothing: the
 * printed lines and the image are its output.
 */
package com.veltemex.lightsensor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;

/*
 * The start, not a test: opens AtLX as a launcher tap would, with a light sensor,
 * prints what the screen shows and draws the window to target/atlx.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AtLXStart {

	@Test
	public void start() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The sensor is registered before the activity is built, so it exists when the activity
		// sets up.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
		View window = Robolectric.buildActivity(AtLX.class).setup().get().getWindow().getDecorView();
		print(window);

		// The bitmap is sized to the laid-out window, and native graphics mode makes draw() paint
		// real pixels into it.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/atlx.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window drawn to target/atlx.png");
	}

	private static void print(View view) {
		String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
		// Spinner is checked before ViewGroup because a spinner is itself a view group, so its
		// selection is printed instead of its item views.
		if (view instanceof TextView)
			System.out.println(name + ": " + ((TextView) view).getText());
		else if (view instanceof Spinner)
			System.out.println(name + ": " + ((Spinner) view).getSelectedItem());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
