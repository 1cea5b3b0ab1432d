/*
 * Pairs an oid buffer of SNMP_MAX_OID bytes with a requestId that starts at zero.
 */
package com.epson.mobilephone.common.escpr;

public class MIBIdentifier {
    public byte[] oid; //128byte
    public int requestId;

    public MIBIdentifier(){
        oid = new byte[ MIBCommand.SNMP_MAX_OID ];
    }
}
