// Stand-in for the app store's billing service (IInAppBillingService, which anjlab's BillingProcessor binds to):
// every buy flow comes back unpaid (cancelled, no purchase data); a purchase is owned only after a test's own
// markPaid call. It makes no signature.
package com.cynotra.durak.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.android.vending.billing.IInAppBillingService;
import com.cynotra.durak.api.client.model.StoreItem;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInBilling extends IInAppBillingService.Stub {
	private static final String FLOW = "com.cynotra.durak.standin.BILLING_FLOW";
	/** Product id to price: the store's products. */
	public final Map<String, String> products = new LinkedHashMap<>();
	/** Paid and not yet consumed purchases: purchase token to purchase data. */
	public final Map<String, String> paid = Collections.synchronizedMap(new LinkedHashMap<>());
	private final Application app;
	private StandInServer.World world;

	private StandInBilling(Application app) {
		this.app = app;
	}

	public static StandInBilling register(Application app) {
		StandInBilling billing = new StandInBilling(app);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), billing);
		app.registerReceiver(new BroadcastReceiver() {
			@Override public void onReceive(Context context, Intent intent) {
				// The buy screen closes without payment: the flow returns to the activity that started it.
				for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
					ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
					if (request != null)
						shadowOf(activity).internalCallDispatchActivityResult(null, request.requestCode, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
				}
			}
		}, new IntentFilter(FLOW), Context.RECEIVER_NOT_EXPORTED);
		return billing;
	}

	/** Lists the world's store items and premium; paid tokens also become the server's confirmed ones. */
	public static StandInBilling register(Application app, StandInServer.World world) {
		StandInBilling billing = register(app);
		billing.world = world;
		synchronized (world) {
			for (StoreItem item : world.storeItems) billing.products.put(item.productId, item.price);
			billing.products.put(world.premium.productId, null);
		}
		return billing;
	}

	/** The test's own call: the user paid for productId; returns the purchase data the store would report. */
	public String markPaid(String productId, String purchaseToken) {
		String data = json("packageName", app.getPackageName(), "productId", productId, "purchaseTime",
				System.currentTimeMillis(), "purchaseState", 0, "purchaseToken", purchaseToken);
		paid.put(purchaseToken, data);
		if (world != null) synchronized (world) { world.paidTokens.add(purchaseToken); }
		return data;
	}

	@Override public int isBillingSupported(int apiVersion, String packageName, String type) {
		// Supported for every API version and type, where Google Play answers 3 for ones it lacks.
		return 0;
	}

	@Override public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
		ArrayList<String> details = new ArrayList<>();
		for (String id : skus.getStringArrayList("ITEM_ID_LIST"))
			if (products.containsKey(id)) details.add(json("productId", id, "type", type, "price", products.get(id)));
		Bundle answer = answer(0);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	@Override public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
		// Answers 4, ITEM_UNAVAILABLE, for an unknown product.
		if (!products.containsKey(sku)) return answer(4);
		Bundle answer = answer(0);
		answer.putParcelable("BUY_INTENT", PendingIntent.getBroadcast(app, 0,
				new Intent(FLOW).setPackage(app.getPackageName()), PendingIntent.FLAG_IMMUTABLE));
		return answer;
	}

	@Override public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle answer = answer(0);
		synchronized (paid) {
			// Only the data list is returned. Google Play also returns item and signature lists,
			// which this stub leaves out.
			answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", "inapp".equals(type) ? new ArrayList<>(paid.values()) : new ArrayList<>());
		}
		return answer;
	}

	@Override public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		// 8 is ITEM_NOT_OWNED, Google Play's code for a token not held.
		return paid.remove(purchaseToken) != null ? 0 : 8;
	}

	// Not offered (BILLING_UNAVAILABLE): nothing in the app asks for them.
	@Override public int stub(int apiVersion, String packageName, String type) { return 3; }
	@Override public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, java.util.List<String> oldSkus, String newSku, String type, String payload) { return answer(3); }
	@Override public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String payload, Bundle extraParams) { return answer(3); }
	@Override public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) { return answer(3); }
	@Override public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) { return 3; }

	private static Bundle answer(int code) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", code);
		return answer;
	}

	private static String json(Object... pairs) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
		return new JSONObject(map).toString();
	}
}
