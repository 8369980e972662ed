/*
 * A fixed, ordered list of command classes, stored as Class objects rather than instances.
 * ConjureApp wraps it in a synchronized list and creates a fresh instance of each class through
 * its no-argument constructor; a class that cannot be created that way is logged and skipped. The
 * order here is not the order users see, since getSortedCommands re-sorts the instances by name.
 */
package com.zenvevo.conjure;

import com.zenvevo.conjure.action.AirplaneCommand;
import com.zenvevo.conjure.action.BluetoothCommand;
import com.zenvevo.conjure.action.ContactCallAction;
import com.zenvevo.conjure.action.GotoAction;
import com.zenvevo.conjure.action.OpenAppAction;
import com.zenvevo.conjure.action.RotationAction;
import com.zenvevo.conjure.action.SilentModeAction;
import com.zenvevo.conjure.action.SpeakAction;
import com.zenvevo.conjure.action.VibrateCommand;
import com.zenvevo.conjure.action.VolumeCommand;
import com.zenvevo.conjure.action.WifiCommand;

import java.util.ArrayList;

/**
 * The list of all command classes known to the application, in a fixed order.
 */
class CommandList extends ArrayList {
	final ConjureApp app;

	CommandList(ConjureApp app) {
		super();

		this.app = app;

		this.add(OpenAppAction.class);
		this.add(ContactCallAction.class);
		this.add(WifiCommand.class);
		this.add(RotationAction.class);
		this.add(SilentModeAction.class);
		this.add(VibrateCommand.class);
		this.add(BluetoothCommand.class);
		this.add(AirplaneCommand.class);
		this.add(VolumeCommand.class);
		this.add(GotoAction.class);
		this.add(SpeakAction.class);
	}
}
