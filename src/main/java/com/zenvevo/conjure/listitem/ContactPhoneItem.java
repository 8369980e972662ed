/*
 * Variant of ContactItem for a single-number row. It reuses the parent's contact, listeners and
 * intents but uses the phone layout, which has no photo. In-app rows show the label "Call "
 * followed by the number, while widget rows show the bare number. Both forms wire call and SMS
 * buttons as the parent does: via listeners in-app and via fill-in intents in the widget.
 */
package com.zenvevo.conjure.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.zenvevo.conjure.R;
import com.zenvevo.conjure.contact.ContactData;

public class ContactPhoneItem extends ContactItem {
    public ContactPhoneItem(ContactData contact, View.OnClickListener callListener, View.OnClickListener smsListener)
    {
        super(contact, callListener, smsListener);
    }

    private String buildCallLabel()
    {
        // With a null contact this yields "Call null", since concatenation appends null as text.
        return "Call " + getPhoneNumber();
    }

    /**
     * With no contact data this returns null rather than failing.
     */
    private String getPhoneNumber()
    {
        String number = null;
        if(getContact() != null)
            number = getContact().getNumber();
        return number;
    }

    @Override
    public View createView(Context context, View view, ViewGroup viewgroup)
    {
        // A recycled view is reused only if it contains the contact cell; otherwise the phone
        // layout is inflated.
        if(view != null)
            viewgroup = (ViewGroup)view.findViewById(R.id.contactTableCell);
        else
            viewgroup = null;
        if(viewgroup == null)
            viewgroup = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.phone_list_item, null);
        TextView nameView = (TextView)viewgroup.findViewById(R.id.contactNameTV);
        ImageButton callButton = (ImageButton)viewgroup.findViewById(R.id.callButton);
        // As in the parent, the buttons stay non-focusable so the row still receives list item
        // clicks.
        callButton.setFocusable(false);
        callButton.setFocusableInTouchMode(false);
        callButton.setOnClickListener(getCallListener());
        ImageButton smsButton = (ImageButton)viewgroup.findViewById(R.id.smsButton);
        smsButton.setFocusable(false);
        smsButton.setFocusableInTouchMode(false);
        smsButton.setOnClickListener(getSmsListener());
        nameView.setText(buildCallLabel());
        return viewgroup;
    }

    @Override
    public RemoteViews createRemoteViews(Context context)
    {
        int color = context.getResources().getColor(android.R.color.white);
        RemoteViews remoteviews = new RemoteViews(context.getPackageName(), R.layout.phone_list_item);
        // The widget shows only the number, without the "Call " prefix used in-app.
        remoteviews.setTextViewText(R.id.contactNameTV, getPhoneNumber());
        remoteviews.setTextColor(R.id.contactNameTV, color);
        remoteviews.setImageViewResource(R.id.smsButton, R.drawable.envelope_white);
        remoteviews.setImageViewResource(R.id.callButton, R.drawable.phone_white);
        // Unlike the parent there is no photo binding; only the body, the name and the two buttons
        // get click intents.
        bindClickIntent(remoteviews, R.id.contactTableCell, getIntent());
        bindClickIntent(remoteviews, R.id.contactNameTV, getIntent());
        bindClickIntent(remoteviews, R.id.smsButton, getSmsIntent());
        bindClickIntent(remoteviews, R.id.callButton, getCallIntent());
        return remoteviews;
    }
}
