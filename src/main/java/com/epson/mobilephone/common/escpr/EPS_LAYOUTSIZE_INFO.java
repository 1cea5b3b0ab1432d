package com.epson.mobilephone.common.escpr;

/**
 * 用紙サイズ単位の取得情報
 */
public class EPS_LAYOUTSIZE_INFO {
    /** 用紙サイズID */
    int					mediaSizeID   = -1;
    /** 用紙幅 */
    int					paperWidth    = 0;
    /** 用紙高さ */
    int					paperHeight   = 0;
    /** 対応するレイアウトの数 */
    int					numLayouts 	  = 0;
    /** レイアウトID個別情報のリスト */
    EPS_LAYOUT_INFO[] 	layoutList    = null;
}
