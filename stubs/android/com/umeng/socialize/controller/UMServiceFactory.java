// Stand-in for the Umeng service factory: one service per descriptor.
package com.umeng.socialize.controller;

import java.util.HashMap;

public class UMServiceFactory {
	private static final HashMap<String, UMSocialService> mServices = new HashMap<String, UMSocialService>();

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		UMSocialService service = mServices.get(descriptor);
		if (service == null) {
			service = new UMSocialService();
			mServices.put(descriptor, service);
		}
		return service;
	}
}
