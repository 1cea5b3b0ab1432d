package com.epson.mobilephone.common.escpr;

/**
 * 印刷可能範囲取得情報
 */
public class EPS_PRINT_AREA_INFO {

    // 対応する用紙サイズの数
	int numSizes				= 0;
    // サイズ単位の印刷範囲情報のリスト
	EPS_LAYOUTSIZE_INFO[] sizeList = null;

}
