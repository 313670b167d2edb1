package unnamed;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cipher layer of the super clipboard channel. Outgoing parcels are encrypted with the shared key
 * (AES-GCM, a fresh 12-byte IV in front of the cipher text) and handed to the transport channel;
 * incoming data from the transport is decrypted and handed to the registered receiver.
 */
public final class ClipCipherConfig implements ChannelListener, DataCallback {
    private static final String TAG = "SuperClipboard-CipherChannel";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    public final byte[] key;
    public final ChannelListener channel;
    public DataCallback recvCallback;

    public ClipCipherConfig(byte[] key, AppProperty channel) {
        this.key = key;
        this.channel = channel;
    }

    /**
     * Keeps the receiver and registers this layer with the transport channel.
     */
    public final void registerDataCallback(DataCallback callback) {
        canHandle(callback);
    }

    @Override
    public final boolean canHandle(DataCallback callback) {
        this.recvCallback = callback;
        return this.channel.canHandle(this);
    }

    @Override
    public final void onAccepted(DataCallback accepted) {
        this.recvCallback = null;
        this.channel.onAccepted(this);
    }

    /**
     * Returns the transport's result, or -1 when encryption fails.
     */
    @Override
    public final int send(String nodeId, byte[] data) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(data);
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return this.channel.send(nodeId, out);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            HandoffUtils.logHandoverError(TAG, "encrypt failed: " + e.getClass().getSimpleName());
            return -1;
        }
    }

    /**
     * Data that fails to decrypt is dropped.
     */
    @Override
    public final void onDataReceived(byte[] data, int offset, int length, String tag) {
        DataCallback callback = this.recvCallback;
        if (callback == null) {
            HandoffUtils.logHandoverError(TAG, "onDataReceived: receiver is null");
            return;
        }
        if (data == null || length <= IV_LENGTH || offset < 0 || offset + length > data.length) {
            HandoffUtils.logHandoverError(TAG, "onDataReceived: data is invalid");
            return;
        }
        try {
            byte[] iv = Arrays.copyOfRange(data, offset, offset + IV_LENGTH);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
            byte[] plain = cipher.doFinal(data, offset + IV_LENGTH, length - IV_LENGTH);
            callback.onDataReceived(plain, 0, plain.length, tag);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            HandoffUtils.logHandoverError(TAG, "decrypt failed: " + e.getClass().getSimpleName());
        }
    }
}
