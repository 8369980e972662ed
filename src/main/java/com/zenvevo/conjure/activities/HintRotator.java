/*
 * Shows a random suggestion as the text box hint, prefixed with "ex: ", and reposts itself each
 * time so the hint changes every delayMillis.
 */
package com.zenvevo.conjure.activities;

class HintRotator implements Runnable {
	final ConjureInitTask task;
	
	HintRotator(ConjureInitTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		int index = ConjureActivity.random.nextInt(task.activity.names.length);
		task.activity.textBox.setHint("ex: " + task.activity.names[index]);
		
		task.handler.postDelayed(this, ConjureActivity.delayMillis);
	}
}
