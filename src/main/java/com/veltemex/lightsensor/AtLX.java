package com.veltemex.lightsensor;

import android.app.Activity;
import android.app.Dialog;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.veltemex.lightsensor.util.IabHelper;
import com.veltemex.lightsensor.util.IabResult;
import com.veltemex.lightsensor.util.Inventory;
import com.veltemex.lightsensor.util.Purchase;

public class AtLX extends Activity implements SensorEventListener {

	private static int count = 2;
	private static int countChanged = 0;
	private static int maxCount = 100;
	private static float LUXTOFTC = 1.0F;// 英尺烛光单位
											
	private ImageButton switchImageBtn;
	private float[] mPerTime = new float[maxCount];
	private TextView tvNumber;
	private TextView maxcount;
	private TextView counting;
	private TextView unit;
	private Sensor mLight;// 光强度对象
	private SensorManager mSensorManager;// 光强度管理者
	private Spinner unitSpinner;
	private Spinner maxcountSpinner;
	private boolean is7inch;// 是否为7寸以上屏幕
	private boolean flag = true;// 是否足够监听次数了
	private AdView adView;

	public static final String IS_PURCHASED = "havePurchased";
	boolean mIsBought;
	// (arbitrary) request code for the purchase flow
	public static final int RC_REQUEST = 10001;
	// The helper object
	IabHelper mHelper;
	// Upgrade our app item
	public static final String SKU_REMOVE_AD = "purchase_ad_free_2";
	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d("debug", "Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				UtIAB.complain(AtLX.this, "Failed to query inventory: " + result);
				return;
			}

			Log.d("debug", "Query inventory was successful.");

