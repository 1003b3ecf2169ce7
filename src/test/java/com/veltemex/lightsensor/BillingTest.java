/*
 * Buys the ad-removal item through the AtLX menu against StoreBilling, checking the dialog shown
 * and the stored purchased flag for an unpaid and a paid purchase.
 */
package com.veltemex.lightsensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.android.vending.billing.StoreBilling;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	@Before
	public void setUp() {
		// StoreBilling keeps its state in static fields and the purchased flag is stored by AgSP,
		// so both are cleared so that each test starts unpaid with nothing owned.
		StoreBilling.reset();
		AgSP.clearValueFromSP(RuntimeEnvironment.getApplication(), AtLX.IS_PURCHASED);
	}

	private AtLX buyFromMenu() {
		AtLX activity = Robolectric.buildActivity(AtLX.class).setup().get();
		shadowOf(activity).clickMenuItem(R.id.atlx_action_remove_ad);
		return activity;
	}

	private String complaint() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void unpaidPurchaseFails() {
		AtLX activity = buyFromMenu();
		assertTrue(complaint().startsWith("Error purchasing: "));
		assertFalse(AgSP.getBooleanFromSP(activity, AtLX.IS_PURCHASED, false));
	}

	@Test
	public void paidPurchaseIsStoredAndOwned() {
		StoreBilling.setPays(true);
		AtLX activity = buyFromMenu();
		assertTrue(AgSP.getBooleanFromSP(activity, AtLX.IS_PURCHASED, false));

		// A second buy from a new activity finds the item already owned and says so in the dialog.
		buyFromMenu();
		assertEquals("No need! already purchased.", complaint());
	}
}
