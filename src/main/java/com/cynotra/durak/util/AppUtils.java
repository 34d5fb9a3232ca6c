/*
 * Static helpers used across the app: a network check, link, share, rate and feedback intents,
 * date and duration formatting, bitmap drawing, hashing, query-string parsing and layout weight.
 * Several reach the application through DurakApp.getInstance() rather than through a passed
 * context. Helpers that start activities from the application context add FLAG_ACTIVITY_NEW_TASK,
 * as a non-activity context requires. Plural labels, month names and market URLs come from app
 * resources.
 */
package com.cynotra.durak.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cynotra.durak.DurakApp;
import com.cynotra.durak.R;
import com.cynotra.durak.analytics.Analytics;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lib.device.info.core.DeviceInfo;

public class AppUtils {

	/**
	 * Both patterns use the device's default locale and time zone.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");

	public static boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) DurakApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network, or one that is not yet connected, both count as offline.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();

	}

	public static void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK is needed because the application context, not an activity, starts this intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		DurakApp.getInstance().startActivity(intent);
	}

	public static String getBuildDate() {
		// fixed build timestamp
		return dateFormat.format(1507060466383L);
	}

	public static String formatDateTime(long millis) {
		// millis is milliseconds since the epoch, shown in the device's time zone.
		return dateTimeFormat.format(millis);
	}

	/**
	 * Slash-separated fields in a fixed order; a parser on the other side depends on that order,
	 * so insert new fields only at the end. The access token stays out: the text goes into e-mail.
	 */
	public static String buildUserAgent() {
		DeviceInfo deviceInfo = new DeviceInfo(DurakApp.getInstance());
		// version name, version code, build date and device details
		return "2.0" + "/35" + "/" + getBuildDate()
				+ "/" + deviceInfo.getManufacturer()
				+ "/" + deviceInfo.getModel()
				+ "/" + deviceInfo.getOsVersion()
				+ "/" + deviceInfo.getSdkVersion()
				+ "/" + deviceInfo.getLanguage()
				+ "/" + deviceInfo.getScreenSize();
	}

