/*
 * postJSON and post hand a finished body to execute, while upload builds a multipart body itself;
 * each queues one task on the shared pool, and that task calls request. request opens one
 * HttpURLConnection, writes the body and posts onSuccess or onFailure through a Handler on the
 * main looper. Any exception on the pool thread goes through failure, which also posts to the main
 * looper. charsetOf picks the charset for decoding the reply, and readAll and readFile hold whole
 * streams in memory.
 */
package cc.selderix.utils.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * HTTP requests run on a small thread pool. The callback always runs on the main thread:
 * onSuccess with the response body as text in {@code result}, onFailure when the request fails
 * to connect or read, or the server answers with a status of 400 or above. Nothing is thrown to
 * the caller for a network failure.
 */
public class HttpHelper {

	private static final int CONNECT_TIMEOUT = 15 * 1000;

	private static final int READ_TIMEOUT = 30 * 1000;

	private static final String CHARSET = "UTF-8";

	/**
	 * Three worker threads, so at most three requests run at once and the others wait in the
	 * pool's queue; daemon threads do not keep the process alive on their own.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "HttpHelper");
					thread.setDaemon(true);
					return thread;
				}
			});

	/** POST请求, 请求体为JSON (UTF-8) */
	public static void postJSON(String url, String json, RequestCallBack<String> callBack)
			throws UnsupportedEncodingException {
		// Encoding runs on the calling thread before any task is queued, so a null json throws
		// NullPointerException to the caller instead of reaching onFailure.
		byte[] body = json.getBytes(CHARSET);
		execute(url, "application/json; charset=utf-8", body, callBack);
	}

	/** POST请求, 请求体为空 */
	public static void post(String url, RequestCallBack<String> callBack) {
		// The null content type leaves the Content-Type header unset, and the empty array makes
		// the fixed length 0.
		execute(url, null, new byte[0], callBack);
	}

	/**
	 * POST multipart/form-data with two parts: the text part "json" holding the request JSON and
	 * the file part "file" holding the file at filePath.
	 */
	public static void upload(final String url, final String filePath, final String json,
			final RequestCallBack<String> callBack) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Boundary built from the current time; each delimiter line below is "--" plus
					// this value, and the body must not contain it.
					String boundary = "----HttpHelper" + System.currentTimeMillis();
					File file = new File(filePath);
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					String jsonPart = "--" + boundary + "\r\n"
							+ "Content-Disposition: form-data; name=\"json\"\r\n"
							+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
							+ json + "\r\n";
					body.write(jsonPart.getBytes(CHARSET));
					String fileHead = "--" + boundary + "\r\n"
							+ "Content-Disposition: form-data; name=\"file\"; filename=\""
							+ file.getName() + "\"\r\n"
							+ "Content-Type: application/octet-stream\r\n\r\n";
					body.write(fileHead.getBytes(CHARSET));
					// The whole file is read into memory; a missing or unreadable file throws here
					// and ends in onFailure before any connection is opened.
					body.write(readFile(file));
					// The closing delimiter has "--" after the boundary and ends the multipart
					// body.
					body.write(("\r\n--" + boundary + "--\r\n").getBytes(CHARSET));
					request(url, "multipart/form-data; boundary=" + boundary,
							body.toByteArray(), callBack);
				} catch (Exception e) {
					// Also catches the IOException from request, e.g. a connect timeout after 15
					// s, so this path reports every failure to the callback.
					failure(callBack, e);
				}
			}
		});
	}

	private static void execute(final String url, final String contentType, final byte[] body,
			final RequestCallBack<String> callBack) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					request(url, contentType, body, callBack);
				} catch (Exception e) {
					failure(callBack, e);
				}
			}
		});
	}

	/** Sends the request on the calling (background) thread and posts the result. */
	private static void request(String url, String contentType, byte[] body,
			final RequestCallBack<String> callBack) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			if (contentType != null) {
				conn.setRequestProperty("Content-Type", contentType);
			}
			// Sends a Content-Length of exactly body.length and streams without buffering; writing
			// a different number of bytes makes the write or close fail.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			int code = conn.getResponseCode();
			// The error stream is not read: a 404 with reason "Not Found" gives HttpException("404
			// Not Found") and msg "Not Found"; with no reason, msg is "HTTP 404".
			if (code >= 400) {
				String reason = conn.getResponseMessage();
				final String msg = reason != null ? reason : "HTTP " + code;
				final HttpException error = new HttpException(code + " " + msg);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callBack.onFailure(error, msg);
					}
				});
				// Returning here still runs the outer finally, which disconnects.
				return;
			}
			InputStream in = conn.getInputStream();
			final String text;
			try {
				// The whole body is read first, then decoded with the charset from the response's
				// Content-Type.
				text = new String(readAll(in), charsetOf(conn.getContentType()));
			} finally {
				in.close();
			}
			// text is final so the posted Runnable can capture it; onSuccess runs on the main
			// thread after this method has returned.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callBack.onSuccess(new ResponseInfo<String>(text));
				}
			});
		} finally {
			conn.disconnect();
		}
	}

	private static void failure(final RequestCallBack<String> callBack, Exception e) {
		final HttpException error = new HttpException(e);
		// An exception with a null message falls back to toString, so msg is never null.
		final String msg = e.getMessage() != null ? e.getMessage() : e.toString();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}

	/** The charset named in a Content-Type header, or UTF-8. */
	private static Charset charsetOf(String contentType) {
		if (contentType != null) {
			for (String param : contentType.split(";")) {
				param = param.trim();
				// Matching ignores case, but the name is cut from the original text: "text/html;
				// Charset=\"GBK\"" yields GBK once the quotes are removed and it is trimmed.
				if (param.toLowerCase().startsWith("charset=")) {
					String name = param.substring("charset=".length()).replace("\"", "").trim();
					try {
						return Charset.forName(name);
					} catch (RuntimeException e) {
						// An unknown or malformed name stops the search and falls back to UTF-8
						// instead of failing the request.
						break;
					}
				}
			}
		}
		return Charset.forName(CHARSET);
	}

	private static byte[] readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return readAll(in);
		} finally {
			in.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		// read returns -1 only at end of stream; each chunk of up to 8192 bytes is appended in
		// order.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}
}
