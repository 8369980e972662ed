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

/**
 * A single phone number row for a contact. It reuses the parent's intents and listeners but not
 * its layout.
 */
public class ContactPhoneItem extends ContactItem {
    public ContactPhoneItem(ContactData contactdata, View.OnClickListener onclicklistener, View.OnClickListener onclicklistener1)
    {
        super(contactdata, onclicklistener, onclicklistener1);
    }

    private String buildCallLabel()
    {
        // With a null contact this yields "Call null", since concatenation appends null as text.
        return "Call " + getPhoneNumber();
    }

    private String getPhoneNumber()
    {
        String s = null;
        if(getContact() != null)
            s = getContact().getNumber();
        return s;
    }

    @Override
    public View createView(Context context, View view, ViewGroup viewgroup)
    {
        // Shares the contactTableCell id with the parent layout, so a row of either layout passes
        // this check and is reused.
        if(view != null)
            viewgroup = (ViewGroup)view.findViewById(R.id.contactTableCell);
        else
            viewgroup = null;
        if(viewgroup == null)
            viewgroup = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.phone_list_item, null);
        TextView textview = (TextView)viewgroup.findViewById(R.id.contactNameTV);
        ImageButton imagebutton = (ImageButton)viewgroup.findViewById(R.id.callButton);
        imagebutton.setFocusable(false);
        imagebutton.setFocusableInTouchMode(false);
        imagebutton.setOnClickListener(getCallListener());
        ImageButton imagebutton2 = (ImageButton)viewgroup.findViewById(R.id.smsButton);
        imagebutton2.setFocusable(false);
        imagebutton2.setFocusableInTouchMode(false);
        imagebutton2.setOnClickListener(getSmsListener());
        textview.setText(buildCallLabel());
        return viewgroup;
    }

    @Override
    public RemoteViews createRemoteViews(Context context)
    {
        int color = context.getResources().getColor(android.R.color.white);
        RemoteViews remoteviews = new RemoteViews(context.getPackageName(), R.layout.phone_list_item);
        // Unlike the in-app row, the widget shows the bare number without the "Call " prefix.
        remoteviews.setTextViewText(R.id.contactNameTV, getPhoneNumber());
        remoteviews.setTextColor(R.id.contactNameTV, color);
        remoteviews.setImageViewResource(R.id.smsButton, R.drawable.envelope_white);
        remoteviews.setImageViewResource(R.id.callButton, R.drawable.phone_white);
        bindClickIntent(remoteviews, R.id.contactTableCell, getIntent());
        bindClickIntent(remoteviews, R.id.contactNameTV, getIntent());
        bindClickIntent(remoteviews, R.id.smsButton, getSmsIntent());
        bindClickIntent(remoteviews, R.id.callButton, getCallIntent());
        return remoteviews;
    }
}
