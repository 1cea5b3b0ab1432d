/*
 * Feeds the builder's mData to a ListView and leaves each row's layout and contents to the
 * builder. Counts and items are read from the builder's data on every call, so rows follow changes
 * to mData as soon as the adapter is notified.
 */
package com.epson.PFinder.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Vector;

public class MyAdapter extends BaseAdapter{

	private AbstractListBuilder mBuilder;
	private static class ViewHolder{
		Vector<View> views;
	}
	public MyAdapter(AbstractListBuilder builder){
		mBuilder = builder;
	}

	public int getCount() {
		return mBuilder.getData().size();
	}

	public Object getItem(int position) {
		return mBuilder.getData().elementAt(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
        // A new row is inflated by the builder, and its child views are looked up once and cached
        // in the tag. A recycled row reuses that cached list.
        if (convertView == null) {
        	holder = new ViewHolder();
        	
            convertView = mBuilder.buildViewHolder();
            
            holder.views = mBuilder.buildViewHolderContent(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
       
        
        // The cached list keeps the order set by buildViewHolderContent, and the row data is
        // filled in by position.
        mBuilder.buildViewHolderContentData(position, holder.views, mBuilder.getData());

        return convertView;
    }
}
