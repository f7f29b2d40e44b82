package com.synelix.sdk.core;

/**
 * 会议管理基类.
 */
public abstract class ECGeneralMeetingManager implements IMeetingManager {
}
