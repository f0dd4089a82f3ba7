/*
 * Chain step that returns Base64Codec.encode applied to its input.
 */
package app.cache.page;

public final class PayloadEncryptStep extends ChainedCipherStep {

    public final byte[] process(byte input[])
    {
        return Base64Codec.encode(input);
    }
}
