/*
 * Takes tasks off the service queue and runs them one after another on the worker thread,
 * returning when interrupted while waiting.
 */
package com.zenvevo.conjure.appcache;

class QueueWorker implements Runnable {
	final AppCacheUpdateService service;
	QueueWorker(AppCacheUpdateService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		try {
			while(true) {
				Runnable task = (Runnable)service.taskQueue.take();
				if(task != null) {
					task.run();
				}
			}
		} catch (InterruptedException e) {
				return;
		}
	}
}
