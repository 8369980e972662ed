/*
 * The main screen: a text box above one list that shows either search results or history.
 * onResult, called as a MatchListener, swaps the list between the results and history adapters,
 * and HistoryUpdateReceiver calls reloadHistory to rebuild history through each command's
 * loadFromHistory. onCreate builds both adapters, registers the history receiver (removed in
 * onDestroy), sets up the license checker and starts ConjureInitTask. The index receiver is
 * registered in onResume and removed in onPause. License dialogs go through showDialogAsync,
 * ShowDialogRunnable and onCreateDialog.
 */
package com.zenvevo.conjure.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings.Secure;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.zenvevo.conjure.AppConstants;
import com.zenvevo.conjure.R;
import com.zenvevo.conjure.action.TextAction;
import com.zenvevo.conjure.dialog.ConfirmDialogFragment;
import com.zenvevo.conjure.history.HistoryItem;
import com.zenvevo.conjure.listitem.ItemClickDispatcher;
import com.zenvevo.conjure.listitem.ListItem;
import com.zenvevo.conjure.listitem.ListItemAdapter;
import com.zenvevo.conjure.listitem.TextItem;
import com.zenvevo.conjure.prefs.PreferenceStore;
import com.zenvevo.conjure.text.MatchListener;
import com.zenvevo.conjure.text.MatchResult;
import com.zenvevo.conjure.text.TextActionManager;
import com.zenvevo.conjure.widget2.Intents;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * The main activity for Text Actions.
 */
