package jgf.core.event;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The EventManager allows for passing arbitrary information around a system or
 * between systems. Classes can adhere to the IEventListener interface and
 * register themselves with the EventManager. After event distribution, a
 * Listener can stop all following listeners from reacting to the event by
 * returning true in their handleEvent() method.
 * <p>
 * An EventSystem can be thought of as a pipe, shuttling messages from one part
 * of a system to another.
 *
 * We can use an enum to identify the type of event we're sending TODO: Create
 * an interface that standardizes event types and data
 *
 */
public class EventManager {

    private HashMap<String, List<IEventListener>> listenerMap = new HashMap<String, List<IEventListener>>();
    private List<IEvent> eventsToProcess = new ArrayList<IEvent>();
    private List<IEvent> newEvents = new ArrayList<IEvent>();
    /**
     * Pool size preallocated at construction; the pool can later grow beyond it because released
     * events are always added back.
     */
    private static final int MAX_EVENTS = 1000;
    private Queue<IEvent> idleBaseEvents = new ArrayDeque<IEvent>(MAX_EVENTS);
    private static EventManager instance = null;

    protected EventManager() {

        //fill the pool of events
        for (int i = 0; i < MAX_EVENTS; i++) {
            idleBaseEvents.add(new BaseEvent(BaseEventType.UNDEFINED, null));
        }



    }

    /**
     * Lazy creation without synchronization; calls are expected from the single loop thread.
     */
    public static EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    /**
     *
     * Overload for addListener(IEventListener, Enum) that allows an array
     * of Enums to be passed, allowing the same EventListener to be registered
     * for all Events in the Array.
     *
     * @param listener EventListener object to be notified on receipt of event
     * @param eventTypeEnum Array of eventTypes to be registered for.
     */
    public void addListener(IEventListener listener, Enum[] eventTypeEnum) {
        for (Enum type : eventTypeEnum) {
            addListener(listener, type);
        }
    }

    /**
     *
     *
     * @param listener
     * @param eventTypeEnum
     */
    public void addListener(IEventListener listener, Enum eventTypeEnum) {
        addListener(listener, eventTypeEnum.toString());
    }

    /**
     *
     *
     * @param listener
     * @param eventType
     */
    public void addListener(IEventListener listener, String eventType) {

        // event type key does not exist
        if (!listenerMap.containsKey(eventType)) {

            // create the list of listeners, copied on change, so a listener may add or remove
            // listeners while it handles an event
            listenerMap.put(eventType, new CopyOnWriteArrayList<IEventListener>());
        }

        // listeners list
        List<IEventListener> listeners = listenerMap.get(eventType);

        // if the listeners collection already conatins the listener
        if (listeners.contains(listener)) {
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING, "Listener already in collection. {0}", listener.toString());
        } else {
            // add an entry for the listener
            listeners.add(listener);
        }
    }

    /**
     * Removes a listener from the collections for the specified events.
     *
     * @param listener
     * @param eventTypeEnum
     */
    public void removeListener(IEventListener listener, Enum[] eventTypeEnum) {
        for (Enum type : eventTypeEnum) {
            removeListener(listener, type);
        }
    }

    /**
     * Removes a listener from the collection for the specified event.
     *
     * @param listener
     * @param eventTypeEnum
     */
    public void removeListener(IEventListener listener, Enum eventTypeEnum) {
        removeListener(listener, eventTypeEnum.toString());
    }

    /**
     * Removes a listener from the collection for the specified event.
     *
     * @param listener
     * @param eventType
     */
    public void removeListener(IEventListener listener, String eventType) {

        // the event type does not exist, so bail
        if (!listenerMap.containsKey(eventType)) {
            return;
        }

        // list of listeners
        List<IEventListener> listeners = listenerMap.get(eventType);

        // if the listeners collection conatins the listener
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Goes through all submitted events and sends them to their
     * destination if a destination is set, then goes through all the listeners
     * registered for event, and sends to all IEventListener objects associated
     * with that Event until a listener returns true.
     */
    public void distributeEvents() {
        // Events added while listeners run go to newEvents and wait for the next call, so a
        // handler posting events cannot change this batch.
        eventsToProcess.addAll(newEvents);
        newEvents.clear();
        boolean consumed = false;

        // Iterates backward, so the newest event in the batch is delivered first.
        for (int idx = eventsToProcess.size(); --idx >= 0;) {
            IEvent event = eventsToProcess.get(idx);
            consumed = false;

            // determine the event destination
            IEventListener destinationListener = event.getDestinationListener();

            // if there's a valid destination listener, send the event to that
            if (destinationListener != null) {
                // A destination that returns true hides the event from all type listeners.
                consumed = destinationListener.handleEvent(event);
            }

            // not consumed yet, so go through the events listeners
            if (consumed == false) {
                // get the listeners for a specific event type
                List<IEventListener> listeners = listenerMap.get(event.getEventType());

                // if there is a collection of listeners for the event
                if (listeners != null) {
                    // for every event ilstener...
                    for (IEventListener listener : listeners) {
                        // send the event off to be handled.
                        // handleEvent will return TRUE if the listener consumed the event
                        consumed = listener.handleEvent(event);

                        // if the listener consumed the event, skip the remaining listeners
                        if (consumed) {
                            break;
                        }
                    }
                }
            }

            // release the event back to the pool, without its destination
            event.setDestinationListener(null);
            idleBaseEvents.add(event);
        }

        eventsToProcess.clear();
    }

    /**
     * Returns an IEvent that is immediately available for use. Events are
     * taken from the pool of idle events; if the pool is empty, a new
     * BaseEvent object is created.
     *
     * @return IEvent that is ready fo population with data.
     */
    public IEvent getIdleEvent() {

        // When the pool is empty a fresh event is made; it joins the pool after its first
        // distribution.
        if (idleBaseEvents.size() > 0) {
            return idleBaseEvents.poll();
        }
        else {
            return new BaseEvent(BaseEventType.UNDEFINED, null);
        }
    }

    /**
     * addEvent takes an EventType Enum and an object containing data to be
     * dispatched to listeners, and submits the event and data.
     *
     * @param eventTypeEnum
     * @param source
     */
    public void addEvent(Enum eventTypeEnum, Object source) {
        addEvent(eventTypeEnum.toString(), source);
    }

    /**
     *
     * @param eventType
     * @param source
     */
    public void addEvent(String eventType, Object source) {
        IEvent event = getIdleEvent();
        event.set(eventType, source);
        addEvent(event);
    }

    /**
     * 
     * @param event 
     */
    public void addEvent(IEvent event) {
        newEvents.add(event);
    }

    public static boolean isEventType(IEvent event, String eventType) {
        // Comparison ignores case, so names differing only by case match the same listeners here
        // but not in the case-sensitive listener map.
        return event.getEventType().equalsIgnoreCase(eventType);
    }

    public static boolean isEventType(IEvent event, Enum eventTypeEnum) {
        return event.getEventType().equalsIgnoreCase(eventTypeEnum.toString());
    }
}
