/*
 * Runs app cache rebuilds one at a time on a single low-priority daemon thread. Each start request
 * queues a PackageUpdateTask tagged with its start id and limited to one package when the intent
 * carries a package name extra; QueueWorker runs the queue in order. Each task calls stopIfLatest
 * when it ends, so the service stops only after the task for the newest start request.
 */
package com.zenvevo.conjure.appcache;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.zenvevo.conjure.AppConstants;

import java.util.concurrent.LinkedBlockingQueue;

public class AppCacheUpdateService extends Service {
	private final IBinder binder = new ServiceBinder(this);
	private Thread worker;
	final LinkedBlockingQueue taskQueue = new LinkedBlockingQueue();
	
	private final Object lock = new Object();
	private int lastStartId;
	
	/**
	 * Comparing under the lock with the id recorded in onStartCommand keeps an older task from
	 * stopping the service while a newer request is still queued.
	 */
	public boolean stopIfLatest(int startId) {
		synchronized(lock) {
			if(startId == lastStartId) {
				stopSelf();
				return true;
			}
			else {
				return false;
			}
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		worker = new Thread(new QueueWorker(this), "AppCacheUpdater");
		worker.setDaemon(true);
		worker.setPriority(Thread.MIN_PRIORITY);
		worker.start();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(worker != null) {
			// Interrupting the worker ends QueueWorker's loop at its next wait on the queue, so
			// the thread exits once the service is destroyed.
			worker.interrupt();
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		synchronized(lock) {
			lastStartId = startId;
		}
		
		PackageUpdateTask task = new PackageUpdateTask(this, startId);
		
		if(intent != null
				&& intent.getExtras() != null
				&& intent.getExtras().getString(AppConstants.packageNameExtra) != null) {
			task.setPackageName(intent.getExtras().getString(AppConstants.packageNameExtra));
		}
		
		try {
			taskQueue.put(task);
		} catch (InterruptedException e) {
			Log.e("TextActionsAppCacheService", "Interuppted while trying to put item on queue.. strange", e);
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
}
