// Stand-in for the device maker's data-bus SDK (com.hihonor.hwddmp.servicebus.StubMessage):
// a message handed to the nstackx / proxy send calls; it carries the payload bytes.
package com.hihonor.hwddmp.servicebus;

public class StubMessage {
    public final byte[] data;

    public StubMessage(byte[] data) {
        this.data = data;
    }
}
