/*
 * Two callbacks for a request's outcome: a String body, or a CCPException.
 */
package com.synelix.sdk.net;

import com.synelix.sdk.exception.CCPException;

public interface InnerRequestListener {

	void onComplete(String body);

	void onECRequestException(CCPException exception);
}
