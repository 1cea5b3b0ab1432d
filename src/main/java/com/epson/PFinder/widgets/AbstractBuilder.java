/*
 * Base for widgets that inflate their views into a given parent: the constructor keeps that parent
 * and an inflater, subclasses take data through setResource, then build and refresh.
 */
package com.epson.PFinder.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class AbstractBuilder {

	protected ViewGroup mLayout;
	protected LayoutInflater mLayoutInflater;	
	
	protected ViewGroup mParentView;
	
	public AbstractBuilder(Context ctx, ViewGroup parentView){
		mParentView = parentView;
		mLayoutInflater = LayoutInflater.from(ctx);
	}
	
	public abstract void setResource(Object o);
	
	
	public abstract void build();
	
	public abstract void refresh();

	protected abstract void buildLayout(ViewGroup parentLayout);
	
	
	
}
