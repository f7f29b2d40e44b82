/*
 * Serializable base type for message bodies; it declares nothing besides its serial version id.
 */
package com.synelix.sdk.im;

import java.io.Serializable;

public abstract class ECMessageBody implements Serializable {

	private static final long serialVersionUID = 1L;
}
