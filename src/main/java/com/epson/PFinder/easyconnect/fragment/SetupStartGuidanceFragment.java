/*
 * Shows the start-of-setup guidance screen, with a title built from two string resources by
 * concatenateText. The Next button sends STATE_NEXT and the back key sends STATE_BACK to
 * mNotifyFragmentListener, both without a bundle, so the listener decides which stage follows.
 */
package com.epson.PFinder.easyconnect.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.epson.PFinder.R;
import com.epson.PFinder.easyconnect.EasyConnect;

public class SetupStartGuidanceFragment extends EasyConnectBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.easyconnect_fragment_setup_start_guidance, container, false);
        if (view != null) {
            TextView textView = view.findViewById(R.id.guidance_title_textview);
            int[] resIds = {R.string.string_direct_guidance_title1, R.string.string_direct_guidance_title2};
            // concatenateText joins the two title strings in the order given in resIds.
            textView.setText( concatenateText(resIds));

            // Next Button
            View button = view.findViewById(R.id.next_button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNotifyFragmentListener.onNotifyChangeStage(SetupStartGuidanceFragment.this, EasyConnect.EasyConnectDefine.FRAGMENT_STATE.STATE_NEXT,null);
                }
            });
        }

        return view;
    }

    /**
     * The back key does not pop anything itself; it only asks the listener to move back a stage.
     */
    @Override
    public void onEventBackPressed() {
        mNotifyFragmentListener.onNotifyChangeStage(SetupStartGuidanceFragment.this, EasyConnect.EasyConnectDefine.FRAGMENT_STATE.STATE_BACK,null);
    }

}
