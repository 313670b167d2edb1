// Stand-in for the device maker's data-bus SDK (com.hihonor.hwddmp.servicebus.MLCharacteristic):
// the characteristic a MagicLink (BLE) message is written to; only its type is read.
package com.hihonor.hwddmp.servicebus;

public class MLCharacteristic {
    private final int type;

    public MLCharacteristic(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