public class ConjureActivity extends FragmentActivity implements
		TextToSpeech.OnUtteranceCompletedListener, MatchListener {
	static Random random = new Random();
	static long delayMillis = 10000L;
	// Salt for the license response obfuscator
	private static final byte[] salt = {
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};
	LicenseChecker licenseChecker;
	String[] names;
	TextActionManager searcher;
	/**
	 * Small reference to our main text box.
	 */
	EditText textBox;
	private ListItemAdapter resultsAdapter;
	private ListItemAdapter historyAdapter;
	private ListView detailList;
	private BroadcastReceiver historyReceiver;
	private BroadcastReceiver indexReceiver;
	private TextItem tryAgainItem;
	private Handler handler;
	LicenseCheckerCallback licenseCallback;

	/**
	 * Posts to the Handler created in onCreate, so showDialog runs on that thread whichever thread
	 * calls this; true leads to dialog id 1, the retry variant.
	 */
	final void showDialogAsync(boolean forceRetry) {
		this.handler.post(new ShowDialogRunnable(this, forceRetry));
	}

	/**
	 * The two listeners store true or false for launch-from-notification through
	 * NotificationHelper; the tag names the fragment in the support fragment manager.
	 */
	final void showNotificationDialog() {
		EnableNotificationsClickListener enableListener = new EnableNotificationsClickListener(
				this);
		DisableNotificationsClickListener disableListener = new DisableNotificationsClickListener(
				this);
		ConfirmDialogFragment dialog = new ConfirmDialogFragment(
				enableListener, disableListener);

		dialog.show(this.getSupportFragmentManager(), "com.zenvevo.conjure.notification_dialog");
	}

	/**
	 * Rebuilds the history list from scratch and needs searcher to be set, since it is used for
	 * every entry. Entries for which findCommandByClass returns null, or whose loadFromHistory
	 * returns null, add nothing. Every item a command returns gets the same describe text for its
	 * entry as its title.
	 */
	final void reloadHistory() {
		this.historyAdapter.clear();

		List historyItems = HistoryItem.loadAll(this);

		if (historyItems != null) {
			for (Object historyItem : historyItems) {
				HistoryItem history = (HistoryItem) historyItem;
				TextAction command = this.searcher.findCommandByClass(history
						.getCommandClass());

				if (command != null) {
					List actions = command.loadFromHistory(this, this.searcher,
							history);

					if (actions != null) {
						Iterator i = actions.iterator();

						while (i.hasNext()) {
							ListItem action = (ListItem) i.next();
							String desc = command.describe(this, history);

							action.setTitle(desc);

							this.historyAdapter.add(action);
						}
					}
				}
			}
		}
	}

	/**
	 * Process the results of a search, either displaying the 'no results'
	 * feedback text or switching to the history view.
	 */
	@Override
	public void onResult(MatchResult result) {
		// Cleared first in every case, so old suggestions never mix with new ones and the history
		// branch leaves the results list empty.
		this.resultsAdapter.clear();

		TextView header = (TextView) this.findViewById(R.id.commandName);

		// There are three cases: any match shows the suggestions under a Results header, an
		// unmatched query shows one try-again item, and anything else falls back to history. For
		// example, a result with two matches and three suggestions shows three rows, because the
		// rows come from getSuggestions.
		if (result.getMatches().size() > 0) {
			if (this.detailList.getAdapter() != this.resultsAdapter) {
				this.detailList.setAdapter(this.resultsAdapter);
			}

			Iterator i = result.getSuggestions().iterator();

			while (i.hasNext()) {
				ListItem item = (ListItem) i.next();

				this.resultsAdapter.add(item);
			}

			header.setText(R.string.results);
		} else if (result.isUnmatched()) {
			if (this.detailList.getAdapter() != this.resultsAdapter) {
				this.detailList.setAdapter(this.resultsAdapter);
			}

			// Created once and reused on later unmatched results; clicking it empties the text box
			// through SearchClearListener.
			if (tryAgainItem == null) {
				tryAgainItem = new TextItem(
						this.getString(R.string.search_try_again), null);
				tryAgainItem.setClickHandler(new SearchClearListener(this));
			}

			this.resultsAdapter.add(tryAgainItem);

			header.setText(R.string.search_no_results);
		} else {
			// The header is set only when switching, so while history is already shown the header
			// keeps its text.
			if (this.detailList.getAdapter() != this.historyAdapter) {
				this.detailList.setAdapter(this.historyAdapter);
				header.setText(R.string.history);
			}
		}
	}

	/**
	 * Show a toast with the given text.
	 * 
	 * @param text
	 *          the text to place in the toast
	 */
	public void showToast(String text) {
		EditText textBox = (EditText) this.findViewById(R.id.textBox);
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);

		// The y offset is the text box's bottom edge, which places the toast just under the input.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, textBox.getBottom());
		toast.show();
	}

	/**
	 * Moves focus to the main input text box.
	 * 
	 * @return the input text box
	 */
	public EditText focusTextBox() {
		EditText textBox = (EditText) this.findViewById(R.id.textBox);

		textBox.requestFocus();

		return textBox;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_screen);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		textBox = (EditText) this.findViewById(R.id.textBox);
		this.resultsAdapter = new ListItemAdapter(this, new ArrayList());
		this.historyAdapter = new ListItemAdapter(this, new ArrayList());
		this.historyReceiver = new HistoryUpdateReceiver(this);
		// Registered for the activity's whole life and removed in onDestroy, so history updates
		// reach reloadHistory even while the screen is paused.
		this.registerReceiver(historyReceiver, new IntentFilter(
				AppConstants.historyUpdatedAction));
		// Only created here; onResume registers it and onPause removes it, so index toasts show
		// only while the screen is in the foreground.
		this.indexReceiver = new IndexStatusReceiver(this);
		this.detailList = (ListView) this.findViewById(R.id.detailList);
		this.detailList.setAdapter(this.resultsAdapter);
		this.detailList.setOnItemClickListener(new ItemClickDispatcher());
		this.textBox.requestFocus();
		licenseCallback = new ConjureActivityListener(this);
		String deviceId = Secure.getString(this.getContentResolver(),
				Secure.ANDROID_ID);
		licenseChecker = new LicenseChecker(this, new ServerManagedPolicy(this, new AESObfuscator(
				salt, this.getPackageName(), deviceId)),
				"YOUR_BASE64_PUBLIC_KEY");

		this.handler = new Handler();

		// Receives the same Handler that showDialogAsync posts to.
		ConjureInitTask task = new ConjureInitTask(this, this.handler);

		task.execute(new Void[0]);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 1 gives the retry dialog with a Retry button; any other id gives the buy dialog. Quit
		// finishes the activity in both.
		boolean retry = id == 1;

		return new AlertDialog.Builder(this)
				.setTitle(R.string.unlicensed_dialog_title)
				.setMessage(
						(retry) ? R.string.unlicensed_dialog_retry_body
								: R.string.unlicensed_dialog_body)
				.setPositiveButton(
						(retry) ? R.string.retry_button : R.string.buy_button,
						new RetryBuyClickListener(this, retry))
				.setNegativeButton(R.string.quit_button, new QuitClickListener(this))
				.create();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getMenuInflater();

		inflater.inflate(R.menu.default_menu, menu);

		return true;
	}

	@Override
	public void onDestroy() {
		// searcher can still be null if the screen is destroyed before it is set.
		if (this.searcher != null) {
			this.searcher.shutdown();
		}

		// Pairs with the registration in onCreate; the index receiver was already removed in
		// onPause.
		this.unregisterReceiver(this.historyReceiver);

		licenseChecker.onDestroy();

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		switch (keyCode) {
			// Reports both volume keys as handled instead of passing them on to the default key
			// handling.
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_UP:
				result = true;
				break;
			default:
				result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
			// The history menu entry deletes every stored history item rather than showing
			// history.
			case R.id.history:
				HistoryItem.deleteAll(this);
				break;
			case R.id.help:
				this.startActivity(new Intent(this, HelpActivity.class));
				break;
			case R.id.settings:
				this.startActivity(new Intent(this, SettingsActivity.class));
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();

		this.unregisterReceiver(this.indexReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();

		IntentFilter filter = new IntentFilter(AppConstants.appCacheFinishAction);

		filter.addAction(AppConstants.appCacheStartAction);

		this.registerReceiver(this.indexReceiver, filter);
	}

	@Override
	public boolean onSearchRequested() {
		boolean result = false;

		// Voice search defaults to on. Whether or not an activity is started, this method returns
		// false.
		if (PreferenceStore.isVoiceSearchEnabled(this)) {
			Intent voiceSearch = new Intent("android.intent.action.MAIN");

			voiceSearch.setClassName("com.google.android.voicesearch",
					"com.google.android.voicesearch.RecognitionActivity");

			// Checked first so that a device without the voice recognition activity gets a toast
			// instead of a failed start.
			if (Intents.isIntentAvailable(this, voiceSearch)) {
				this.startActivity(voiceSearch);
			} else {
				this.showToast("Sorry, your device doesn't appear to support Voice Search.");
			}
		}

		return result;
	}

	@Override
	public void onStart() {
		super.onStart();

		if (this.textBox != null) {
			// Each return to the foreground starts with an empty text box.
			this.textBox.setText(null);
		}
	}

	@Override
	public void onUtteranceCompleted(String utteranceId) {
		;
	}
}
