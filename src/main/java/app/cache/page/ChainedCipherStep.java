/*
 * Forms a singly linked chain of byte-array transforms. run starts at the step it is called on and
 * passes that step's data field to process. Each result is stored in the next step's data before
 * that step runs, and the result of the step whose next is null is returned. Subclasses supply
 * process; onStepDone is an empty hook.
 */
package app.cache.page;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class ChainedCipherStep {
    public byte[] data;
    public ChainedCipherStep next;

    public ChainedCipherStep()
    {
        data = null;
    }

    public ChainedCipherStep(ChainedCipherStep next)
    {
        data = null;
        this.next = next;
    }

    public abstract byte[] process(byte input[])
        throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException;

    public void onStepDone(byte result[])
    {
    }

    /**
     * 依次执行链上的每一步,上一步的输出作为下一步的输入,返回最后一步的结果
     */
    public final byte[] run()
            throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException
    {
        ChainedCipherStep step = this;
        byte result[];
        do
        {
            // The caller must set data on the step that starts the run, because the constructors
            // leave it null.
            result = step.process(step.data);
            step = step.next;
            if (step == null)
            {
                return result;
            }
            // Any data set on a later step beforehand is overwritten here.
            step.data = result;
        } while (true);
    }
}