	/**
	 * The user agent follows the blank lines left for the user's own text; a missing mail app is
	 * reported with a toast instead of an exception.
	 */
	public static void sendFeedbackEmail(Context context) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { context.getString(R.string.feedback_mail) });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_title) + " feedback");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n=====SYSTEM=====\n" + buildUserAgent());
		try {
			context.startActivity(Intent.createChooser(emailIntent, "Send feedback..."));
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * from becomes part of the analytics event name, and the shared text puts the description and
	 * the market URL on separate lines.
	 */
	public static void shareApp(String  description, String marketUrl, String from) {
		Analytics.logEvent("share_app_from_" + from);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, DurakApp.getInstance().getString(R.string.app_title));
		shareIntent.putExtra(Intent.EXTRA_TEXT, description + "\n" + marketUrl);
		DurakApp.getInstance().startActivity(Intent.createChooser(shareIntent, DurakApp.getInstance().getString(R.string.share)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void rateApp(String from) {
		Analytics.logEvent("rate_app_from_" + from);
		// Passes the store URL as the address and the shareable market URL as the fallback.
		openMarketPage(DurakApp.getInstance(), DurakApp.getInstance().getString(R.string.app_market_url), DurakApp.getInstance().getString(R.string.app_market_url_to_share));
	}

	/**
	 * Looks among the activities that resolve the address for one in package com.android.vending
	 * and starts it directly. If none belongs to that package, the fallback address is opened with
	 * a plain view intent instead.
	 */
	public static void openMarketPage(Context context, String address, String fallbackAddress) {
		Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
		boolean marketFound = false;

		final List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(rateIntent, 0);
		for (ResolveInfo otherApp: otherApps) {
			if (otherApp.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {

				ActivityInfo otherAppActivity = otherApp.activityInfo;
				ComponentName componentName = new ComponentName(
						otherAppActivity.applicationInfo.packageName,
						otherAppActivity.name
				);
				// These flags open the store in its own task and clear activities above the target
				// if that task already holds it.
				rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
						Intent.FLAG_ACTIVITY_CLEAR_TOP);

				rateIntent.setComponent(componentName);
				context.startActivity(rateIntent);
				marketFound = true;
				break;
			}
		}

		if (!marketFound) {
			Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackAddress));
			webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(webIntent);
		}
	}

	public static Bitmap drawableToBitmap(int resId) {
		Drawable drawable = AppCompatDrawableManager.get().getDrawable(DurakApp.getInstance(), resId);
		// Before Lollipop the drawable is wrapped and mutated so that drawing it does not change
		// state shared with other users of the same resource.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) drawable = DrawableCompat.wrap(drawable).mutate();
		// The bitmap takes the drawable's intrinsic size, so resId must name a drawable with a
		// positive intrinsic width and height.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
		Matrix matrix = new Matrix();
		// Rotates about the origin; the new bitmap is sized to the rotated bounds, e.g. 100×50 at
		// 90 degrees gives 50×100, and filtering smooths the edges.
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
				matrix, true);
	}

	/**
	 * Scales the source to width×height first, so rectF covers the bitmap exactly. roundDpPx is
	 * the corner radius in pixels.
	 */
	public static Bitmap makeRoundedBitmap(Bitmap bitmap, int width, int height, float roundDpPx) {
		bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);

		paint.setColor(color);

		//rect for the roundRect
		RectF rectF = new RectF();
		rectF.set(0, 0, width, height);

		//paint background
		paint.setColor(Color.GRAY);
		canvas.drawRoundRect(rectF, roundDpPx, roundDpPx, paint);
		// The grey round rect acts as a mask: with SRC_IN the bitmap is kept only where the mask
		// is opaque, which leaves the corners transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		//paint the scaled bitmap
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	/**
	 * Each byte becomes two lowercase hex digits, so the 32-byte hash gives 64 characters; the
	 * method returns an empty string if the encoding or the algorithm is unavailable.
	 */
	public static String sha256Hex(String source){

		String result = "";
		try {
			MessageDigest digester = MessageDigest.getInstance("SHA-256");
			byte[] hash = digester.digest(source.getBytes("UTF-8"));

			StringBuilder hexString = new StringBuilder();
			for (int i = 0; i < hash.length; i++) {
				// The 0xff & mask turns the signed byte into 0..255, so -1 becomes ff rather than
				// ffffffff; e.g. 0x0a gives "a", which the next line pads to "0a".
				String hex = Integer.toHexString(0xff & hash[i]);
				if(hex.length() == 1) hexString.append('0');
				hexString.append(hex);
			}

			result = hexString.toString();
		} catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {}

		return result;
	}

	/**
	 * Uses the same 31-based scheme as Arrays.hashCode: a null array gives 0, an empty one gives 1
	 * and a null element adds 0. E.g. (1, null) gives 31*(31*1+1)+0 = 992.
	 */
	public static int hashAll(Object... objects) {
		int result = 0;
		if (objects != null) {
			result = 1;
			for (Object element : objects) {
				result = 31 * result + (element == null ? 0 : element.hashCode());
			}
		}
		return result;
	}

	/**
	 * duration is in milliseconds and is split into days, hours, minutes and seconds by removing
	 * each whole unit in turn. Minutes show only below one day and seconds only below ten minutes.
	 * E.g. 90 061 000 ms is 1 day, 1 hour, 1 minute and 1 second and prints only the day and hour
	 * parts, while a negative value prints zero minutes and zero seconds.
	 */
	public static String formatDuration(int duration) {
		int days = nonNegative(duration / (24 * 3600 * 1000));
		duration -= days * (24 * 3600 * 1000);

		int hours = nonNegative(duration / (3600 * 1000));
		duration -= hours * (3600 * 1000);

		int minutes = nonNegative(duration / (60 * 1000));
		duration -= minutes * (60 * 1000);

		int seconds = nonNegative(duration / (1000));

		String text = "";
		if (days > 0) {
			text += DurakApp.getInstance().getResources().getQuantityString(R.plurals.days_plurals, days, days) + " ";
		}
		if (hours > 0) {
			text += DurakApp.getInstance().getResources().getQuantityString(R.plurals.hours_plurals, hours, hours) + " ";
		}
		if (days == 0) {
			text += DurakApp.getInstance().getResources().getQuantityString(R.plurals.minutes_plurals, minutes, minutes) + " ";
		}
		if (days == 0 && hours == 0 && minutes < 10) {
			text += DurakApp.getInstance().getResources().getQuantityString(R.plurals.seconds_plurals, seconds, seconds);
		}

		return text.trim();
	}

	private static int nonNegative(int value) {
		return value < 0 ? 0 : value;
	}

	public static String currentYear() {
		return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
	}

	public static String currentMonthName() {
		String[] months = DurakApp.getInstance().getResources().getStringArray(R.array.months);
		// Calendar.MONTH is zero-based, so January reads index 0 and the months array must hold
		// twelve entries.
		return months[Calendar.getInstance().get(Calendar.MONTH)];
	}

	/**
	 * Splits on & and then on the first = in each pair. Keys keep first-seen order and repeated
	 * keys collect all their values. A pair without =, or with an empty value, adds null, and a
	 * pair starting with = keeps its raw text as the key. E.g. a=1&a=2&b gives a→[1,2], b→[null].
	 * A null query or a decoding error ends parsing and returns the entries gathered so far.
	 */
	public static Map<String, List<String>> parseQuery(String query) {
		Map<String, List<String>> params = new LinkedHashMap<>();
		try {
			for (String param : query.split("&")) {
				int equalIndex = param.indexOf("=");
				String key = equalIndex > 0 ? URLDecoder.decode(param.substring(0, equalIndex), "UTF-8") : param;
				if (!params.containsKey(key)) {
					params.put(key, new LinkedList<>());
				}
				String value = equalIndex > 0 && param.length() > equalIndex + 1 ? URLDecoder.decode(param.substring(equalIndex + 1), "UTF-8") : null;
				params.get(key).add(value);
			}
		} catch (Exception ex) {}
		return params;
	}

	public static void setLayoutWeight(View view, float weight) {
		if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			((LinearLayout.LayoutParams) view.getLayoutParams()).weight = weight;
			// Setting the same params again triggers a relayout, so the new weight takes effect;
			// views without LinearLayout params are left unchanged.
			view.setLayoutParams(view.getLayoutParams());
		}
	}

}
