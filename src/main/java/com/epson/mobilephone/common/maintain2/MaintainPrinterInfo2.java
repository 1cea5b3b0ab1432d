package com.epson.mobilephone.common.maintain2;

/**
 * Ink information of a printer, filled in by the native library (EscprLib.epsWrapperGetInkInfo2).
 */
public class MaintainPrinterInfo2 {
}
