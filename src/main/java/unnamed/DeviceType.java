package unnamed;

/**
 * Device type carried in a DeviceInfo parcel as its one-byte code. The codes follow the app's own
 * device-type numbering (PC 0, Phone 1, Pad 2, TV 3, FoldPhone 4, FlipPhone 5).
 */
public enum DeviceType {
    PC((byte) 0),
    PHONE((byte) 1),
    PAD((byte) 2),
    TV((byte) 3),
    FOLD_PHONE((byte) 4),
    FLIP_PHONE((byte) 5);

    public final byte code;

    DeviceType(byte code) {
        this.code = code;
    }
}
