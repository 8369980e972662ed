/*
 * Sets up the main activity in three phases. onPreExecute loads the suggestion names and starts
 * the hint rotation. doInBackground creates the search manager, reloads history and reads the
 * notification flag. onPostExecute attaches the text and key listeners, starts the license check
 * and shows the notification dialog when the flag was not consumed. The flag stored in the
 * background phase is read only in onPostExecute, which runs after it.
 */
package com.zenvevo.conjure.activities;

import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Handler;

import com.zenvevo.conjure.R;
import com.zenvevo.conjure.notification.NotificationHelper;
import com.zenvevo.conjure.text.TextActionManager;

final class ConjureInitTask extends AsyncTask {
	
	private boolean notificationsDisabled;
	final ConjureActivity activity;
	final Handler handler;
	
	public ConjureInitTask(ConjureActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		notificationsDisabled = false;
	}
	
	protected Void initialize(Void... params) {
		activity.searcher = new TextActionManager(activity, activity);
		activity.reloadHistory();
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		notificationsDisabled = !NotificationHelper.consumeInformUserFlag(activity);
		
		return null;
	}
			
	@Override
	protected Object doInBackground(Object... params) {
		return initialize((Void[])params);
	}
	
	
	protected void finishInit(Void result) {
		super.onPostExecute(result);

		activity.textBox.addTextChangedListener(new QueryTextWatcher(this));
		
		activity.textBox.setOnKeyListener(new EnterKeyListener(this));
		
		// Setting the current text again passes any text already in the box through the watcher
		// added just above.
		activity.textBox.setTextKeepState(activity.textBox.getText());
		activity.licenseChecker.checkAccess(activity.licenseCallback);
		
		if(notificationsDisabled) {
			activity.showNotificationDialog();
		}
	}
			
	@Override
	protected void onPostExecute(Object result) {
		finishInit((Void)result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// names must be filled before HintRotator runs, since it picks its hint by indexing into
		// this array.
		activity.names = activity.getResources().getStringArray(R.array.suggestions);
		
		handler.post(new HintRotator(this));
	}
}
