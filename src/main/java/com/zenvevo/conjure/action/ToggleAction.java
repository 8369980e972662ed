package com.zenvevo.conjure.action;

import android.content.Context;

import com.zenvevo.conjure.history.HistoryItem;
import com.zenvevo.conjure.listitem.ListItem;
import com.zenvevo.conjure.listitem.ToggleItem;
import com.zenvevo.conjure.text.TextActionManager;
import com.zenvevo.conjure.text.command.Command;
import com.zenvevo.conjure.text.command.TextCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ToggleAction extends BaseCommand  {
	/**
	 * Case-insensitive, so "Off", "OF" and "of" all match; "o" alone also matches because the
	 * second f is optional.
	 */
	private static final Pattern offPattern = Pattern.compile("(off?)", Pattern.CASE_INSENSITIVE);
	private ListItem toggleBinding;
	private final Object lock = new Object();

	

	// Matches a bare "toggle" word, or an optional toggle prefix, the feature
	// name and an optional on/off word (group 7).
	protected static Pattern buildTogglePattern(String keywords) {
		// The match ignores case. Example with keywords "wifi": "toggle wifi off" puts "off"
		// in group 7, "wifi" leaves group 7 null, and a bare "tog" matches the first alternative
		// only.
		String p = "(tog|togg|toggl|toggle)|(((tog|togg|toggl|toggle)\\s+)?(" + keywords
				+ ")(\\s+(o\\w?\\w?)?)?)";
		return Pattern.compile(p, Pattern.CASE_INSENSITIVE);
	}

	@Override
	public Object getData(Context ctxt, HistoryItem item) {
		return this.isAvailable(ctxt, item);
	}

	public Boolean isAvailable(Context context, HistoryItem item) {
		return true;
	}

	@Override
	public List listWithObject(Context ctx, TextActionManager cb, Object item) {
		return this.createToggleList(ctx, cb, (Boolean) item);
	}

	/**
	 * Builds the toggle item once and reuses it on later calls. The Boolean argument is not read.
	 */
	public List createToggleList(Context ctxt, TextActionManager tam, Boolean available) {
		TextCommand actionOn = null;
		// Double-checked creation under the lock; the field is not volatile, so the outer check
		// alone does not order publication.
		if (this.toggleBinding == null) {
			synchronized (this.lock) {
				if (this.toggleBinding == null) {
					actionOn = createOnAction(ctxt);
					TextCommand actionOff = createOffAction(ctxt);
					this.toggleBinding = new ToggleItem(getToggleName(),
							new ToggleClickListener(this, tam, actionOn,
									actionOff), new CommandStateProbe(this, ctxt));
				}
			}
		}
		// actionOn is non-null only on the call that created the binding, so the id is set just
		// that once.
		if (actionOn != null) {
			this.toggleBinding.setId(actionOn.getPriority(ctxt));
		}
		List list = new ArrayList();
		list.add(this.toggleBinding);
		return list;
	}

	public abstract boolean isOn(Context context);

	protected abstract TextCommand createOnAction(Context context);

	protected abstract TextCommand createOffAction(Context context);

	public abstract String getToggleName();

	protected abstract Pattern togglePattern();

	@Override
	public String describe(Context context, HistoryItem item) {
		return null;
	}

	@Override
	public void init(Context context, TextActionManager callback) {
		super.init(context, callback);
		// Toggles start disabled after the base init.
		setEnabled(false);
	}

	@Override
	public Command search(Context ctxt, TextActionManager textActionHandler, String command) {
		// A full match is required; a null matcher group 7 counts as "on", so a phrase without an
		// on/off word turns the feature on.
		Pattern togglePattern = togglePattern();
		Matcher commandMatcher = togglePattern.matcher(command);
		if (commandMatcher.matches()) {
			if (isOffToggle(commandMatcher)) {
				Command offCommand = createOffAction(ctxt);
				// The extra records which way the toggle went as the string "true" or "false".
				offCommand.getExtras().put("TA_TOGGLE", "false");
				return offCommand;
			}
			Command onCommand = createOnAction(ctxt);
			onCommand.getExtras().put("TA_TOGGLE", "true");
			return onCommand;
		}

		return null;
	}

	// Group 7 holds the word following the feature name, e.g. "on" or "off".
	protected boolean isOffToggle(Matcher m) {
		String offMatch = m.group(7);
		return (offMatch == null) ? false : offPattern.matcher(offMatch)
				.matches();
	}
}
