/*
 * Chain step that puts a local date-time and random UUID header in front of its input.
 */
package app.cache.page;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 在数据前写入由时间信息和随机UUID组成的53字符前缀
 */
public final class PrefixHeaderWriter extends ChainedCipherStep {
    public PrefixHeaderWriter(ChainedCipherStep next)
    {
        super(next);
    }

    public final byte[] process(byte[] input)
    {
        byte headerBytes[];
        StringBuffer header = new StringBuffer();
        // The pattern yields 15 characters and the UUID text yields 36, so with the two spaces the
        // header is 53.
        header.append((new SimpleDateFormat("yyyyMMdd HHmmss")).format(new Date()));
        header.append(" ");
        header.append(UUID.randomUUID().toString());
        header.append(" ");
        // Any other header length returns an empty array, and the input is dropped.
        if(header.length() != 53)
            return (new byte[0]);
        // The header is converted by Base64Codec.toBytes. The result is those bytes followed by
        // the whole input, unchanged.
        headerBytes = Base64Codec.toBytes(header.toString());
        byte result[] = new byte[headerBytes.length + input.length];
        System.arraycopy(headerBytes, 0, result, 0, headerBytes.length);
        System.arraycopy(input, 0, result, headerBytes.length, input.length);
        return result;
    }
}
