/*
 * Turns a typed query into a call command: an optional abbreviation of "call" is stripped, and the
 * rest is looked up as a phone number when it is all digits or as a name otherwise. The matching
 * contacts' phone entries become the command's payload, which listWithObject later turns into list
 * items with call, SMS and open actions, each wrapped in a Command run through the
 * TextActionManager. Commands carry TA_DATA_ID or TA_PHONE_NUM extras so getData can rebuild the
 * same payload from a history entry. If nothing matches and the query is not a number, search
 * yields null.
 */
package com.zenvevo.conjure.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;

import com.zenvevo.conjure.R;
import com.zenvevo.conjure.action.sort.ContactComparator;
import com.zenvevo.conjure.contact.Contact;
import com.zenvevo.conjure.contact.ContactData;
import com.zenvevo.conjure.contact.ContactFinder;
import com.zenvevo.conjure.history.HistoryItem;
import com.zenvevo.conjure.listitem.ContactItem;
import com.zenvevo.conjure.listitem.ContactPhoneItem;
import com.zenvevo.conjure.listitem.ItemClickHandler;
import com.zenvevo.conjure.text.TextActionManager;
import com.zenvevo.conjure.text.command.Command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactCallAction extends BaseCommand {

    /**
     * Group 2 is the call target; an abbreviation such as "c" or "cal" must be followed by
     * whitespace, so a bare "bob" does not match and is used whole.
     */
    private static final Pattern CALL_PATTERN = Pattern.compile("(c|ca||cal|call)\\s+(.+)$", Pattern.CASE_INSENSITIVE);
    /**
     * Digits only, with optional leading and trailing whitespace: "5551234" matches, while "555
     * 1234" or "+15551234" do not and are searched as names.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("^\\s*[0-9]+\\s*$");

	private Intent callIntent(String number) {
		return new Intent("android.intent.action.CALL", Uri.parse("tel:"+number));
	}

	private Intent contactViewIntent(ContactData data) {
		return new Intent("android.intent.action.VIEW", 
				Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, data.getContact().getLookupKey()));
	}
	private Intent smsIntent(String number) {
		return new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"+number));
	}
	
	@Override
	public int getShortDesc() {
		return R.string.short_desc_call;
	}
	
	protected ItemClickHandler createItemClickListener(TextActionManager textActionHandler, Command result) {
		return new ContactItemClickListener(this, textActionHandler, result);
	}

	/**
	 * For "call 5551234" the number is "5551234", which matches NUMBER_PATTERN, so contacts are
	 * searched by phone; if none are found buildResult still returns a Call command for the raw
	 * number.
	 */
	@Override
	public Command search(Context context, TextActionManager textActionHandler, String query) {
		Matcher m = getCallPattern().matcher(query);
		String number = query;
		if (m.matches()) {
			number = m.group(2);
		}

        Matcher nm = getNumberPattern().matcher(number);
		List result = findContacts(context, number, nm);

		return buildResult(number, result, flattenContacts(result), m, nm);
	}

	/**
	 * The data id stored in the extras is what lookupContacts reads back from a history item;
	 * contactLabel builds the visible "first name - number" text.
	 */
	protected Command createContactResult(ContactData contact, Intent intent, String priority) {
	    Command c = new Command(this, intent, priority, contactLabel(contact));
		if (contact!=null && contact.getDataId()!=null) {
			c.getExtras().put("TA_DATA_ID", contact.getDataId());
		}
		return c;
	}

	/**
	 * TA_PHONE_NUM lets lookupContacts rebuild a PhoneNumberContact for a number that matched no
	 * contact.
	 */
	protected Command createPhoneResult(String number, Intent intent, String priority) {
	    Command c = new Command(this, intent, priority, number);
        if (number!=null) {
            c.getExtras().put("TA_PHONE_NUM", number);
        }
        return c;
	}
	
	/**
	 * Found contacts take priority, and the payload is the flattened list of their phone entries;
	 * only when none are found and the text is all digits does it fall back to a single
	 * PhoneNumberContact, otherwise it returns null.
	 */
	protected Command buildResult(String number, List result, List contactData, Matcher m, Matcher numberMatcher) {
		Command command = null; 
		if (result!=null && result.size()>0) {
			command = createDefaultResult(m);
			command.setPayload(contactData);
		} else if (numberMatcher.matches()) {
			command = createPhoneResult(number, callIntent(number), "Call");
			PhoneNumberContact contact = new PhoneNumberContact(number);
			command.setPayload(new SingleContactList(this, contact));
		}
		return command;
	}

	/**
	 * A command with no intent or label; the real actions are built per entry in buildResultItems.
	 */
	protected Command createDefaultResult(Matcher m) {
		return new Command(this, null, "Call", null);
	}

	protected String contactLabel(ContactData contact) {
		return contact.getContact().getFirstName()+" - "+contact.getNumber();
	}

	/**
	 * Build a list of result items from a list of contacts.
	 * The list is sorted before the items are built.
	 * 
	 * @param context the context
	 * @param callHandler the handler for call events
	 * @param dataObj the list of contacts that match the user query
	 * @return a list of results objects that represent a list of displayed items
	 */
	@Override
	public List listWithObject(Context context, 
	                                 TextActionManager callHandler,	                                 
	                                   Object dataObj) {
	    
	    // The payload comes from buildResult or lookupContacts, so each element is ContactData.
	    List<ContactData> contacts = (List<ContactData>)dataObj;
	    return buildResultItems(context, callHandler, contacts);
	}
	
	public List buildResultItems(Context context, 
                                     TextActionManager callHandler,                                     					 
					                 List<ContactData> contacts) {
	    
        // Sorts the caller's list in place, so the payload's order changes too.
        Collections.sort(contacts, new ContactComparator());
        
        List<ContactItem> results = new ArrayList<ContactItem>();
        for (ContactData contact : contacts) {
            String num;
            // A PhoneNumberContact has no backing contact, so it must avoid every path that calls
            // getContact: it gets phone-only commands and no open action.
            if (contact instanceof PhoneNumberContact) {
                num = ((PhoneNumberContact)contact).getPhoneNumber();
            } else {
                num = contact.getNumber();
            }
            Intent callIntent = callIntent(num);
            Intent smsIntent = smsIntent(num);
            
            Command callResult;
            Command smsResult;
            
            Intent openIntent = null;
            Command openResult = null;
            if (contact instanceof PhoneNumberContact) {                
                callResult = createPhoneResult(num, callIntent(num), "Call");
                smsResult = createPhoneResult(num, smsIntent(num), "SMS");                
            } else {
                callResult = createContactResult(contact, callIntent, "Call");
                smsResult = createContactResult(contact, smsIntent, "SMS");
                openIntent = contactViewIntent(contact);
                openResult = createContactResult(contact, openIntent, "Open");
            }
            
            ContactItem item = createResultItem(contact, new CallClickListener(this, callHandler, callResult),
                    new SmsClickListener(this, callHandler, smsResult));
            // Tapping the row calls a bare number directly but opens the contact card for a real
            // contact; the buttons call or text in both cases.
            if (contact instanceof PhoneNumberContact) {                
                item.setClickHandler(createItemClickListener(callHandler, callResult));
                item.setIntent(callIntent);
                item.setTitle("Call");
                
            } else {                
                item.setClickHandler(createItemClickListener(callHandler, openResult));
                item.setIntent(openIntent);
            }
    
            item.setCallIntent(callIntent);
            item.setSmsIntent(smsIntent);
            
            item.setId(callResult.getPriority(context));
            results.add(item);
        }
	    return results;
	}
	
    /**
     * Create a contact item from a contact.
     * @param dataItem the contact that is found.
     * @param callListener the click handler for the call button
     * @param smsListener the click handler for the sms button
     * @return the list item for the contact
     */
    private ContactItem createResultItem(ContactData dataItem, 
                                         View.OnClickListener callListener,
                                         View.OnClickListener smsListener) {
        
        ContactItem item;
        
        if (dataItem instanceof PhoneNumberContact) {
            item = new ContactPhoneItem(dataItem, callListener, smsListener);
        } else {
            item = new ContactItem(dataItem, callListener, smsListener);
        }
        
        return item;
    }   
    
    /**
     * Find contacts based on the user query.
     * 
     * @param context the context
     * @param query the query
     * @param numMatcher the matcher
     * @return contacts that match the query
     */
    protected List findContacts(Context context, String query, Matcher numMatcher) {
        // Digit-only queries go to a phone lookup, anything else to a name search.
        Log.d("TextActions", "searching for contacts");
        if (numMatcher.matches()) {
            return ContactFinder.searchByPhone(context, query);
        } else {
            return ContactFinder.searchContacts(context, query);
        }
    }
	
	/**
	 * Each Contact can hold several data entries, which are merged into one flat list; a null
	 * result yields an empty list, which buildResult treats as no match.
	 */
	protected List flattenContacts(List result) {
		List contactData = new ArrayList();
		if (result!=null) {						
			for (Object c : result) {
				Contact conData = (Contact)c;
				for (ContactData d : (List<ContactData>) conData.getData()) {
				    contactData.add(d);
				}
			}
		}
		return contactData;
	}

	@Override
	public int getFullDesc() {
		return R.string.full_desc_call;
	}		

	/**
	 * A stored data id wins over a stored phone number, and it must parse as a long; returns null
	 * when neither key is present or the id finds nothing, otherwise a one-element list.
	 */
	public List lookupContacts(Context context, HistoryItem item) {
		
		String dataId = (String) item.getProperties().get("TA_DATA_ID");
		String phoneNum = (String) item.getProperties().get("TA_PHONE_NUM");
		ContactData data = null;
		if (dataId!=null) {
			data = ContactFinder.findDataById(context, Long.parseLong(dataId));
		} else if (phoneNum!=null) {
			data = new PhoneNumberContact(phoneNum);
		}
		
		List result = null;
		if (data!=null) {
			result = new ArrayList();
			result.add(data);
		}
		return result;
	}
	
	@Override
	public Object getData(Context context, HistoryItem item) {
	    return lookupContacts(context, item);	    
	}

	/**
	 * Subclasses can override these accessors to swap the patterns that search uses.
	 */
	protected Pattern getCallPattern() {
		return CALL_PATTERN;
	}
	
	protected Pattern getNumberPattern() {
		return NUMBER_PATTERN;
	}

	/**
	 * Each result expands into a list of per-contact items.
	 */
	@Override
	public boolean hasSubOptions() {
		return true;
	}
}
