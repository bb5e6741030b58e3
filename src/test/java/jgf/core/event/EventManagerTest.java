/*
 * Checks the event queue: listeners registered per event type, events queued by addEvent and
 * delivered only by distributeEvents, events drawn from an idle pool, and an optional destination
 * listener per event. Each test records deliveries as "name:type" strings in a shared log and
 * compares their order.
 */
package jgf.core.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EventManagerTest {

    enum Type { A, B }

    private final EventManager events = new EventManager();
    private final List<String> log = new ArrayList<>();

    /**
     * The returned value decides consumption: true stops the event from reaching any later
     * listener of its type.
     */
    private IEventListener listener(String name, boolean consume) {
        return event -> {
            log.add(name + ":" + event.getEventType());
            return consume;
        };
    }

    @Test
    void deliversToTheListenersOfTheTypeUntilOneConsumes() {
        events.addListener(listener("first", false), Type.A);
        events.addListener(listener("second", true), Type.A);
        events.addListener(listener("third", false), Type.A);
        events.addListener(listener("other", false), Type.B);

        events.addEvent(Type.A, null);
        events.distributeEvents();

        // third never runs because second consumed the event, and other, registered for B, never
        // sees an A event.
        assertEquals(List.of("first:A", "second:A"), log);
    }

    @Test
    void addressedEventReachesItsDestinationFirst() {
        events.addListener(listener("typed", false), Type.A);
        IEvent event = events.getIdleEvent();
        event.set(Type.A, null);
        event.setDestinationListener(listener("destination", false));
        events.addEvent(event);

        IEvent consumed = events.getIdleEvent();
        consumed.set(Type.B, null);
        consumed.setDestinationListener(listener("consumer", true));
        // hidden listens for B, but the consumer destination returns true first, so hidden never
        // logs.
        events.addListener(listener("hidden", false), Type.B);
        events.addEvent(consumed);

        events.distributeEvents();

        // Each destination is called before its type's listeners, and the log expects the B event,
        // queued second, to be delivered first.
        assertEquals(List.of("consumer:B", "destination:A", "typed:A"), log);
    }

    @Test
    void eventsAddedWhileDistributingWaitForTheNextCall() {
        events.addListener(event -> {
            log.add("A");
            // Queued during distribution, this B event is only delivered by the following
            // distributeEvents call.
            events.addEvent(Type.B, null);
            return false;
        }, Type.A);
        events.addListener(listener("late", false), Type.B);

        events.addEvent(Type.A, null);
        events.distributeEvents();
        assertEquals(List.of("A"), log);

        events.distributeEvents();
        assertEquals(List.of("A", "late:B"), log);
    }

    @Test
    void pooledEventForgetsItsDestination() {
        // empty the pool, so the next released event is the next one handed out
        for (int i = 0; i < 2000; i++) {
            events.getIdleEvent();
        }
        IEventListener player = listener("player", false);
        events.addListener(player, Type.B);

        IEvent collision = events.getIdleEvent();
        collision.set(Type.A, null);
        collision.setDestinationListener(player);
        events.addEvent(collision);
        events.distributeEvents();

        // If the reused event still carried its destination, player would be logged for B twice.
        events.addEvent(Type.B, null);
        events.distributeEvents();

        assertEquals(List.of("player:A", "player:B"), log);
    }

    @Test
    void listenerMayRemoveItselfWhileHandling() {
        events.addListener(new IEventListener() {
            @Override
            public boolean handleEvent(IEvent event) {
                log.add("once:" + event.getEventType());
                // Removing itself mid-delivery must not keep stays from the same event; the second
                // event then reaches stays alone.
                events.removeListener(this, Type.A);
                return false;
            }
        }, Type.A);
        events.addListener(listener("stays", false), Type.A);

        events.addEvent(Type.A, null);
        events.addEvent(Type.A, null);
        events.distributeEvents();

        assertEquals(List.of("once:A", "stays:A", "stays:A"), log);
    }
}
