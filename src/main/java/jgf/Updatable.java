package jgf;

/**
 * Interface describing an object that performs update/logic tasks.
 *
 */
public interface Updatable {
    /**
     * Performs update tasks.
     *
     * @param deltaTime The elapsed time in seconds since the last update.
     */
    void update(float deltaTime);
}
