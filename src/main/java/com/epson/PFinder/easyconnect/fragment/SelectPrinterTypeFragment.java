/*
 * Builds a fixed list of four choices and shows them as a single column of buttons. The first
 * three are model groups, each paired with a QR logic type and a QR place type; the last is a
 * localized "other" entry with both types undefined. Tapping a choice bundles its PrinterInfo and
 * notifies mNotifyFragmentListener. The notice is STATE_BRANCH_A when the QR logic type is
 * undefined and STATE_BRANCH_B otherwise. The back event sends STATE_BACK.
 */
package com.epson.PFinder.easyconnect.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.epson.PFinder.R;
import com.epson.PFinder.easyconnect.EasyConnect;
import com.epson.PFinder.easyconnect.data.PrinterInfo;

import java.util.ArrayList;

/** プリンター種類選択フラグメント */
public class SelectPrinterTypeFragment extends EasyConnectBaseFragment
{

	String LOGTAG = "Log_" + getClass().getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.easyconnect_fragment_select_printer_type, container, false);


		ArrayList<PrinterInfo> printer_informations = new ArrayList<>();

		{
			// First group: logic type 2 with place type 1.
			String[] printer_names = {"L3158", "L3156", "L3153", "L3151"};
			PrinterInfo printer_info = new PrinterInfo(printer_names,
					EasyConnect.EasyConnectDefine.PRINTER_QR_LOGIC_TYPE.QR_LOGIC_TYPE_2,
					EasyConnect.EasyConnectDefine.PRINTER_QR_PLACE_TYPE.QR_PLACE_TYPE_1);
			printer_informations.add(printer_info);
		}
		{

			// Second group: logic type 1 with place type 2.
			String[] printer_names = {"L4158", "L4156", "L4153", "L4151"};
			PrinterInfo printer_info = new PrinterInfo(printer_names,
					EasyConnect.EasyConnectDefine.PRINTER_QR_LOGIC_TYPE.QR_LOGIC_TYPE_1,
					EasyConnect.EasyConnectDefine.PRINTER_QR_PLACE_TYPE.QR_PLACE_TYPE_2);
			printer_informations.add(printer_info);
		}
		{
			// Third group: logic type 2 with place type 3.
			String[] printer_names = {"M1128", "M1129"};
			PrinterInfo printer_info = new PrinterInfo(printer_names,
					EasyConnect.EasyConnectDefine.PRINTER_QR_LOGIC_TYPE.QR_LOGIC_TYPE_2,
					EasyConnect.EasyConnectDefine.PRINTER_QR_PLACE_TYPE.QR_PLACE_TYPE_3);
			printer_informations.add(printer_info);
		}
		{
			// The "other" entry has undefined logic and place types, which is the case
			// selectedItem tests for.
			String other_button_text = getResources().getString(R.string.string_select_printer_type_other_item);
			PrinterInfo printer_info = new PrinterInfo(new String[]{other_button_text},
					EasyConnect.EasyConnectDefine.PRINTER_QR_LOGIC_TYPE.QR_LOGIC_TYPE_UNDEFINED,
					EasyConnect.EasyConnectDefine.PRINTER_QR_PLACE_TYPE.QR_PLACE_TYPE_UNDEFINED);

			printer_informations.add(printer_info);
		}

		Context context = getContext();
		// Without a context the view is returned with no adapter, so the list stays empty.
		if(context == null){
			return view;
		}
		RecyclerView recycler_view = (RecyclerView)view.findViewById(R.id.select_printer_type_recyclerView);

		{
			// A span count of 1 with vertical orientation gives one button per row.
			GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false);
			recycler_view.setLayoutManager(gridLayoutManager);
		}

		SelectPrinterTypeAdapter selectPrinterTypeAdapter = new SelectPrinterTypeAdapter(context, printer_informations);
		recycler_view.setAdapter(selectPrinterTypeAdapter);

		selectPrinterTypeAdapter.setOnClickListener(new SelectPrinterTypeAdapter.OnNotifyListener() {
			@Override
			public void onNotifyClickItem(int position, PrinterInfo printerInfo) {
				selectedItem(printerInfo);
			}
		});

		return view;
	}

	private void selectedItem(PrinterInfo printerInfo){

		Bundle bundle = new Bundle();
		// The chosen item travels as a Parcelable under KEY_PRINTER_INFO for both branches.
		bundle.putParcelable("KEY_PRINTER_INFO", printerInfo);

		EasyConnect.EasyConnectDefine.FRAGMENT_STATE notify_id;
		// Only the QR logic type decides the branch; the place type is not checked here.
		boolean undefined_type = printerInfo.isQrLogicTypeUndefined();

		if(undefined_type){
			notify_id = EasyConnect.EasyConnectDefine.FRAGMENT_STATE.STATE_BRANCH_A;
		}
		else{
			notify_id = EasyConnect.EasyConnectDefine.FRAGMENT_STATE.STATE_BRANCH_B;
		}

		mNotifyFragmentListener.onNotifyChangeStage(SelectPrinterTypeFragment.this, notify_id, bundle);

	}

	@Override
	public void onEventBackPressed() {
		mNotifyFragmentListener.onNotifyChangeStage(SelectPrinterTypeFragment.this, EasyConnect.EasyConnectDefine.FRAGMENT_STATE.STATE_BACK, null);
	}




}
