// Stand-in for the Umeng service request types.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
