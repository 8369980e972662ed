/*
 * Renders one phone entry of a contact, with name, number, photo and call and SMS buttons, as an
 * in-app list row or as a widget row. In-app rows wire the buttons to click listeners passed to
 * the constructor. Widget rows instead bind fill-in intents through ListEntry.bindClickIntent: the
 * general item intent goes on the row body and the separately set call and SMS intents go on the
 * buttons. Those intents must be set before createRemoteViews runs, since an unset one leaves its
 * view without a click binding. A contact's default number is shown in a distinct text style.
 */
package com.zenvevo.conjure.listitem;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.zenvevo.conjure.R;
import com.zenvevo.conjure.contact.ContactData;

public class ContactItem extends ListEntry {

    /**
     * Listeners are fixed at construction; the call and SMS intents below are assigned later
     * through setters and are used only by widget rows.
     */
    private final View.OnClickListener callListener;
    private Intent callIntent;
    private final ContactData contact;
    private final View.OnClickListener smsListener;
    private Intent smsIntent;

    public ContactItem(ContactData contact, View.OnClickListener callListener, View.OnClickListener smsListener)
    {
        this.contact = contact;
        this.callListener = callListener;
        this.smsListener = smsListener;
    }

    @Override
    public View createView(Context context, View view, ViewGroup viewgroup)
    {
        // A recycled view is reused only if it contains the contact cell; otherwise the detail
        // layout is inflated.
        if(view != null)
            viewgroup = (ViewGroup)view.findViewById(R.id.contactTableCell);
        else
            viewgroup = null;
        if(viewgroup == null)
            viewgroup = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.detail_list_item, null);
        TextView nameView = (TextView)viewgroup.findViewById(R.id.contactNameTV);
        TextView numberView = (TextView)viewgroup.findViewById(R.id.contactPhoneTV);
        ImageView photoView = (ImageView)viewgroup.findViewById(R.id.contactPhotoView);
        ImageButton callButton = (ImageButton)viewgroup.findViewById(R.id.callButton);
        // Non-focusable buttons let the list row itself still receive item clicks while the
        // buttons keep their own click listeners.
        callButton.setFocusable(false);
        callButton.setFocusableInTouchMode(false);
        callButton.setOnClickListener(callListener);
        ImageButton smsButton = (ImageButton)viewgroup.findViewById(R.id.smsButton);
        smsButton.setFocusable(false);
        smsButton.setFocusableInTouchMode(false);
        smsButton.setOnClickListener(smsListener);
        nameView.setText(getDisplayName());
        numberView.setText(contact.getNumber());
        // Without a photo the generic user image is set, so a recycled row never shows the
        // previous contact's picture.
        if(contact.getContact().getPhoto() != null)
            photoView.setImageDrawable(contact.getContact().getPhoto());
        else
            photoView.setImageResource(R.drawable.user);
        // Both branches set a style, so recycled rows lose any earlier default-contact styling.
        if(contact.isDefault())
        {
            nameView.setTextAppearance(context, R.style.PrimaryContact);
            numberView.setTextAppearance(context, R.style.PrimaryContact);
        } else
        {
            nameView.setTextAppearance(context, R.style.NormalContact);
            numberView.setTextAppearance(context, R.style.NormalContact);
        }
        return viewgroup;
    }

    @Override
    public RemoteViews createRemoteViews(Context context)
    {
        // Widget rows use white text and white button icons.
        int color = context.getResources().getColor(android.R.color.white);
        RemoteViews remoteviews = new RemoteViews(context.getPackageName(), R.layout.detail_list_item);
        remoteviews.setTextViewText(R.id.contactNameTV, getDisplayName());
        remoteviews.setTextColor(R.id.contactNameTV, color);
        remoteviews.setTextViewText(R.id.contactPhoneTV, contact.getNumber());
        remoteviews.setTextColor(R.id.contactPhoneTV, color);
        remoteviews.setImageViewResource(R.id.smsButton, R.drawable.envelope_white);
        remoteviews.setImageViewResource(R.id.callButton, R.drawable.phone_white);
        Drawable drawable = contact.getContact().getPhoto();
        // RemoteViews takes a bitmap here, so only bitmap photos are shown; any other drawable
        // type, or none, falls back to the user image.
        if(drawable instanceof BitmapDrawable)
            remoteviews.setImageViewBitmap(R.id.contactPhotoView, ((BitmapDrawable)drawable).getBitmap());
        else
            remoteviews.setImageViewResource(R.id.contactPhotoView, R.drawable.user);
        // The body, name, number and photo all launch the item's main intent, so a tap anywhere
        // outside the two buttons acts the same.
        bindClickIntent(remoteviews, R.id.contactTableCell, getIntent());
        bindClickIntent(remoteviews, R.id.contactNameTV, getIntent());
        bindClickIntent(remoteviews, R.id.contactPhoneTV, getIntent());
        bindClickIntent(remoteviews, R.id.contactPhotoView, getIntent());
        bindClickIntent(remoteviews, R.id.smsButton, getSmsIntent());
        bindClickIntent(remoteviews, R.id.callButton, getCallIntent());
        return remoteviews;
    }

    public ContactData getContact()
    {
        return contact;
    }

    public void setCallIntent(Intent intent)
    {
        callIntent = intent;
    }

    public void setSmsIntent(Intent intent)
    {
        smsIntent = intent;
    }

    public Intent getCallIntent()
    {
        return callIntent;
    }

    public Intent getSmsIntent()
    {
        return smsIntent;
    }

    public View.OnClickListener getCallListener()
    {
        return callListener;
    }

    public View.OnClickListener getSmsListener()
    {
        return smsListener;
    }

    /**
     * Returns null instead of failing when the contact data or its inner contact is missing.
     */
    public String getDisplayName()
    {
        String name = null;
        if(contact != null && contact.getContact() != null)
            name = contact.getContact().getName();
        return name;
    }

}
