/*
 * Validates feedback form input and submits it to a feedback server. The constructor caches the
 * input-method manager and the app's version code and name. The check methods use the manager to
 * hide the keyboard, and submitFeedback sends the version values as form fields. submitFeedback
 * queues a form-encoded request through the shared HttpManager and reports the outcome by posting
 * empty messages with integer codes to the handler passed in. Device details are DES-encrypted and
 * Base64-encoded into one field.
 */
package app.feedback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cs.bd.commerce.util.Machine;
import com.cs.statistic.StatisticsManager;
import com.cs.utils.net.IConnectListener;
import com.cs.utils.net.request.THttpRequest;
import com.cs.utils.net.response.IResponse;
import com.hd.wallpaper.backgrounds.TorveTecApplication;
import com.hd.wallpaper.backgrounds.R;

import app.util.DesCrypto;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.HttpResponse;

public class FeedbackHelper {

	/**
	 * Static and public, so every instance encrypts device info with the same key.
	 */
	public static String desKey = "DES_KEY_PLACEHOLDER";

	public Handler handler;

	public Context context;

	public InputMethodManager imm;

	/**
	 * versionCode stays 0 and versionName stays null if the package lookup fails.
	 */
	public int versionCode;

	public String versionName;


	public FeedbackHelper(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
		initPackageInfo();
	}

