/*
 * Bundles an MIBIdentifier and an MIBDataBlock, each created with a fixed-size buffer whose length
 * comes from the two constants here.
 */
package com.epson.mobilephone.common.escpr;

public class MIBCommand {
    public final static int SNMP_MAX_OID = 128;
    public final static int SNMP_MAX_BUF = 1024;

    public MIBIdentifier mibIdentifier;
    public MIBDataBlock commandBlock;

    public MIBCommand(){
        mibIdentifier = new MIBIdentifier();
        commandBlock = new MIBDataBlock();
    }
}
