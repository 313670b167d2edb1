/*
 * Names the transports a link can use; each constant carries a lowercase string that toString
 * returns in place of the constant's name, so MAGICLINK_BLE prints as magiclink_ble.
 */
package unnamed;

public enum TransportType {
    P2P("p2p"),
    LAN("lan"),
    BLE("ble"),
    BR("br"),
    COAP("coap"),
    MAGICLINK_AP("magiclink_ap"),
    MQTT("mqtt"),
    MAGICLINK_COAP("magiclink_coap"),
    MAGICLINK_BLE("magiclink_ble"),
    MAGICLINK_BLE_PROXY("magiclink_ble_proxy"),
    MAGICRING_BLE_PROXY("magicring_ble_proxy"),
    MBB("mbb"),
    MESH("mesh"),
    ERROR("error");

    public final String mType;

    TransportType(String type) {
        this.mType = type;
    }

    @Override
    public final String toString() {
        return this.mType;
    }
}
