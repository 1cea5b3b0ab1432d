/*
 * Keeps a list of items in mData and shows it in a ListView through a MyAdapter, with subclasses
 * supplying the rows. build inflates the layout and creates the adapter, so it must run before
 * refresh, getListView or triggerEmptyView. Once registerObserver is called, each content change
 * at mUri sends a message to mHandlerObserver. That starts a BuildData job, which hides the list,
 * rebuilds mData off the calling thread under the mData lock, then shows the list and notifies the
 * adapter and the subclass. refresh rebuilds under the same lock, so the two rebuilds never
 * overlap.
 */
package com.epson.PFinder.widgets;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.PFinder.R;
import com.epson.PFinder.utils.JavaConcurrent;
import com.epson.PFinder.utils.Utils;

import java.util.Vector;

public abstract class AbstractListBuilder extends AbstractBuilder{
	
	protected Context mContext;
	protected String[] 	mProjection;
	protected Cursor 	mCursor;
	protected String 	mSelection;
	protected String[] 	mSelectionArgs;
	protected String 	mSortOrder;
	protected BaseAdapter 		mAdapter;
	protected FactoryContentObserver mObserver;

	protected ContentResolver mContentResolver;
	protected Vector<Object> mData;
	protected Uri mUri;
	
	/**
	 * Uses the current mUri, mProjection, mSelection, mSelectionArgs and mSortOrder, so subclasses
	 * set these fields first.
	 */
	protected Cursor query(){
		return mContentResolver.query(mUri, mProjection, mSelection, mSelectionArgs, mSortOrder);
	}
	
	protected void delete(){
		mContentResolver.delete(mUri, mSelection, mSelectionArgs);
		
	}
	
	// Rebuilds the data in the background whenever the observed content changes
	private Handler mHandlerObserver = new Handler(Utils.getAppropriateLooper(), new Handler.Callback() {
		
		public boolean handleMessage(Message msg) {
			
			new BuildData().executeJob();
			return false;
		}
	});
	public AbstractListBuilder(Context ctx, ViewGroup parentView) {
		super(ctx, parentView);
		mContext = ctx;
		mData = new Vector<Object>();
		mContentResolver = mContext.getContentResolver();
		// The observer posts to mHandlerObserver, so its change callbacks run on that handler's
		// looper, not on the thread that changed the data.
		mObserver = new FactoryContentObserver(mHandlerObserver);
	}
	
	/**
	 * mUri must be set before this call; passing true also reports changes to URIs below mUri.
	 */
	protected void registerObserver(){
		mContext.getContentResolver().registerContentObserver(mUri, true, mObserver);
	}
	
	
	abstract protected void buildData();
	
	/**
	 * Needs the inflated layout to contain a view with id empty, or the cast and setVisibility
	 * fail with a null view. The empty branch hides the list, and this method never shows it
	 * again.
	 */
	protected void triggerEmptyView(){
		TextView emptyView =(TextView) mLayout.findViewById(android.R.id.empty);
		if (mData.size() > 0){
			emptyView.setVisibility(View.GONE);
		}
		else {
			emptyView.setVisibility(View.VISIBLE);
			mLayout.findViewById(android.R.id.list).setVisibility(View.GONE);
		}
	}
	
	
	
	
	public BaseAdapter getAdapter() {
		return mAdapter;
	}

	public abstract void addPrinter(String[] printer);
	
	public void build() {
		buildLayout(mParentView);
	}

	/**
	 * Rebuilds on the calling thread, holding the mData lock as the background rebuild does.
	 */
	public void refresh(){
		synchronized (mData){
			buildData();
		}
		mAdapter.notifyDataSetChanged();
	}

	
	public Vector<Object> getData() {
		return mData;
	}

	/* (non Javadoc)
	 * @see com.epson.PFinder.widgets.AbstractBuilder#buildLayout(android.view.ViewGroup)
	 */
	protected void buildLayout(ViewGroup rootLayout) {
		// With a non-null root, inflate attaches the layout to rootLayout and returns rootLayout
		// itself, so mLayout is the parent view, and later lookups by id search the whole parent.
		mLayout = (ViewGroup) mLayoutInflater.inflate(R.layout.mylistview, rootLayout);
	
		ListView lw = (ListView) mLayout.findViewById(android.R.id.list);
		
		mAdapter = new MyAdapter(this);
		lw.setAdapter(mAdapter);
		
		View emptyView = new LinearLayout(mLayout.getContext());
		emptyView.setVisibility(View.GONE);
		lw.setEmptyView(emptyView);
		
	}
	

	
	abstract public View buildViewHolder();

	protected abstract void notifyDataChange();
	
	abstract public Vector<View> buildViewHolderContent(View parent);

	abstract public void buildViewHolderContentData(int position, Vector<View> viewHolders, Vector<Object> data);
	

	public void destructor(){
		mData.clear();
	}


	public abstract AlphabetIndexer getIndexer();

	public ListView getListView() {
		return (ListView) mLayout.findViewById(android.R.id.list);
	}

	
	/**
	 * Change callbacks only post an empty message; all rebuild work happens in the handler's
	 * callback.
	 */
	protected class FactoryContentObserver extends ContentObserver {
		Handler mHandler = null;
		public FactoryContentObserver(Handler handler){
			super(handler);
			mHandler = handler;
		}

		/* (non-Javadoc)
		 * @see android.database.ContentObserver#onChange(boolean)
		 */
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			mHandler.sendEmptyMessage(0);
		}
		
		
	}

	/**
	 * Runs its steps by hand in executeJob rather than through an executor of its own.
	 */
	private class BuildData extends JavaConcurrent<Void, Void, Void> implements JavaConcurrent.concurrentJobCallback{
		protected void onPreExecute(){
			mLayout.findViewById(android.R.id.list).setVisibility(View.GONE);
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// The list is shown and the adapter notified through the foreground job, after the
			// background rebuild has ended.
			getForegroundJob().execute(new Runnable(){
				public void run(){
					mLayout.findViewById(android.R.id.list).setVisibility(View.VISIBLE);
					mLayout.postInvalidate();
					AbstractListBuilder.this.mAdapter.notifyDataSetChanged();
					AbstractListBuilder.this.notifyDataChange();
				}
			});
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Same lock as refresh, so a manual refresh and a rebuild triggered by a change never
			// run buildData at the same time.
			synchronized (mData){
				buildData();
			}
			return null;
		}
		
		public void executeJob(){
			// Runs on the caller's thread, which for change events is the handler's looper, so the
			// list is hidden before the rebuild starts.
			onPreExecute();
			
			getBackgroundJob().execute(new Runnable(){
				public void run(){
					Void result = doInBackground();
					onPostExecute(result);
				}
			});
		}
		
	}
}
