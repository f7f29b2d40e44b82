/*
 * Queues POST requests on one shared daemon thread, so requests run one at a time in submission
 * order, and the daemon flag keeps the thread from holding the JVM open at exit.
 */
package com.synelix.sdk.net;

import com.synelix.sdk.core.CCPParameters;
import com.synelix.sdk.exception.CCPException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程依次执行 HTTP 请求.
 */
public class AsyncECRequestRunner {

	private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "ECRequestRunner");
		t.setDaemon(true);
		return t;
	});

	public static void requestAsyncByHttpPost(final String url, final CCPParameters params, final InnerRequestListener l) {
		sExecutor.execute(() -> {
			String body;
			try {
				body = HttpManager.doRequestPostUrl(url, params);
			} catch (CCPException e) {
				// On failure only onECRequestException runs, and the return skips onComplete; both
				// callbacks run on the worker thread, not the caller's.
				l.onECRequestException(e);
				return;
			}
			l.onComplete(body);
		});
	}
}
