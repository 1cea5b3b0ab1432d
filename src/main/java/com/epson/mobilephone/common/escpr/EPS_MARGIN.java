/*
 * Holds four margins bounding a paper's printable area, each defaulting to zero.
 */
package com.epson.mobilephone.common.escpr;

/**
 * 用紙の印刷可能領域情報
 */
public class EPS_MARGIN {
    int		top		= 0;
    int		left	= 0;
    int		bottom	= 0;
    int		right	= 0;
}
