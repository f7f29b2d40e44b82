package com.synelix.sdk.im.group;

/**
 * 群组通知.
 */
public class ECGroupNotice {
}
