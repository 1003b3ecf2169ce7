/*
 * Opens AtLX on a default phone configuration and on a 600dp-wide one, checking the layout flag
 * and the starting unit, count and spinner selection.
 */
package com.veltemex.lightsensor;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AtLXTest {

	private void assertOpens(boolean wide) {
		AtLX activity = Robolectric.buildActivity(AtLX.class).setup().get();
		// is7inch is private and read by reflection, so renaming it breaks this test.
		assertEquals(wide, ReflectionHelpers.getField(activity, "is7inch"));
		assertEquals("lux", ((TextView) activity.findViewById(R.id.atlx_tv_unit)).getText().toString());
		assertEquals(activity.getResources().getStringArray(R.array.atlx_maxcount_array)[0],
				((TextView) activity.findViewById(R.id.atlx_tv_maxcount)).getText().toString());
		assertEquals(0, ((Spinner) activity.findViewById(R.id.atlx_unit_spinner)).getSelectedItemPosition());
	}

	@Test
	public void opensOnPhone() {
		assertOpens(false);
	}

	/**
	 * The w600dp qualifier is what the test expects to set is7inch to true.
	 */
	@Test
	@Config(qualifiers = "w600dp-h960dp")
	public void opensOnWideScreen() {
		assertOpens(true);
	}
}
