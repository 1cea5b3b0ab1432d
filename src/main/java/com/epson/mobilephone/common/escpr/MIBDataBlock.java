/*
 * Pairs a buffer of SNMP_MAX_BUF bytes with a bufSize that starts at zero.
 */
package com.epson.mobilephone.common.escpr;

public class MIBDataBlock {
    public byte[] buf; //1024byte
    public int bufSize;

    public MIBDataBlock(){
        buf = new byte[ MIBCommand.SNMP_MAX_BUF ];
    }
}
