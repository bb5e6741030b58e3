/*
 * Built-in event kinds; UNDEFINED marks pooled events, Application handles the rest.
 */
package jgf.core.event;

public enum BaseEventType {

    UNDEFINED,
    APPLICATION_EXIT,
    TOGGLE_FULLSCREEN
}