			/** Check for items we own. Notice that for each purchase, we check * the developer payload to see if it's correct!
			 * See verifyDeveloperPayload(). */
			// Do we have the premium upgrade?
			Purchase premiumPurchase = inventory.getPurchase(SKU_REMOVE_AD);
			mIsBought = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
		}
	};


	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d("debug", "Purchase finished: " + result + ", purchase: " + purchase);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			if (result.isFailure()) {
				UtIAB.complain(AtLX.this, "Error purchasing: " + result);
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				UtIAB.complain(AtLX.this, "Error purchasing. Authenticity verification failed.");
				return;
			}

			Log.d("debug", "Purchase successful." + purchase.getSku().toString());

			if (purchase.getSku().equals(SKU_REMOVE_AD)) {
				// bought the ad-free upgrade
				Log.d("debug", "Purchase is succeed");
				AgSP.putBooleanToSP(getApplicationContext(), IS_PURCHASED, true);
			}
		}
	};
	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d("debug", "Consumption finished. Purchase: " + purchase + ", result: " + result);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			if (result.isSuccess()) {
				Log.d("debug", "Consumption successful. Provisioning.");
				AgSP.putBooleanToSP(getApplicationContext(), IS_PURCHASED, true);
			}
			else {
				UtIAB.complain(AtLX.this, "Error while consuming: " + result);
			}

			Log.d("debug", "End consumption flow.");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化view部分相关内容
		is7inch = detectSize();

		if (is7inch) {
			setContentView(R.layout.layout_atlx7inch);
		}
		else {
			setContentView(R.layout.layout_atlx);
		}

		tvNumber = findViewById(R.id.atlx_tv_lux);
		maxcount = findViewById(R.id.atlx_tv_maxcount);
		counting = findViewById(R.id.atlx_tv_counting);
		unit = findViewById(R.id.atlx_tv_unit);

		maxcount.setText("5000");

		switchImageBtn = findViewById(R.id.atlx_imageButton_switch);
																				
		// 初始化下拉部分
		initSpinner();

		// 初始化传感器
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		// 广告
		initAd();

		initIab();
	}

	private void initIab() {
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.enableDebugLogging(BuildConfig.DEBUG);// Probably you should disable debug logging in a production application.
		Log.d("debug", "Starting setup.");

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d("debug", "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					UtIAB.complain(AtLX.this, "Problem setting up in-app billing: " + result);
					return;
				}

				// Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
				if (mHelper != null)
					mHelper.queryInventoryAsync(mGotInventoryListener);// gotInventory
			}
		});
	}

	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();
		/* TODO:
         * IMPORTANT: Verify the developer payload of this purchase. */
		return true;
	}

	private boolean detectSize() {
		final int SW7INCH = 580;// 屏幕小于580的，作为非7寸屏幕处理
		final float screenDensity;
		int displaySW;
		boolean is7inch = false;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);// 获取屏幕分辨率
		displaySW = displayMetrics.widthPixels;

		screenDensity = getResources().getDisplayMetrics().density;// 屏幕像素密度
		displaySW = (int) (displaySW / screenDensity);// 获得屏幕逻辑宽度

		if (displaySW > SW7INCH) {
			is7inch = true;
		}
		else {
			is7inch = false;
		}

		return is7inch;
	}

	private void initAd() {
		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.addTestDevice("TEST_DEVICE_ID")
			.build();
		adView.loadAd(adRequest);
	}

	private void initSpinner() {
		unitSpinner = findViewById(R.id.atlx_unit_spinner);
		maxcountSpinner = findViewById(R.id.atlx_max_spinner);
		ArrayAdapter<CharSequence> spinneradapterUnit = ArrayAdapter.createFromResource(this,
				R.array.atlx_unit_array, android.R.layout.simple_spinner_item);
		ArrayAdapter<CharSequence> spinneradapterCount = ArrayAdapter.createFromResource(this,
				R.array.atlx_maxcount_array, android.R.layout.simple_spinner_item);
		spinneradapterUnit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinneradapterCount
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		unitSpinner.setAdapter(spinneradapterUnit);
		maxcountSpinner.setAdapter(spinneradapterCount);

		// set MaxCount
		maxcountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
				// get selected item
				Object selectedItem = adapter.getItemAtPosition(position);
				switch (position) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
						initCount(selectedItem);
						break;
					default:
						maxcount.setText("100");
						maxCount = 100;
						mPerTime = new float[maxCount];
						break;
				}

			}

			private void initCount(Object selectedItem) {
				maxcount.setText(selectedItem.toString());
				maxCount = Integer.valueOf(selectedItem.toString());
				// 更新避免arrayindexoutofboundexception 麻烦
				mPerTime = new float[maxCount];
				countChanged = 0;
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				// Do nothing.

			}
		});

		// set UnitName
		unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
				switch (position) {
					case 0:
						LUXTOFTC = 1.0F;
						unit.setText("lux");
						break;
					case 1:
						// TODO: 0.0929-0.1076
						LUXTOFTC = 0.0929F;
						unit.setText("fc");
						break;
					default:
						LUXTOFTC = 1.0F;
						unit.setText("lux");
						break;
				}

			}

			public void onNothingSelected(AdapterView<?> arg0) {
				// Do nothing.

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.at_lx, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		if (item.getItemId() == R.id.atlx_action_remove_ad)
			startBuy();

		return super.onOptionsItemSelected(item);
	}

	private void startBuy() {
		if (mIsBought) {
			UtIAB.complain(AtLX.this, "No need! already purchased.");
			return;
		}
		mHelper.launchPurchaseFlow(this, SKU_REMOVE_AD, RC_REQUEST, mPurchaseFinishedListener, "");// payloadInfo
	}

	/** procedure for resuming your AdView as well as pausing and destroying it: */
	@Override
	protected void onResume() {
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
		if (mSensorManager != null) {
			// 暂停时停止光感监听
			mSensorManager.unregisterListener(AtLX.this);
		}
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;

		super.onDestroy();
	}

	// 监听某个传感器支持的精度发生改变
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// 当传感器的精度发生改变时触发
	}

	/**
	 * 传感器监听: 记录每次读数，达到设定次数后停止并显示均值
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (flag) {// 若不满足，则跳过

			if (countChanged >= maxCount) {
				flag = false;// 寄存，不让进入方法体
				countChanged = 0;// 为下次准备
				// 若满足，则停止传感器
				stopLightSensor();
			}
			else {

				mPerTime[countChanged] = event.values[0];// 光Lux 读数
				float lux = (Math.round((mPerTime[countChanged] * 10 * LUXTOFTC))) / 10f;// 转换为所选单位（除以10，保留一位小数点）
				tvNumber.setText(String.valueOf(lux));
				counting.setText(String.valueOf((countChanged + 1)));// 次数++
				countChanged++;// 次数++
			}
		}

	}

	/** 1. 点击按钮：开始、停止 */
	public void onHandleLX(View view) {
		if (count % 2 == 0) {
			if (mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null) {
				flag = true;
				startLightSensor();
			}
		}
		else {
			stopLightSensor();
		}
	}

	private void stopLightSensor() {
		count++;
		switchImageBtn.setImageResource(R.drawable.ic_action_play);// button background change

		unitSpinner.setEnabled(true);
		maxcountSpinner.setEnabled(true);// 恢复Spinner监听

		float averageLux = calLux(flag ? Arrays.copyOf(mPerTime, countChanged) : mPerTime);// 均值（提前停止时只算已读的次数）
		tvNumber.setText(String.valueOf(averageLux));

		// 若满足，则停止传感器
		if (mSensorManager != null)
			mSensorManager.unregisterListener(AtLX.this);
	}

	private void startLightSensor() {
		count++;
		switchImageBtn.setImageResource(R.drawable.ic_action_stop);// button background change

		unitSpinner.setEnabled(false);
		maxcountSpinner.setEnabled(false);// 停止Spinner监听

		// 若不满足，进行积累
		// Choose a probe, register the listener to the probe.
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mLight = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		mSensorManager.registerListener(this, mLight, SensorManager.SENSOR_DELAY_FASTEST);
	}

	// 2.计算所有读数的均值，然后转换
	private float calLux(float[] TimeArray) {
		float sum = 0f;
		for (int i = 0; i < TimeArray.length; i++) {
			sum += TimeArray[i];
		}
		return (Math.round(((sum / TimeArray.length) * 10 * LUXTOFTC))) / 10f;// 均值乘以10（为了30.55--30.6 保留1位小数点，放在那里都一样）,最后除以10
																			
	}

	/** 3. 点击重置 */
	public void onHandleReset(View view) {
		if (count % 2 == 0) {
			flag = false;// 寄存，不让进入方法体 重置
			tvNumber.setText("0");
			counting.setText("0");
			countChanged = 0;
			for (int i = 0; i < mPerTime.length; i++) {
				mPerTime[i] = 0;
			}
		}
	}

	/** 4. 显示光线传感器信息 */
	public void showSensorInfo(View view) {
		final Dialog dDetail = new Dialog(this);
		dDetail.setTitle(getResources().getString(R.string.SensorInfo));
		dDetail.setCancelable(true);
		dDetail.setContentView(R.layout.dialog_sensor_detail);

		TextView tvName = dDetail.findViewById(R.id.dialog_tv_name_summary);
		TextView tvVendor = dDetail.findViewById(R.id.dialog_tv_vendor_summary);
		TextView tvVersion = dDetail.findViewById(R.id.dialog_tv_version_summary);
		TextView tvPower = dDetail.findViewById(R.id.dialog_tv_power_summary);
		TextView tvRange = dDetail.findViewById(R.id.dialog_tv_range_summary);
		TextView tvRes = dDetail.findViewById(R.id.dialog_tv_resolution_summary);
		Button btn_OK_Properties = dDetail.findViewById(R.id.dialog_btn_ok);
		// 获取传感器管理者
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		if (mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null) {
			mLight = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);// 获取光强度传感器
			tvName.setText(mLight.getName());
			tvVendor.setText(mLight.getVendor());
			tvVersion.setText(String.valueOf(mLight.getVersion()));
			tvPower.setText(String.valueOf(mLight.getPower()));
			tvRange.setText(String.valueOf(mLight.getMaximumRange()));
			tvRes.setText(String.valueOf(mLight.getResolution()));
		}

		btn_OK_Properties.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// cancel the dialog box
				dDetail.dismiss();
			}

		});
		dDetail.show();
	}

	
}
