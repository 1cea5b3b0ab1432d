/*
 * Adapts a list of PrinterInfo items to a spinner, showing each item's text both in the closed
 * spinner and in the drop-down rows. The closed view is inflated from the resource layout and the
 * drop-down rows from textViewResourceId, and both layouts must contain an item_textview. Only
 * drop-down rows report taps, passing the row position and its item to a registered
 * OnNotifyListener. getText supplies the text for both kinds of view.
 */
package com.epson.PFinder.easyconnect.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.epson.PFinder.R;
import com.epson.PFinder.easyconnect.data.PrinterInfo;

import java.util.List;

class SelectPrinterTypeSpinnerAdapter extends ArrayAdapter<PrinterInfo> {

    private int    mResource;
    private int    mDropDownResource;
    private LayoutInflater mInflater;
    private OnNotifyListener mOnNotifyListener;

    public interface OnNotifyListener{
        void onNotifyClickItem(int position, PrinterInfo printerInfo);
    }
    public void setOnClickListener(OnNotifyListener onNotifyListener){
        mOnNotifyListener = onNotifyListener;
    }

    /**
     * textViewResourceId is used as the drop-down row layout, not as a text view id inside
     * resource, and super receives only resource.
     */
    public SelectPrinterTypeSpinnerAdapter(Context context, int resource, int textViewResourceId, List<PrinterInfo> objects) {

        super(context, resource, objects);

        mResource = resource;
        mDropDownResource = textViewResourceId;
        mInflater = LayoutInflater.from(context);
        setDropDownViewResource(mDropDownResource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 再利用できるViewが無ければ生成
        View view = convertView;
        if (view == null ){
            // Inflating with a null parent means the parent supplies no layout params for the
            // row's root view.
            view = mInflater.inflate(mResource, null);
        }

        TextView textView = view.findViewById(R.id.item_textview);
        String text = getText(position);
        textView.setText(text);

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // 再利用できるViewが無ければ生成
        View view = convertView;
        if (view == null ){
            view = mInflater.inflate(mDropDownResource, null);
        }

        TextView textView = view.findViewById(R.id.item_textview);
        String text = getText(position);
        textView.setText(text);
        // The position is stored on the text view so the shared click logic can read which row was
        // tapped, and it is set on every bind because a reused view may now show another position.
        textView.setTag( position );

        // Each bind replaces the text view's previous listener, and taps are delivered only after
        // setOnClickListener has supplied a listener.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int)v.getTag();
                if( null != mOnNotifyListener ){
                    mOnNotifyListener.onNotifyClickItem(tag, getItem(tag));
                }
            }
        });

        return view;
    }

    /**
     * Returns an empty string when getItem yields null, so setText never receives null.
     */
    private String getText(int position) {

        String text = "";

        PrinterInfo printerInfo = getItem(position);
        if( null != printerInfo ) {
            text = printerInfo.getText();
        }

        return  text;
    }
}
