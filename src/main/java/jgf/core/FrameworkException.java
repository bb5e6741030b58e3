package jgf.core;

/**
 * General purpose exception for use throughout the framework.
 */
public class FrameworkException extends Exception {
    /**
     * Message-only form for failures with no underlying cause.
     */
    public FrameworkException(String message) {
        super(message);
    }

    public FrameworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