	public final void initPackageInfo() {
		// Both check methods call hideSoftInputFromWindow on imm, so it must be set here before
		// either runs.
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			if (pi != null) {
				versionCode = pi.versionCode;
				versionName = pi.versionName;
			}
		} catch (PackageManager.NameNotFoundException e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Returns true only for a non-empty, untrimmed string matching the Machine.compileEmailAddress
	 * pattern. On failure the tips view shows the empty or invalid message; on success it is
	 * hidden.
	 */
	public boolean checkEmail(EditText editEmail, TextView emailtips) {
		imm.hideSoftInputFromWindow(editEmail.getWindowToken(), 0);
		String email = editEmail.getText().toString();
		if (TextUtils.isEmpty(email)) {
			emailtips.setText(R.string.feedback_email_tips);
			emailtips.setVisibility(View.VISIBLE);
			return false;
		} else {
			if (isEmailValid(email)) {
				emailtips.setVisibility(View.GONE);
				return true;
			} else {
				emailtips.setText(R.string.feedback_email_error_tips);
				emailtips.setVisibility(View.VISIBLE);
				return false;
			}

		}

	}

	public static boolean isEmailValid(String email) {
		return Machine.compileEmailAddress().matcher(email).matches();
	}

	public boolean checkDescription(EditText editDescription, TextView descriptiontips) {
		imm.hideSoftInputFromWindow(editDescription.getWindowToken(), 0);
		String description = editDescription.getText().toString().trim();
		// The minimum is 20 chars, halved to 10 if any char encodes to 3 bytes in the default
		// charset (UTF-8 on Android, which covers most CJK text). Example: 12 CJK chars pass (12
		// >= 10), while 12 Latin letters fail (12 < 20).
		int unit = 1;
		for (int i = 0; i < description.length(); i++) {
			String temp = description.substring(i, i + 1);
			int l = temp.getBytes().length;
			if (l == 3) {
				unit = 2;
				break;
			}
		}
		if (TextUtils.isEmpty(description)) {
			descriptiontips.setText(R.string.feedback_description_tips);
			descriptiontips.setVisibility(View.VISIBLE);
			return false;
		} else if (description.length() < 20 / unit) {
			descriptiontips.setText(R.string.feedback_more_words);
			descriptiontips.setVisibility(View.VISIBLE);
			return false;
		} else {
			descriptiontips.setVisibility(View.GONE);
			return true;
		}
	}

	public void submitFeedback(final String detail, String contact, String type, String adatas,
			final String commonproblem) throws IllegalArgumentException, URISyntaxException {
		// When the network check fails, message 3 is posted and no request is built. Otherwise the
		// result arrives later through the listener.
		if (!Machine.isNetworkOK(context)) {
			handler.sendEmptyMessage(3);
			return;
		}
		THttpRequest request = new THttpRequest("https://feedback.example/userfeedback/interface/clientfeedbackdes.jsp",
				new IConnectListener() {

					@Override
					public void onException(THttpRequest arg0, HttpResponse arg1, int errorCode) {
						// Error codes 11 and 12 post message 2, and any other code posts 0. The
						// two-argument overload forwards here with a null response.
						if (12 == errorCode || 11 == errorCode) {
							handler.sendEmptyMessage(2);
						} else {
							handler.sendEmptyMessage(0);
						}
					}

					@Override
					public void onException(THttpRequest arg0, int errorCode) {
						onException(arg0, null, errorCode);
					}

					@Override
					public void onFinish(THttpRequest arg0, IResponse response) {
						Object object = response.getResponse();
						// A null or non-byte[] response posts no message at all. A trimmed body of
						// "1" posts 1, and any other body posts 0.
						if (null != object && object instanceof byte[]) {
							String resultStr = new String((byte[]) object).trim();
							if ("1".equals(resultStr)) {
								// 成功
								handler.sendEmptyMessage(1);
							} else {
								// 失败
								handler.sendEmptyMessage(0);
							}

						}
					}

					@Override
					public void onStart(THttpRequest arg0) {

					}
				});
		request.setProtocol(1);

		HashMap<String, String> paramMap = new HashMap<String, String>();

		paramMap.put("pid", "PRODUCT_ID_PLACEHOLDER");
		paramMap.put("contact", contact);
		paramMap.put("versionname", versionName);
		paramMap.put("versioncode", "" + versionCode);

		paramMap.put("type", type);

		paramMap.put("adatas", adatas);
		paramMap.put("detail", detail);
		String tmp = "";
		// If encryption throws, the stack trace is printed and devinfo is left out of the form,
		// but the request is still sent.
		try {
			tmp = buildDeviceInfo(context);
			// The encrypted bytes are Base64-encoded URL-safe, with no wrapping or padding, so the
			// field contains no +, /, = or newline characters.
			tmp = new String(Base64.encode(DesCrypto.desEncrypt(tmp.getBytes(),
					DesCrypto.truncateTo8Bytes(desKey.getBytes())), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),
					"UTF-8");
			paramMap.put("devinfo", tmp);
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		} catch (NoSuchAlgorithmException e2) {
			e2.printStackTrace();
		} catch (NoSuchPaddingException e2) {
			e2.printStackTrace();
		} catch (InvalidKeyException e2) {
			e2.printStackTrace();
		} catch (IllegalBlockSizeException e2) {
			e2.printStackTrace();
		} catch (BadPaddingException e2) {
			e2.printStackTrace();
		}

		paramMap.put("commonproblem", commonproblem);
		request.setParamMap(paramMap);
		request.addHeader("Content-Type", "application/x-www-form-urlencoded");
		// The request is only queued here; the listener above runs when HttpManager's adapter
		// completes it.
		HttpManager.getInstance(context).addRequest(request);
	}

	/**
	 * Builds newline-prefixed key=value lines, so the result starts with a newline. The lines hold
	 * Build fields, display density, package name, max heap, statistics user id and the
	 * lower-cased country.
	 */
	public static String buildDeviceInfo(Context mContext) {
		StringBuffer str = new StringBuffer();
		str.append("\n" + "Product=" + Build.PRODUCT);
		str.append("\n" + "PhoneModel=" + Build.MODEL);
		str.append("\n" + "ROM=" + Build.DISPLAY);
		str.append("\n" + "Board=" + Build.BOARD);
		str.append("\n" + "Device=" + Build.DEVICE);
		str.append("\n" + "Density=" + mContext.getResources().getDisplayMetrics().density);
		str.append("\n"  + "PackageName=" + mContext.getPackageName());
		str.append("\n"  + "AndroidVersion=" + Build.VERSION.RELEASE);
		// Integer division truncates to whole MB. Example: a maxMemory of 200,000,000 bytes gives
		// 195312 KB and then 190, so the line reads "Rom App Heap Size=190MB".
		str.append("\n" + "Rom App Heap Size=" + Integer.toString((int)(Runtime.getRuntime().maxMemory()/1024/1024)) + "MB");
		str.append("\n" + "Goid=" + StatisticsManager.getUserId(TorveTecApplication.sContext));
		str.append("\n" + "Country=" + Machine.getCountry(mContext).toLowerCase());
		return str.toString();
	}

}
