/*
 * Abstract factory; its subclasses decide which meeting manager implementation to build.
 */
package com.synelix.sdk.core;

public abstract class IMeetingManagerFactory {

	public abstract IMeetingManager createMeetingManager();
}
