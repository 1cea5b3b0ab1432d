package com.epson.mobilephone.common.escpr;

/**
 * レイアウトID個別情報
 */
public class EPS_LAYOUT_INFO {

    /** レイアウトID */
    int				layout		= -1;
    /**
     * 印刷領域情報
     */
    EPS_MARGIN		margin		= new EPS_MARGIN();
}
