package com.zenvevo.conjure.action;

import android.content.Context;

import com.zenvevo.conjure.history.HistoryItem;
import com.zenvevo.conjure.text.TextActionManager;
import com.zenvevo.conjure.text.command.Command;

import java.util.List;

/**
 * Contract for a query-driven action: it matches text through search, saves and restores through
 * history items, and renders list items from its data object.
 */
public interface TextAction {
    
    public void init(Context context,
            TextActionManager textActionHandler);
                    
    public void setCommandEnabled(Context context, boolean commandsEnabled);
    
    public boolean isCommandEnabled(Context context);
	
	public int getShortDesc();
	
	public int getFullDesc();

    public HistoryItem createHistoryItem(Context context, Command result);

    /**
     * The id of an item rebuilt from a history entry: that entry's use count.
     */
    public Long createItemId(Context context, HistoryItem item);

    /**
     * Rebuilds result items from a saved history entry.
     */
    public List loadFromHistory(Context context,
			                       TextActionManager textActionHandler,
				                       HistoryItem item);

	public boolean isEnabled();

    /**
     * Returns null when the action does not apply to the command text.
     */
    public Command search(Context context,
                          TextActionManager textActionHandler, String command);
		
	public String describe(Context context, HistoryItem item);	
	
    /**
     * Load an Object representation of the data saved in a history item.
     * This object could be a List or something more complicated.
     * 
     * @param context the context
     * @param item the history item
     * @return the data object
     */
    public Object getData(Context context, HistoryItem item);    
    
    /**
     * Initialize a list of items that can be used by the TextAction implementation to 
     * display the results as a list of items.
     * 
     * @param context context
     * @param textActionHandler the text action manager
     * @param dataObj the data object
     * @return list of items
     */
    public List listWithObject(Context context, 
                               TextActionManager textActionHandler,
                               Object dataObj);   
    
	public void restoreAction(Context context, TextActionManager textActionHandler,
			Command result);

	/**
	 * True when results show a list of items for further choice.
	 */
	public boolean hasSubOptions();
}
