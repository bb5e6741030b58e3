package jgf;

import jgf.core.FrameworkException;

/**
 * Interface describing methods necessary to interact with any given system.
 */
public interface ISystem {
    /**
     * Implementations may throw when the system cannot be brought up, and Application.run
     * propagates that before any other setup.
     */
    void init() throws FrameworkException;

    void destroy();

    boolean isActive();

    boolean isInitialized();
}
