/*
 * The application object owns the command registry and starts a one-time full app index. Commands
 * are held as classes: instantiateCommands creates new instances on every call, and
 * getSortedCommands orders them with CommandNameComparator. The activities use that sorted order
 * for the positions passed in commandIndexExtra.
 */
package com.zenvevo.conjure;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.zenvevo.conjure.action.TextAction;
import com.zenvevo.conjure.appcache.AppCacheUpdateService;
import com.zenvevo.conjure.prefs.PreferenceStore;
import com.zenvevo.conjure.text.CommandNameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The top-level application class for Text Actions.
 */
public class ConjureApp extends Application {
	protected final List commands = Collections
			.synchronizedList(new CommandList(this));

	public List getCommandClasses() {
		return Collections.unmodifiableList(this.commands);
	}

	public List instantiateCommands() {
		List instances = new ArrayList();

		for (Class command : (List<Class>) this.getCommandClasses()) {
			try {
				// A class whose instantiation fails is logged and left out, so the result can be
				// shorter than the class list and later positions shift.
				instances.add((TextAction) command.newInstance());
			} catch (InstantiationException e) {
				Log.e("TextActionsApp", "Couldn't create command", e);
			} catch (IllegalAccessException e) {
				Log.e("TextActionsApp", "Couldn't create command", e);
			}
		}

		return instances;
	}

	public List getSortedCommands() {
		List commands = this.instantiateCommands();

		Collections.sort(commands, new CommandNameComparator(this));

		return commands;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// we only want to force a full index on the first time we load our app
		if (PreferenceStore.consumeFirstRun(this)) {
			Intent i = new Intent(this, AppCacheUpdateService.class);

			this.startService(i);
		}
	}
}
