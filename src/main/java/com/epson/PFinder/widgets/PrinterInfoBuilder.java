/*
 * Lists discovered printers, or scanners when built with SCANNER, as name and IP rows, and marks
 * the one whose id matches the value passed to setResource. Printers enter mData through
 * addPrinter, which notifies the adapter at once, so build must run first. A rebuild through
 * buildData only empties the list.
 */
package com.epson.PFinder.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.TextView;

import com.epson.PFinder.MyPrinter;
import com.epson.PFinder.R;

import java.util.Vector;

public class PrinterInfoBuilder extends AbstractListBuilder{

	public static final int PRINTER = 0;
	public static final int SCANNER = 1;

	/**
	 * Chooses which id is compared against curPrinterId: the printer id for PRINTER, the scanner
	 * id for SCANNER.
	 */
	private int kind = PRINTER;

	String curPrinterId = null;
	
	private static final int NAME = 0;
	private static final int IP = 1;
	private static final int ACTIVE = 2;
	
	
	public PrinterInfoBuilder(Context ctx, ViewGroup parentView, int kind) {
		super(ctx, parentView);
		this.kind = kind;
	}

	
	/**
	 * Empties mData on both a refresh and a content change, with nothing added back.
	 */
	protected void buildData() {	
		mData.clear();
	}

	public View buildViewHolder() {
		return mLayoutInflater.inflate(R.layout.printer_item, null);
	}

	/**
	 * The order here fixes the indexes read back by position: 0 is the name, 1 the IP, 2 the
	 * active icon.
	 */
	public Vector<View> buildViewHolderContent(View parent) {
		Vector<View> views = new Vector<View>();
		
		View v = parent.findViewById(R.id.name);
		views.add(v);
		
		v = parent.findViewById(R.id.ip);
		views.add(v);
		
		v = parent.findViewById(R.id.active_icon);
		views.add(v);
		return views;
	}

	public void buildViewHolderContentData(int position, Vector<View> viewHolders,
			Vector<Object> data) {
		
		String name = ((MyPrinter)data.elementAt(position)).getName();

		((TextView)viewHolders.elementAt(0)).setText(name);
				
		// The icon shows only on an exact match. With curPrinterId still null, equals gives false,
		// so no row is marked.
		if (this.kind != SCANNER) {
			viewHolders.elementAt(ACTIVE).setVisibility(
					(((MyPrinter)data.elementAt(position))
							.getPrinterId().equals(curPrinterId)) ? View.VISIBLE : View.GONE);
			
		}
		else {
			// A printer without a scanner id always has the icon hidden in scanner mode.
			String scannerId = ((MyPrinter)data.elementAt(position)).getScannerId();
			String targetScannerId;
			if (scannerId != null){
				targetScannerId = (String)scannerId;
				viewHolders.elementAt(ACTIVE).setVisibility(
						targetScannerId.equals(curPrinterId) ? View.VISIBLE : View.GONE);
			}
			else {
				viewHolders.elementAt(ACTIVE).setVisibility(View.GONE);
			}

			
		}
		
		
		
		((TextView)viewHolders.elementAt(1)).setText(((MyPrinter)data.elementAt(position)).getIp());
	}

	
	/* (non Javadoc)
	 * @see com.epson.PFinder.widgets.AbstractBuilder#setResource(java.lang.Object)
	 */
	public void setResource(Object o) {
		curPrinterId = (String)o;
	}

	
	/* (non Javadoc)
	 * @see com.epson.PFinder.widgets.AbstractListBuilder#addPrinter(java.lang.String[])
	 */
	public void addPrinter(String[] printerInfo) {
		String sn="";
		// The fifth element is used only when the array has exactly five entries; otherwise the
		// empty string is passed.
		if( 5==printerInfo.length ) {
			sn = printerInfo[4];
		}

   		MyPrinter printer = new MyPrinter(
   				printerInfo[1],
   				printerInfo[2],
   				printerInfo[3],
   				sn);
   		// Element 0 must be a decimal integer, or parseInt throws NumberFormatException before the
   		// printer is added.
   		printer.setPrinterIndex(Integer.parseInt(printerInfo[0]));
		
   		mData.add(printer);
   		mAdapter.notifyDataSetChanged();
	}
	
	public void addPrinter(MyPrinter printer){
   		mData.add(printer);
   		mAdapter.notifyDataSetChanged();
	}


	
	@Override
	public AlphabetIndexer getIndexer() {
		return null;
	}


	@Override
	protected void notifyDataChange() {
		
	}
	

}
