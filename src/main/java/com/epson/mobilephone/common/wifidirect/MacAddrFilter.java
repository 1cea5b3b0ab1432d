package com.epson.mobilephone.common.wifidirect;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

public class MacAddrFilter {
	private static final String TAG = "MacAddrFilter";
	private static MacAddrFilter instance;
	// 除外するMACアドレスが記録されたファイル
	private static String EXCLUDE_MACADDRESS_FILE = "exclude_macaddress.csv";
	private static String COMMENT_PREFIX = "#";
	private Context mAppContext = null;
	private ArrayList<MacAddressEntry> excludeMacAddressList = null;

	public static MacAddrFilter getInstance(Context context) {
		if (instance != null) {
			return instance;
		}
		instance = new MacAddrFilter(context);
		return instance;
	}

	// 非公開コンストラクタ
	private MacAddrFilter(Context context) {
		mAppContext = context.getApplicationContext();
	}
	
	public boolean isExcludedMacAddress(String p2psConnectionAddress) {
		try {
			String targetMacAddr = MacAddrUtils.p2pAddr2MacAddrStr(p2psConnectionAddress);

			// ファイルの中身を表にする
			if(excludeMacAddressList == null) {
				excludeMacAddressList = readMacAddressTable(EXCLUDE_MACADDRESS_FILE);
			}

			// 表から検索
			Iterator<MacAddressEntry> itr = excludeMacAddressList.iterator();
			while( itr.hasNext() ){
				MacAddressEntry entry = itr.next();

				if((entry.start.compareTo(targetMacAddr) <= 0) && (entry.end.compareTo(targetMacAddr) >= 0)) {
					return true; // 範囲内のものが登録されていた
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		return false; // 登録されていなかった
	}
	
	class MacAddressEntry {
		String		start;
		String		end;
		
		public MacAddressEntry(String start, String end) {
			this.start = start;
			this.end   = end;
		}
		
		@Override
		public boolean equals(Object o) {
			if( o instanceof MacAddressEntry ){
				MacAddressEntry e = (MacAddressEntry)o;
				if( start.equals(e.start) && end.equals(e.end) ){
					return true;
				}
			}
			return false;
		}
	}
	
	/**
	 * CSVファイルを読み込む
	 * レコードフォーマット: 【名前】, 【最初のMACアドレス - 最後のMACアドレス】, ...
	 * １つの名前に複数のMACアドレス範囲を指定できる。
	 */
	private ArrayList<MacAddressEntry> readMacAddressTable(String filePath) {
		
		long startTime = System.currentTimeMillis();	
		EPLog.d(TAG, "Enter readMacAddressTable: path = " + filePath);

		ArrayList<MacAddressEntry> list = new ArrayList<MacAddressEntry>();
		
    	int readCount = 0;
		InputStream in = null;
		BufferedReader reader = null;
		
		try {
			in = mAppContext.getAssets().open(filePath);
			if(in != null) {
				reader = new BufferedReader(new InputStreamReader(in));
				String str = null;

				while( (str = reader.readLine()) != null ) {
					// 空行とコメント行の読み飛ばし
					if( str.isEmpty() || str.startsWith(COMMENT_PREFIX) ){
						continue;
					}
					++readCount;

					// 分析
					String[] items = str.split("[,\\u002C\t\\u0009]+");

					// 名前の後に少なくとも1項目が必要
					if( items.length < 2 ){
						EPLog.w(TAG, "Illegal Line = " + str);
						continue;
					}

					// 各項目を整理：前後の" を消す
					for( int i=1; i < items.length; ++i ){
						String s = items[i].trim();
						if( s.startsWith("\"") ){
							s = s.substring(1);
						}
						if( s.endsWith("\"") ){
							s = s.substring(0, s.length()-1);
						}
						items[i] = s.trim();
					}

					// 各項目を解析
					for( int i=1; i < items.length; ++i ){
						// ハイフン(-)とエンダッシュ(–)を空白に置き換える
						items[i] = items[i].replaceAll("[-\u2013]", " ");

						// 各項目は２つMACアドレスを含む
						String[] macAddresses = items[i].split("[\\s]+");
						if( macAddresses.length != 2 ){
							EPLog.w(TAG, "Illegal item = " + items[i]);
							continue;
						}

						// アドレスを変換してから登録
						String addr0 = MacAddrUtils.p2pAddr2MacAddrStr(macAddresses[0]);
						String addr1 = MacAddrUtils.p2pAddr2MacAddrStr(macAddresses[1]);
						if( addr0 == null || addr0.length() != 12 || addr1 == null || addr1.length() != 12 ){
							EPLog.w(TAG, "Illegal Line = " + str);
							continue;
						}

						if(! list.contains(new MacAddressEntry(addr0, addr1))) {
							list.add(new MacAddressEntry(addr0, addr1));
						}
					}
				}
			}				
			
		} catch(IOException e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(in != null) {
				try {
					in.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
			if(reader != null) {
				try {
					reader.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
		}

		long processingTime = System.currentTimeMillis() - startTime;
		EPLog.d(TAG, "Leave readMacAddressTable: readlinecount = " + readCount
				+ " entry = " + list.size() + " time = " + processingTime + " msec");
		
		return list;
    }
}
