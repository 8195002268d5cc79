package com.tormevex.stat;

import com.tormevex.stat.util.HttpRequest;
import com.tormevex.stat.util.HttpResponse;
import com.tormevex.stat.util.ResponseParser;

/**
 * Adapts an HttpRequest response to a ReportListener in the same way as ResponseForwarder. A null
 * response is reported as EMPTY_RESPONSE, and otherwise the ResponseParser text is passed on.
 */
class ResponseForwarderCopy implements HttpRequest.HttpResponseListener {
	private final StatRequest.ReportListener callback;

	ResponseForwarderCopy(StatRequest.ReportListener listener) {
		this.callback = listener;
	}

	@Override
	public void onResponse(String url,
			HttpResponse response) {
		if (response == null) {
			this.callback.onError(HttpErrorCode.EMPTY_RESPONSE);
			return;
		}
		// The parsed text goes to onResult unchanged, even if parse returns null or empty.
		String result = ResponseParser.parse(response);
		this.callback.onResult(result);
	}
}
