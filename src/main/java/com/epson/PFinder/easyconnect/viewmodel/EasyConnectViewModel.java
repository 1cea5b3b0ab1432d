/*
 * Keeps one integer counter, starting at zero, inside an androidx ViewModel so it outlives the UI
 * objects that read and overwrite it through the getter and setter.
 */
package com.epson.PFinder.easyconnect.viewmodel;

import androidx.lifecycle.ViewModel;

public class EasyConnectViewModel extends ViewModel {

    private int countManualConnect = 0;

    public EasyConnectViewModel() {
    }

    public int getCountManualConnect() {
        return countManualConnect;
    }

    public void setCountManualConnect(int countManualConnect) {
        this.countManualConnect = countManualConnect;
    }
}
