/*
 * Interface with two methods: reset clears state, release frees held resources.
 */
package unnamed;

/** Something that can drop its state and release what it holds. */
public interface Resettable {
    void reset();

    void release();
}
