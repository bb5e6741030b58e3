/*
 * Mutable event contract: set overwrites type and source so pooled instances can be reused.
 */
package jgf.core.event;

public interface IEvent {

    public String getEventType();

    public Object getEventData();

    public void setDestinationListener(IEventListener destination);

    public IEventListener getDestinationListener();

    public void set(Enum eventTypeEnum, Object source);

    public void set(String eventType, Object source);
}
