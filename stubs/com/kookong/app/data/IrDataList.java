// Stand-in for the Kookong IR SDK: written from its callers in this app.
package com.kookong.app.data;

import java.util.List;

/** The remotes a request found. */
public class IrDataList {
    private final List<IrData> irDataList;

    public IrDataList(List<IrData> irDataList) {
        this.irDataList = irDataList;
    }

    public List<IrData> getIrDataList() {
        return irDataList;
    }
}
