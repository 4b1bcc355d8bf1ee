/*
 * Adds the weights of frames above level 2 into a shared total and counts those frames, reporting
 * whether fewer than three of them have been seen so far.
 */
package unnamed;

public final class CounterFunction implements Transformer {

    public final IntHolder total;
    public final IntHolder count;

    public CounterFunction(IntHolder intHolder, IntHolder intHolder2) {
        this.total = intHolder;
        this.count = intHolder2;
    }

    @Override
    public final Object transform(Object obj) {
        FrameInfo frameInfo = (FrameInfo) obj;
        frameInfo.getClass();
        if (frameInfo.level > 2) {
            IntHolder intHolder = this.total;
            intHolder.value += frameInfo.weight;
            this.count.value++;
        }
        // The first two counted frames give counts 1 and 2 and return true; the third makes the
        // count 3 and returns false.
        return Boolean.valueOf(this.count.value < 3);
    }
}
