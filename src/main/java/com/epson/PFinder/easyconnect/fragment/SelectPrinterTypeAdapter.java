/*
 * Shows one button per PrinterInfo, labelled with its getText value. Binding stores the item's
 * position as the button's tag. A click reads that tag back, looks up the item at that position
 * and passes both to the registered OnNotifyListener.
 */
package com.epson.PFinder.easyconnect.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.epson.PFinder.R;
import com.epson.PFinder.easyconnect.data.PrinterInfo;

import java.util.ArrayList;

/** プリンター種類選択の選択肢を表示するためのアダプター（プリンター名リスト） */
class SelectPrinterTypeAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
	{
		/**
		 * The caller's list is held by reference and read at bind and click time.
		 */
		private ArrayList<PrinterInfo> mPrinterInfoList;

		private LayoutInflater mInflater;

		private OnNotifyListener mOnNotifyListener;

		public interface OnNotifyListener {
			void onNotifyClickItem(int position, PrinterInfo printerInfo);
		}
		public void setOnClickListener(OnNotifyListener onNotifyListener){
			mOnNotifyListener = onNotifyListener;
		}

		SelectPrinterTypeAdapter(Context context, ArrayList<PrinterInfo> printer_informations){
			mInflater = LayoutInflater.from(context);
			mPrinterInfoList = printer_informations;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// The item layout must contain a Button with id printer_name_view, because the holder
			// casts to Button.
			return new SelectPrinterTypeViewHolder(mInflater.inflate(R.layout.easyconnect_item_printer, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			SelectPrinterTypeViewHolder holderImpl = (SelectPrinterTypeViewHolder)holder;

			PrinterInfo prinetr_info = mPrinterInfoList.get(position);

			holderImpl.setPrinterInfo(prinetr_info, position);

			//ボタンのクリックイベント
			holderImpl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The tag is set at bind time, so a recycled holder reports the position it
					// was last bound to; the cast unboxes the stored Integer.
					int position = (int)v.getTag();

					// With no listener set, clicks are dropped.
					if(mOnNotifyListener != null){
						mOnNotifyListener.onNotifyClickItem(position, mPrinterInfoList.get(position));
					};
				}
			});

		}

		@Override
		public int getItemCount() {
			// A null list shows zero items instead of failing.
			return (mPrinterInfoList != null)?mPrinterInfoList.size():0;
		}

		class SelectPrinterTypeViewHolder extends RecyclerView.ViewHolder{
			private Button printer_name_view;

			public SelectPrinterTypeViewHolder(View view){
				super(view);
				printer_name_view = (Button)view.findViewById(R.id.printer_name_view);
			}
			void setOnClickListener(View.OnClickListener onClickListener){
				printer_name_view.setOnClickListener(onClickListener);
			}

			void setPrinterInfo(PrinterInfo printer_info, int position){
				// The position is stored on the button so that the shared click logic can find the
				// item.
				printer_name_view.setTag(position);

				printer_name_view.setText(printer_info.getText());
			}

		}
	}
