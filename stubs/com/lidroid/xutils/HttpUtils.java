// Stand-in for xUtils 2's HttpUtils: sends the request with Apache HttpClient off the main thread and calls back on it.
// Like Android's own HTTP stacks, it refuses a cleartext (http://) URL whose host the app's network security policy does not permit.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.security.NetworkSecurityPolicy;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/** One client per instance; the JVM property backend.url, when set, replaces scheme and host of every URL. */
public class HttpUtils {

	private final DefaultHttpClient httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
	private final HttpContext httpContext = new BasicHttpContext();

	public HttpClient getHttpClient() {
		return httpClient;
	}

	public HttpUtils configCookieStore(CookieStore cookieStore) {
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		return this;
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	public void send(HttpRequest.HttpMethod method, String url, final RequestParams params, final RequestCallBack<String> callBack) {
		String host = java.net.URI.create(url).getHost();
		if (url.startsWith("http://") && !NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(host)) {
			deliver(callBack, null, new HttpException("Cleartext HTTP traffic to " + host + " not permitted"));
			return;
		}
		// Always a POST, whatever method is passed; xUtils builds a request of the given method.
		final HttpPost request = new HttpPost(hostUrl(url));
		if (params != null) {
			request.setEntity(params.getEntity());
		}
		callBack.onStart();
		// One new thread per request, and onLoading is never called, whereas xUtils runs requests
		// on its thread pool and reports progress.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				ResponseInfo<String> info = null;
				HttpException error = null;
				try {
					HttpResponse response = httpClient.execute(request, httpContext);
					String body = EntityUtils.toString(response.getEntity(), "UTF-8");
					if (response.getStatusLine().getStatusCode() / 100 == 2) {
						info = new ResponseInfo<String>(body);
					} else {
						error = new HttpException(response.getStatusLine().toString());
					}
				} catch (Exception e) {
					error = new HttpException(e.toString());
				}
				deliver(callBack, info, error);
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	private static void deliver(final RequestCallBack<String> callBack, final ResponseInfo<String> info, final HttpException error) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (info != null) {
					callBack.onSuccess(info);
				} else {
					callBack.onFailure(error, error.getMessage());
				}
			}
		});
	}

	private static String hostUrl(String url) {
		String base = System.getProperty("backend.url");
		if (base == null) {
			return url;
		}
		int path = url.indexOf('/', url.indexOf("://") + 3);
		return base + (path < 0 ? "/" : url.substring(path));
	}
}
