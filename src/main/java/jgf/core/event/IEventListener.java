package jgf.core.event;

/**
 * IEventListener must be implemented by classes that want to receive events.
 *
 */
public interface IEventListener {

    /**
     * Handles an event that the registering IEventListner object has been
     * subscribed to.
     *
     * @param event Incoming event to be processed by listener.
     * @see EventManager#addListener(IEventListener, Enum)
     * @return Set to true if Listener is done processing event, and all further
     * listners should not process.
     *
     */
    public boolean handleEvent(IEvent event);
}
