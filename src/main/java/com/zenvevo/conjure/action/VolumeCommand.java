/*
 * Parses typed volume requests, such as a stream name, or "volume" followed by an optional stream
 * and a level, and turns a match into a command that sets that stream or all four. search checks
 * the whole input against volumePattern, picks the stream with the separate per-stream patterns
 * and reads the level from the match. Without a level, search still returns a command, but one
 * with no action. init must run before search and the list calls: it fills the shared stream name
 * map and gives each StreamType its sliders, which listWithObject then returns for the command's
 * payload stream.
 */
package com.zenvevo.conjure.action;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.zenvevo.conjure.R;
import com.zenvevo.conjure.AppConstants;
import com.zenvevo.conjure.history.HistoryItem;
import com.zenvevo.conjure.listitem.VolumeSlider;
import com.zenvevo.conjure.text.TextActionManager;
import com.zenvevo.conjure.text.command.Command;
import com.zenvevo.conjure.text.command.TextCommand;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VolumeCommand extends BaseCommand {
    /**
     * Each stream pattern finds its abbreviation as a whole word anywhere in the input; for
     * example, "volume media 40" matches through the leading ".*\s+" and the trailing "\s+.*".
     */
    private static final Pattern mediaPattern = Pattern.compile("(^|.*\\s+)(m|me|med|medi|media)(\\s+.*|$)");

    private static final Pattern notificationPattern = Pattern.compile("(^|.*\\s+)(n|no|not|noti|notif|notifi|notific|notifica|notificat|notificati|notificatio|notification)(\\s+.*|$)");

    private static final Pattern alarmPattern = Pattern.compile("(^|.*\\s+)(a|al|ala|alar|alarm)(\\s+.*|$)");

    private static final Pattern ringPattern = Pattern.compile("(^|.*\\s+)(r|ri|rin|ring)(\\s+.*|$)");

    /**
     * These are used with matches(), so only exactly "ma" or "max", and "mi" or "min", count; a
     * lone "m" counts as neither.
     */
    private static final Pattern maxPattern = Pattern.compile("ma|max");

    private static final Pattern minPattern = Pattern.compile("mi|min");

    /**
     * There are two forms: a stream abbreviation with an optional word after it, or a "volume"
     * abbreviation with an optional stream and an optional word. The level word is group 8 in the
     * first form and group 16 in the second, and group 16 includes its leading whitespace.
     */
    private static final Pattern volumePattern = Pattern.compile("^(((m|me|med|medi|media)|(n|no|not|noti|notif|notifi|notific|notifica|notificat|notificati|notificatio|notification)|(a|al|ala|alar|alarm)|(r|ri|rin|ring))(\\s+(\\w*))?)|^(v|vo|vol|volu|volum|volume)(\\s+((m|me|med|medi|media)|(n|no|not|noti|notif|notifi|notific|notifica|notificat|notificati|notificatio|notification)|(a|al|ala|alar|alarm)|(r|ri|rin|ring)))?(\\s+(\\w*))?");

    private static final Map streamNames = new HashMap();

    private StreamType classify(String text) {
        // The patterns are checked in this order against the whole input; input with no stream
        // word, such as "volume 40", falls through to All.
        if (mediaPattern.matcher(text).matches()) return StreamType.Media;
        if (notificationPattern.matcher(text).matches()) return StreamType.Notification;
        if (alarmPattern.matcher(text).matches()) return StreamType.Alarm;
        if (ringPattern.matcher(text).matches()) return StreamType.Ringtone;
        return StreamType.All;
    }

    /**
     * Builds a history entry whose only property is the stream id as text under the stream extra,
     * which is the form streamFromHistory parses back.
     */
    public static HistoryItem createSetVolume(int action) {
        Long timestamp = Long.valueOf(System.currentTimeMillis());
        Map extras = new HashMap();
        extras.put(AppConstants.volumeStreamExtra, "" + action);
        return new HistoryItem("Set Volume", "", timestamp, VolumeCommand.class, extras);
    }

    private VolumeSlider createStream(AudioManager audio, Context context, int stream) {
        // The display name comes from streamNames, so this must run after init has filled that
        // map.
        return new VolumeSlider((String) streamNames.get(Integer.valueOf(stream)), audio, stream, context);
    }

    private Integer parseLevel(Matcher m) {
        // Level follows "volume [stream]" (group 16) or a bare stream name (group 8)
        String levelStr = m.group(16);
        if (levelStr == null) levelStr = m.group(8);

        if (levelStr != null) {
            // Trimming strips the whitespace that group 16 carries, so " 40" becomes "40" before
            // the checks below.
            levelStr = levelStr.trim();

            if (maxPattern.matcher(levelStr).matches()) return Integer.valueOf(100);

            if (minPattern.matcher(levelStr).matches()) return Integer.valueOf(0);

            try {
                Integer level = Integer.valueOf(Integer.parseInt(levelStr));
                // Values over 100 are clamped, so 150 gives 100.
                if (level.intValue() > 100) {
                    level = Integer.valueOf(100);
                }
                else if (level.intValue() < 0) {
                    level = Integer.valueOf(0);
                }
                return level;
            } catch (NumberFormatException e) {
                // A non-numeric word, an empty word after a trailing space, or a number too large
                // for an int ends up here and gives no level.
                Log.e("TextActions", "Invalid volume level: " + levelStr);
            }
        }
        // Null means no usable level, so search builds a command with no action.
        return null;
    }

    private Runnable createVolumeTask(Context context, StreamType type, Integer level) {
        return new VolumeChangeTask(this, context, type, level);
    }

    @Override
    public int getShortDesc() {
        return R.string.short_desc_volume;
    }

    @Override
    public Command search(Context context, TextActionManager host, String keys) {
        StreamType type = StreamType.None;
        Matcher m = volumePattern.matcher(keys);

        // The whole input must match the pattern, not just a prefix of it.
        if (m.matches()) {
            type = classify(keys);
            StringBuilder actionText = new StringBuilder();
            StringBuilder command = new StringBuilder();
            actionText.append("Set ");
            // The label is looked up in streamNames, which init fills.
            actionText.append(streamNames.get(Integer.valueOf(type.getValue())));
            actionText.append(" Volume");
            // All gets the plural "Volumes".
            if (type == StreamType.All) {
                actionText.append("s");
            }
            Integer level = parseLevel(m);
            Runnable action = null;
            // Without a level, the command shows no percentage and has a null action, but its
            // payload still lets listWithObject offer the stream's sliders.
            if (level != null) {
                command.append(level).append("%");
                action = createVolumeTask(context, type, level);
            }
            Command item =
            new TextCommand(this, actionText.toString(), command.toString(), action);
            // The payload is the StreamType that listWithObject later receives; the extra stores
            // the stream id for history, where All's Integer.MAX_VALUE maps back to None.
            item.setPayload(type);
            item.getExtras().put(AppConstants.volumeStreamExtra, "" + type.getValue());
            return item;
        }
        return null;
    }

    /**
     * Returns the stream's sliders after each one resyncs its volume; None yields null.
     */
    public List getSuggestionsFor(Context context, TextActionManager host, StreamType type) {
        if (type != StreamType.None) {
            return type.getControls();
        }
        else {
            return null;
        }
    }

    @Override
    public List listWithObject(Context context, TextActionManager host, Object item) {
        return getSuggestionsFor(context, host, (StreamType) item);
    }

    @Override
    public void init(Context context, TextActionManager host) {
        // streamNames is static, so each init call overwrites the same entries, and the StreamType
        // controls are replaced the same way.
        super.init(context, host);

        streamNames.put(Integer.valueOf(AudioManager.STREAM_MUSIC), context.getString(R.string.stream_media));
        streamNames.put(Integer.valueOf(AudioManager.STREAM_NOTIFICATION), context.getString(R.string.stream_notification));
        streamNames.put(Integer.valueOf(AudioManager.STREAM_ALARM), context.getString(R.string.stream_alarm));
        streamNames.put(Integer.valueOf(AudioManager.STREAM_RING), context.getString(R.string.stream_ring));
        streamNames.put(Integer.valueOf(StreamType.All.getValue()), context.getString(R.string.stream_all));

        AudioManager audio = (AudioManager) context.getSystemService("audio");

        // There is one slider per stream: All holds the same four objects that the single streams
        // hold.
        VolumeSlider media = createStream(audio, context, AudioManager.STREAM_MUSIC);
        VolumeSlider notification = createStream(audio, context, AudioManager.STREAM_NOTIFICATION);
        VolumeSlider alarm = createStream(audio, context, AudioManager.STREAM_ALARM);
        VolumeSlider ring = createStream(audio, context, AudioManager.STREAM_RING);

        StreamType.Media.setControls(new VolumeSlider[] {  media });
        StreamType.Notification.setControls(new VolumeSlider[] {  notification });
        StreamType.Alarm.setControls(new VolumeSlider[] {  alarm });
        StreamType.Ringtone.setControls(new VolumeSlider[] {  ring });
        StreamType.All.setControls(new VolumeSlider[] { media, notification, alarm, ring });
    }

    @Override
    public int getFullDesc() {
        return R.string.full_desc_volume;
    }

    public StreamType streamFromHistory(Context context, HistoryItem item) {
        // Parses the stored stream id; an unknown id such as All's value, a non-number, or a
        // missing entry gives None.
        String st = (String) item.getProperties().get(AppConstants.volumeStreamExtra);
        if (st != null) {
            try {
                switch (Integer.parseInt(st)) {
                case AudioManager.STREAM_MUSIC:
                    return StreamType.Media;
                case AudioManager.STREAM_NOTIFICATION:
                    return StreamType.Notification;
                case AudioManager.STREAM_ALARM:
                    return StreamType.Alarm;
                case AudioManager.STREAM_RING:
                    return StreamType.Ringtone;
                }
            } catch (NumberFormatException e) {
                // Do nothing
            }
        }
        return StreamType.None;
    }

    @Override
    public Object getData(Context context, HistoryItem item) {
        return streamFromHistory(context, item);
    }
}
