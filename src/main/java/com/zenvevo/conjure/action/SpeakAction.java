/*
 * Turns a query into a Speak command that reads the text aloud through the TextToSpeech engine
 * held by the TextActionManager. An optional abbreviation of "speak" is stripped, and the text is
 * saved in the command's extras under TA_TEXT_TO_SPEAK. getData reads it back from history so
 * listWithObject can rebuild a single Speak item.
 */
package com.zenvevo.conjure.action;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.zenvevo.conjure.R;
import com.zenvevo.conjure.history.HistoryItem;
import com.zenvevo.conjure.listitem.TextItem;
import com.zenvevo.conjure.text.TextActionManager;
import com.zenvevo.conjure.text.command.Command;
import com.zenvevo.conjure.text.command.TextCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeakAction extends BaseCommand {
	
	/**
	 * The tail is (.*), so "speak " leaves an empty text and search returns null.
	 */
	private static final Pattern SPEAK_PATTERN = Pattern.compile("(s|sp|spe|spea|speak)\\s+(.*)", Pattern.CASE_INSENSITIVE);

	TextCommand createSpeakResult(String text, TextToSpeech tts) {
	    TextCommand result = new TextCommand(this, "Speak", text, 
	    		new SpeakRunnable(this, tts, text));
		result.setClearOnRun(true);
		result.getExtras().put("TA_TEXT_TO_SPEAK", text);
		return result;
	}
	
	@Override
	public int getShortDesc() {
		return R.string.short_desc_speak;
	}

	@Override
	public Command search(Context context, 
	                             TextActionManager textActionHandler, 
	                             String query) {
			
		Matcher m = SPEAK_PATTERN.matcher(query);
        if (m.matches() && m.groupCount()>1) {
            query = m.group(2);
        }
		// No command is made without text or without a TextToSpeech engine; spokenPhrases is
		// created in init, so init must run before search.
		if (query!=null && !"".equals(query)) {
			TextToSpeech tts = textActionHandler.getTts();
			if (tts!=null) {
				Command result = createSpeakResult(query, tts);
				if (!spokenPhrases.contains(query)) {
					spokenPhrases.add(query);
				}
				result.setPayload(query);
				return result;
			}
		}
		return null;
	}
	
	/**
	 * Distinct phrases handed to search, in the order first seen.
	 */
	private List spokenPhrases;

	@Override
	public String describe(Context context, HistoryItem item) {	
	    return null;
	}
	
	@Override
	public List listWithObject(Context context, 
	                               TextActionManager callHandler, 
	                               Object dataObj) {
	    
	    String query = (String)dataObj;
	    return buildSpeakItems(context, callHandler, query);
	}

	@Override
	public void init(Context context,
			TextActionManager textActionHandler) {
	    setEnabled(false);

        setShown(false);
		spokenPhrases = new ArrayList(); 
	}

	@Override
	public void restoreAction(Context context, TextActionManager textActionHandler,
			Command result) {
		super.restoreAction(context, textActionHandler, result);
	}

	@Override
	public int getFullDesc() {
		return R.string.full_desc_speak;
	}

	public String getSpokenText(Context context, HistoryItem item) {
		return (String) item.getProperties().get("TA_TEXT_TO_SPEAK");
	}


    public List buildSpeakItems(Context context, 
                                    TextActionManager callHandler, 
                                    String query) {
        List<TextItem> result = new ArrayList<TextItem>();
        
        TextToSpeech tts = callHandler.getTts();
        // A single row labeled "Speak " plus the text; tapping it hands the text and engine to
        // SpeakItemListener.
        TextItem item = new TextItem("Speak "+query, query);
        item.setClickHandler(new SpeakItemListener(this, callHandler, query, tts));
        result.add(item);
        
        return result;
    }
    
    @Override
    public Object getData(Context context, HistoryItem item) {
        return getSpokenText(context, item);
    }
}
