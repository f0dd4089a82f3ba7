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

    /**
     * Prefixes input with a text header built from the current local time and a random UUID.
     */
    public final byte[] process(byte[] input)
    {
        byte headerr[];
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append((new SimpleDateFormat("yyyyMMdd HHmmss")).format(new Date()));
        stringbuffer.append(" ");
        stringbuffer.append(UUID.randomUUID().toString());
        stringbuffer.append(" ");
        // Expected length is 15 date chars + 1 space + 36 UUID chars + 1 space = 53; any other
        // length returns an empty array and drops the input.
        if(stringbuffer.length() != 53)
            return (new byte[0]);
        headerr = Base64Codec.toBytes(stringbuffer.toString());
        byte result[] = new byte[headerr.length + input.length];
        System.arraycopy(headerr, 0, result, 0, headerr.length);
        System.arraycopy(input, 0, result, headerr.length, input.length);
        return result;
    }
}
