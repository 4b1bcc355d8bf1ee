/*
 * Bridges an asynchronous PixelCopy callback to a waiting thread through a shared AtomicInteger
 * and CountDownLatch.
 */
package unnamed;

import android.view.PixelCopy;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final CountDownLatch latch;
    public final AtomicInteger result;

    public PixelCopyListener(AtomicInteger atomicInteger, CountDownLatch countDownLatch) {
        this.result = atomicInteger;
        this.latch = countDownLatch;
    }

    @Override // android.view.PixelCopy.OnPixelCopyFinishedListener
    public final void onPixelCopyFinished(int i) {
        AtomicInteger atomicInteger = this.result;
        CountDownLatch countDownLatch = this.latch;
        // The result is stored before the latch is released, so a thread that wakes from await
        // reads the finished result code.
        atomicInteger.set(i);
        countDownLatch.countDown();
    }
}
