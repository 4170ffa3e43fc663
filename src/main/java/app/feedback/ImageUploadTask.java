/*
 * Uploads local image files one at a time and hands the collected URLs to the subclass through
 * onUploadComplete once none remain. addPaths starts the chain only when the queue was empty. Each
 * successful response stores the returned URL keyed by path and calls uploadNext again, which
 * picks the next path not yet in uploadedUrls. A failed network check, a request error or a
 * non-"1" result clears the queue and posts a handler code. Images that fail to load are recorded
 * with an empty URL and skipped.
 */
package app.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.cs.bd.commerce.util.Machine;
import com.cs.utils.net.IConnectListener;
import com.cs.utils.net.request.THttpRequest;
import com.cs.utils.net.response.IResponse;

import app.image.ImageLoader;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

abstract public class ImageUploadTask {
	public Handler handler;

	public Context context;

	public String currentPath;

	/**
	 * Maps each finished path to its URL, or to "" if encoding failed. The map is never cleared,
	 * so a path already present is skipped in later batches too.
	 */
	public HashMap<String, String> uploadedUrls = new HashMap<String, String>();

	/**
	 * Finished paths are removed lazily by prepareNextImage, so the first entry left is the one in
	 * flight.
	 */
	public List<String> pendingPaths = new ArrayList<String>();

	public ImageUploadTask(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
	}

	public void addPaths(List<String> paths) throws IllegalArgumentException, URISyntaxException {
		boolean isPendingEmpty = pendingPaths.isEmpty();
		pendingPaths.addAll(paths);
		// Only an empty queue starts uploadNext. While a chain is running, new paths are picked up
		// by it after the current upload finishes.
		if (isPendingEmpty) {
			uploadNext();
		}
	}

	public final void uploadNext() throws IllegalArgumentException, URISyntaxException {
		if (!Machine.isNetworkOK(context)) {
			handler.sendEmptyMessage(3);
			// Clearing here ends the chain without calling onUploadComplete.
			pendingPaths.clear();
			return;
		}
		// When nothing remains, prepareNextImage has already called onUploadComplete.
		if (!prepareNextImage()) {
			return;
		}
		THttpRequest request = new THttpRequest("https://feedback.example/userfeedback/interface/upload.jsp", new IConnectListener() {

			@Override
			public void onException(THttpRequest arg0, HttpResponse arg1, int errorCode) {
				if (12 == errorCode || 11 == errorCode) {
					handler.sendEmptyMessage(2);
					pendingPaths.clear();
				} else {
					handler.sendEmptyMessage(0);
					pendingPaths.clear();
				}
			}

			@Override
			public void onException(THttpRequest arg0, int errorCode) {
				onException(arg0, null, errorCode);
			}

			@Override
			public void onFinish(THttpRequest arg0, IResponse response) {
				Object object = response.getResponse();
				if (null != object && object instanceof byte[]) {
					String resultStr = new String((byte[]) object).trim();
					try {
						JSONObject json = new JSONObject(resultStr);
						String result = json.optString("result");
						if ("1".equals(result)) {
							String url = json.optString("url");
							// Storing currentPath before calling uploadNext is what lets
							// prepareNextImage move past this path.
							uploadedUrls.put(ImageUploadTask.this.currentPath, url);
							uploadNext();
						}else{
							handler.sendEmptyMessage(0);
							pendingPaths.clear();
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
						pendingPaths.clear();
					}

				}
			}

			@Override
			public void onStart(THttpRequest arg0) {

			}
		});
		request.setProtocol(1);
		HashMap<String, String> encodedMap = encodeCurrentImage();
		if(null != encodedMap){
			request.setParamMap(encodedMap);
			HttpManager.getInstance(context).addRequest(request);
		}else{
			// 位图处理出错时，则跳过此项
			uploadedUrls.put(this.currentPath, "");
			uploadNext();
		}
	}

	public final HashMap<String, String> encodeCurrentImage() {
		// The suffix is the text after the last dot. With no dot, lastIndexOf gives -1 and the
		// whole path is used; a trailing dot gives an empty suffix, which becomes "jpg".
		String surfix = currentPath.substring(currentPath.lastIndexOf(".") + 1, currentPath.length());
		if (TextUtils.isEmpty(surfix)) {
			surfix = "jpg";
		}
		try {
			System.currentTimeMillis();
			Future<Bitmap> futures =  ImageLoader.withContext(context).asBitmap().load("file://" + currentPath).submit();
			// Blocks the calling thread until the image loader has decoded the file.
			Bitmap bp = futures.get();
			if (bp == null) {
				return null;
			}
			String data = android.util.Base64.encodeToString(ImageUtils.compressToLimit(bp),
					Base64.DEFAULT);

			System.currentTimeMillis();

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("data", data);
			params.put("sufix", surfix);
			return params;
		} catch (OutOfMemoryError e2) {
			e2.printStackTrace();
			return null;
		} catch (ExecutionException e) {
			e.printStackTrace();
			return null;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return null;
		}
	}

	public final boolean prepareNextImage() {
		currentPath = null;
		if (!pendingPaths.isEmpty()) {
			Iterator<String> iterator = pendingPaths.iterator();
			while (iterator.hasNext()) {
				String item = iterator.next();
				if (!uploadedUrls.containsKey(item)) {
					currentPath = item;
					break;
				} else {
					iterator.remove();
				}
			}
		}
		if (TextUtils.isEmpty(currentPath)) {
			// URLs are joined with "|" in HashMap key order, not in the order the paths were
			// added, and the leading separator is then removed. With no entries the result is an
			// empty string.
			StringBuilder imgUrls = new StringBuilder();
			Set<String> keys = uploadedUrls.keySet();
			if (!keys.isEmpty()) {
				Iterator<String> iterator_url = keys.iterator();
				while (iterator_url.hasNext()) {
					String key = iterator_url.next();
					String imgUrl = uploadedUrls.get(key);
					imgUrls.append("|").append(imgUrl);
				}
				if(imgUrls.length() > 0){
					imgUrls.deleteCharAt(0);
				}
			}
			onUploadComplete(imgUrls.toString());
			return false;
		}
		return true;
	}

	abstract public void onUploadComplete(String imgUrls);
}
