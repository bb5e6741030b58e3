package jgf;

/**
 * Interface describing an object that performs rendering tasks.
 *
 */
public interface Renderable {
    /**
     * Performs rendering tasks.
     *
     * @param interpolation Interpolation factor between the last two updates.
     */
    void render(float interpolation);
}
