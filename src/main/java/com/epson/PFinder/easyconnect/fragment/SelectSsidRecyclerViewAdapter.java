/*
 * Shows Wi-Fi scan results in a RecyclerView, one row per network with a non-empty SSID, and
 * highlights the row whose SSID matches the current one. setScanResultList replaces the shown list
 * and the current SSID, then refreshes every row. Each bind gives the view holder a click listener
 * that reads the row position from the item view's tag and reports that ScanResult to the
 * OnNotifyListener. On Android 13 and later the SSID is read through getWifiSsid(), and on earlier
 * versions from the SSID field.
 */
package com.epson.PFinder.easyconnect.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.epson.PFinder.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class SelectSsidRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnNotifyListener{
        void onNotifyClickItem(int position, ScanResult scanResult);
    }

    private LayoutInflater mInflater;
    private ArrayList<ScanResult> mScanResultList;
    private String mCurrentSsid;
    private OnNotifyListener mOnNotifyListener;

    SelectSsidRecyclerViewAdapter(Context context){
        mInflater = LayoutInflater.from(context);
        mScanResultList = new ArrayList<>();
        mCurrentSsid = null;
    }
    void setOnItemClickListener(OnNotifyListener onNotifyListener){
        mOnNotifyListener = onNotifyListener;
    }
    /**
     * The list is cleared and refilled in place, so the position tags on bound rows match the list
     * only until notifyDataSetChanged has rebound all rows.
     */
    void setScanResultList(List<ScanResult> scanResultList, String currentSsid){
        mScanResultList.clear();
        for (ScanResult scanResult : scanResultList) {
            String SSID;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                SSID = scanResult.getWifiSsid().toString();
            } else {
                SSID = scanResult.SSID;
            }

            // Entries with a null or empty SSID are dropped, so three scan results where one has
            // an empty SSID give two rows.
            if (SSID != null && !SSID.isEmpty()) {
                mScanResultList.add(scanResult);
            }
        }
        mCurrentSsid = currentSsid;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.easyconnect_item_ssid, parent, false);
        return new SelectSsidViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScanResult scanResult = mScanResultList.get(position);
        ((SelectSsidViewHolder)holder).setScanResult(scanResult, position , mCurrentSsid, getClickListener());
    }

    @Override
    public int getItemCount() {
        return (mScanResultList != null) ? mScanResultList.size() : 0;
    }

    /**
     * A new listener is built on each bind, and the position is read from the view tag at click
     * time rather than captured, so a rebound view reports its current row.
     */
    private View.OnClickListener getClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until setOnItemClickListener has supplied a listener.
                if( null != mOnNotifyListener ){
                    int position = (int) view.getTag();
                    ScanResult scanResult = mScanResultList.get(position);
                    mOnNotifyListener.onNotifyClickItem(position, scanResult);
                }
            }
        };
    }


    class SelectSsidViewHolder extends RecyclerView.ViewHolder{
        SelectSsidViewHolder(View itemView) {
            super(itemView);
        }

        void setScanResult(ScanResult scanResult, int position, String currentSsid, View.OnClickListener onClickListener){
            TextView textView = itemView.findViewById(R.id.ssid_name_textview);

            String SSID;
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ){
                SSID = scanResult.getWifiSsid().toString();
            }
            else {
                SSID = scanResult.SSID;
            }

            boolean isEqualSSID = false;
            if( null != SSID ){
                // equalsIgnoreCase returns false for a null currentSsid, so no row is highlighted
                // before a current SSID is known.
                isEqualSSID = SSID.equalsIgnoreCase( currentSsid );
                textView.setText(SSID);
            }

            // The colour is set on every bind because a reused holder may still carry the blue of
            // an earlier matching row.
            int textColor = (isEqualSSID) ? Color.BLUE : Color.BLACK;
            textView.setTextColor( textColor );

            textView = itemView.findViewById(R.id.ssid_state_textview);

            // frequency is in MHz, so 2437 gives " - [2.437000 GHz] " since %f prints six
            // decimals, and Locale.US keeps the decimal separator a dot.
            String frequency = String.format(Locale.US, " - [%f GHz] ", (float)scanResult.frequency / 1000f);
            String text = frequency + scanResult.capabilities;
            // The state line reads as the BSSID, then the frequency part, then the capabilities
            // string.
            textView.setText( scanResult.BSSID + text );

            // Tag
            itemView.setTag(position);

            // リスナーを設定
            itemView.setOnClickListener(onClickListener);
        }
    }
}
