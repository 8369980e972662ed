/*
 * Binder handed out by onBind, holding a reference to the update service.
 */
package com.zenvevo.conjure.appcache;

import android.os.Binder;

public class ServiceBinder extends Binder {
	final AppCacheUpdateService service;
	public ServiceBinder(AppCacheUpdateService service) {
		this.service = service;
	}
}
