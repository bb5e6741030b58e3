/*
 * Mutable event record holding a type name, a source object returned as the event data, and an
 * optional destination listener. EventManager fills a pool with these, rewrites them through set
 * before queuing, and clears the destination on release, since set leaves it untouched.
 */
package jgf.core.event;

class BaseEvent implements IEvent {

    private String eventType;
    private Object source;
    private IEventListener destination;

    /**
     * Enum types are stored by toString, so they match string types of the same name.
     */
    public BaseEvent(Enum eventTypeEnum, Object source) {
        eventType = eventTypeEnum.toString();
        this.source = source;
    }

    public BaseEvent(String eventType, Object source) {
        this.eventType = eventType;
        this.source = source;
    }

    @Override
    public void set(Enum eventTypeEnum, Object source) {
        this.eventType = eventTypeEnum.toString();
        this.source = source;
    }

    @Override
    public void set(String eventType, Object source) {
        this.eventType = eventType;
        this.source = source;
    }

    @Override
    public void setDestinationListener(IEventListener destination) {
        this.destination = destination;
    }

    /**
     * @return the eventType
     */
    @Override
    public final String getEventType() {
        return eventType;
    }

    /**
     * @return the data
     */
    @Override
    public Object getEventData() {
        return source;
    }

    /**
     * @return the destination
     */
    @Override
    public IEventListener getDestinationListener() {
        return destination;
    }
}
