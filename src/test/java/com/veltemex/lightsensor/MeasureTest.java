/*
 * Drives AtLX's measuring cycle through its switch, reset and info buttons and its two spinners,
 * feeding light readings through the shadow sensor manager and reading back the text views. A run
 * starts with the switch and shows each reading and the count taken. It ends either after the
 * chosen count or on a second press, then shows the average of the readings it took.
 */
package com.veltemex.lightsensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MeasureTest {
	private ShadowSensorManager sensors;
	private ActivityController<AtLX> controller;
	private AtLX activity;
	private Sensor light;

	@Before
	public void setUp() {
		sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
		controller = Robolectric.buildActivity(AtLX.class).setup();
		activity = controller.get();
		// Reset while stopped zeroes the lux and count displays, so each test starts from zero.
		click(R.id.atlx_btn_reset);
	}

	/**
	 * No light sensor exists by default. Tests that measure add one first, and without it the
	 * switch does nothing.
	 */
	private void addLight() {
		light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
		sensors.addSensor(light);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void select(int spinnerId, int position) {
		((Spinner) activity.findViewById(spinnerId)).setSelection(position);
		// Idling the main looper lets the selection's pending callback run before the test reads
		// the display.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void read(float lux) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[] { lux }).build());
	}

	private void assertMeasuring(boolean measuring) {
		// Measuring means the activity is a registered sensor listener, both spinners are disabled
		// and the switch shows the stop icon.
		assertEquals(measuring, sensors.hasListener(activity));
		assertEquals(!measuring, activity.findViewById(R.id.atlx_unit_spinner).isEnabled());
		assertEquals(!measuring, activity.findViewById(R.id.atlx_max_spinner).isEnabled());
		int image = shadowOf(((ImageButton) activity.findViewById(R.id.atlx_imageButton_switch)).getDrawable()).getCreatedFromResId();
		assertEquals(measuring ? R.drawable.ic_action_stop : R.drawable.ic_action_play, image);
	}

	@Test
	public void measuresUntilCountThenShowsAverage() {
		addLight();
		click(R.id.atlx_imageButton_switch);
		assertMeasuring(true);
		for (int i = 1; i <= 5; i++) {
			read(i * 10.04f);
			assertEquals(String.valueOf(i), text(R.id.atlx_tv_counting));
		}
		// The readings run from 10.04 to 50.2, and while the run is going the display shows the
		// latest reading, not the average.
		assertEquals("50.2", text(R.id.atlx_tv_lux));
		assertMeasuring(true);
		read(999);
		// The sixth reading ends the run and is not averaged: (10.04+20.08+30.12+40.16+50.2)/5 =
		// 150.6/5 = 30.12, shown as 30.1.
		assertEquals("30.1", text(R.id.atlx_tv_lux));
		assertMeasuring(false);
	}

	@Test
	public void pressingAgainStopsEarly() {
		addLight();
		click(R.id.atlx_imageButton_switch);
		read(50);
		read(50);
		click(R.id.atlx_imageButton_switch);
		assertMeasuring(false);
		// Stopping after two readings of 50 averages only those two.
		assertEquals("50.0", text(R.id.atlx_tv_lux));
		select(R.id.atlx_max_spinner, 1);
		click(R.id.atlx_imageButton_switch);
		read(30);
		click(R.id.atlx_imageButton_switch);
		// The new run's average holds only its own reading, not the earlier 50s.
		assertEquals("30.0", text(R.id.atlx_tv_lux));
	}

	@Test
	public void noLightSensorDoesNothing() {
		click(R.id.atlx_imageButton_switch);
		assertMeasuring(false);
	}

	@Test
	public void fcConvertsReadings() {
		addLight();
		select(R.id.atlx_unit_spinner, 1);
		assertEquals("fc", text(R.id.atlx_tv_unit));
		click(R.id.atlx_imageButton_switch);
		read(100);
		// 100 lux is about 9.29 foot-candles, shown as 9.3.
		assertEquals("9.3", text(R.id.atlx_tv_lux));
		click(R.id.atlx_imageButton_switch);
	}

	@Test
	public void countSpinnerSetsNumberOfReadings() {
		addLight();
		select(R.id.atlx_max_spinner, 1);
		assertEquals("10", text(R.id.atlx_tv_maxcount));
		click(R.id.atlx_imageButton_switch);
		for (int i = 0; i < 10; i++)
			read(1);
		// With a count of 10, ten readings keep the run going and the eleventh ends it.
		assertMeasuring(true);
		read(1);
		assertMeasuring(false);
	}

	@Test
	public void resetZeroesOnlyWhileStopped() {
		addLight();
		click(R.id.atlx_imageButton_switch);
		read(80);
		click(R.id.atlx_btn_reset);
		// Reset while measuring leaves the count at 1.
		assertEquals("1", text(R.id.atlx_tv_counting));
		click(R.id.atlx_imageButton_switch);
		click(R.id.atlx_btn_reset);
		assertEquals("0", text(R.id.atlx_tv_lux));
		assertEquals("0", text(R.id.atlx_tv_counting));
		click(R.id.atlx_imageButton_switch);
		read(40);
		click(R.id.atlx_imageButton_switch);
		assertEquals("40.0", text(R.id.atlx_tv_lux));
	}

	@Test
	public void sensorInfoShowsTheLightSensor() {
		addLight();
		shadowOf(light).setName("Light");
		shadowOf(light).setMaximumRange(1000f);
		// The vendor is written straight into the Sensor's private field.
		ReflectionHelpers.setField(light, "mVendor", "Veltemex");
		click(R.id.atlx_btn_info);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.SensorInfo), shadowOf(dialog).getTitle().toString());
		assertEquals("Light", ((TextView) dialog.findViewById(R.id.dialog_tv_name_summary)).getText().toString());
		assertEquals("Veltemex", ((TextView) dialog.findViewById(R.id.dialog_tv_vendor_summary)).getText().toString());
		// The maximum range shows as a float string.
		assertEquals("1000.0", ((TextView) dialog.findViewById(R.id.dialog_tv_range_summary)).getText().toString());
		dialog.findViewById(R.id.dialog_btn_ok).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void pausingStopsListening() {
		addLight();
		click(R.id.atlx_imageButton_switch);
		controller.pause();
		// Pausing unregisters the listener even though the run was not stopped.
		assertFalse(sensors.hasListener(activity));
		controller.resume();
		click(R.id.atlx_imageButton_switch);
	}
}
