/*
 * Inflates the shared question layout and returns it untouched; subclasses call this first and
 * then fill in its message, images and answer buttons.
 */
package com.epson.PFinder.easyconnect.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.epson.PFinder.R;

public class AskFormFragment extends EasyConnectBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.easyconnect_fragment_ask_form, container, false);

        return view;
	}
}
