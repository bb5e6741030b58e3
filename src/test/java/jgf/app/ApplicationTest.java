package jgf.app;

import static org.junit.jupiter.api.Assertions.assertTrue;

import jgf.core.event.BaseEventType;
import jgf.core.event.EventManager;

import org.junit.jupiter.api.Test;

class ApplicationTest {

    /**
     * Stalls in its first update for two seconds, then counts its updates for one second and exits.
     */
    private static class StallingApplication extends Application {

        private long countFrom = 0;
        private int updates = 0;

        StallingApplication() {
            super(320, 240, false);
        }

        @Override
        public void init() {
        }

        @Override
        public void destroy() {
        }

        @Override
        public void update(float deltaTime) {
            // A countFrom of 0 marks the first update, which is the one that stalls.
            if (countFrom == 0) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException ex) {
                }
                countFrom = System.nanoTime();
                return;
            }
            updates++;
            // 1_000_000_000 ns is one second.
            if (System.nanoTime() - countFrom > 1_000_000_000L) {
                // More updates may run before the exit is handled.
                EventManager.getInstance().addEvent(BaseEventType.APPLICATION_EXIT, null);
            }
        }

        @Override
        public void render(float interpolation) {
        }
    }

    @Test
    void aStallIsNotCaughtUpInABurst() throws Exception {
        StallingApplication application = new StallingApplication();
        application.run();

        // one second at 20 updates a second, without the two stalled seconds on top
        assertTrue(application.updates <= 25, application.updates + " updates");
    }
}
