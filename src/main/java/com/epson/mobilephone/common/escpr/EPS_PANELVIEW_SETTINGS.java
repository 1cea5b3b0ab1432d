/*
 * Holds a panel view's data type, version byte and minimum and maximum width and height.
 */
package com.epson.mobilephone.common.escpr;

//
// EPS_PANELVIEW_SETTINGS
//
public class EPS_PANELVIEW_SETTINGS {
    public byte dataType;
    public int  maxWidth;
    public int  minHeight;
    public int  minWidth;
    public int  maxHeight;
    public byte version;
}
