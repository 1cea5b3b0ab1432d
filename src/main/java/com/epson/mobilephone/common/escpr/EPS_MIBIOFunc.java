package com.epson.mobilephone.common.escpr;

/**
 * MIB単位のI/O関数呼び出しインターフェース
 */
public interface EPS_MIBIOFunc {
    /**
     * 入出力データ取得処理
     *
     * @param requestId 要求ID
     * 
     * @param mibID     MIB取り扱い時のID
     * 
     * @param ioName    MIB取り扱い時の名称
     * 
     * @param inData    入力データ
     *
     * @param outData   出力データ
     * 
     * @return 処理結果を示すステータス
     */
    int mibIOFunc(int requestId,
                  int mibID,
                  String ioName,
                  MIBDataBlock inData,
                  MIBDataBlock outData);

}
