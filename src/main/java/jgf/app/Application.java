package jgf.app;

import jgf.RenderSystem;
import jgf.core.FrameworkException;
import jgf.core.event.BaseEventType;
import jgf.core.event.EventManager;
import jgf.core.event.IEvent;
import jgf.core.event.IEventListener;
import jgf.core.input.InputSystem;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;

/**
 * Call {@link Application#run()} to start the Application. This runs both the
 * {@link Application#update(float) update cycle} and the
 * {@link Application#render(float) render cycle}. The {@link InputSystem} and
 * {@link RenderSystem} objects are instantiated here, and by default, the
 * Application will use both for their respective tasks.
 *
 */
public abstract class Application implements IEventListener {

    public static enum SleepType {

        NONE,
        SLEEP,
        YIELD
    }
    /**
     * Only used when sleepType is SLEEP; one millisecond per loop pass keeps the loop from
     * spinning a core.
     */
    private final int SLEEP_TIME_MS = 1;
    private final int UPDATE_RATE = 20;
    private final int RENDER_RATE = 60;
    /**
     * The program will not accumulate update times greater than this, even if
     * more time has passed than can be corrected.
     */
    private final int MAX_UPDATES_BEFORE_RENDER = 3;
    /**
     * At 20 updates per second each fixed step is 0.05 seconds, or 50,000,000 nanoseconds.
     */
    private final float TIME_BETWEEN_UPDATES = 1f / UPDATE_RATE;
    private final double TIME_BETWEEN_UPDATES_NANO = TIME_BETWEEN_UPDATES * 1e+9;
    private final double NANO_TO_SECOND = 1e-9;
    private volatile boolean running = true;
    private RenderSystem renderSystem;
    private InputSystem inputSystem;

    private SleepType sleepType = SleepType.YIELD;

    // cap the frame rate with Display.sync
    private boolean synch = false;
    /**
     * When true, time-calculation functions will ensure the number of seconds
     * passed never exceeds MAX_DELTA seconds.
     */
    private boolean clampDelta = true;
    /**
     * Never more than this number of seconds passed at once.
     */
    private final float MAX_DELTA = 1f / 10.0f;

    /**
     * Create a new Application with a keyboard and a mouse.
     */
    public Application() {
        renderSystem = new RenderSystem();
        inputSystem = new InputSystem();
    }

    /**
     * Create a new Application with a keyboard and a mouse.
     *
     * @param width Prefered (requested) width of the display window
     * @param height Prefered (requested) height of the display window
     * @param fullscreen True if prefered fullscreen display. False windowed
     * display.
     */
    public Application(final int width, final int height, final boolean fullscreen) {
        renderSystem = new RenderSystem(width, height, fullscreen);
        inputSystem = new InputSystem();
    }

    /**
     * Retrieves the InputSystem associated with this Application.
     *
     * @return InputSystem for this Application.
     */
    public InputSystem getInputSystem() {
        return inputSystem;
    }

    /**
     * Retrieves the RenderSystem associated with this Application.
     *
     * @return RenderSystem for this Application.
     */
    public RenderSystem getRenderSystem() {
        return renderSystem;
    }

    /**
     * Render must be initialized before input and the cursor call, since the mouse is centered on
     * the display's width and height.
     */
    private void initSubsystems() throws FrameworkException {
        renderSystem.init();
        inputSystem.init();

        Mouse.setCursorPosition(renderSystem.getWidth() / 2, renderSystem.getHeight() / 2);
        EventManager.getInstance().addListener(this, BaseEventType.values());
    }

    private void destroySubsystems() throws FrameworkException {
        renderSystem.destroy();
        inputSystem.destroy();
    }

    /**
     * Call this to start the game.
     *
     * @throws FrameworkException
     */
    public void run() throws FrameworkException {
        initSubsystems();
        init();

        System.gc();

        float interpolation = 0;
        int updateCount = 0;
        double delta = 0;
        long now = 0;
        long lastUpdateTime = System.nanoTime();

        // Fixed-step loop: logic always advances in 0.05 second steps, while rendering happens
        // once per pass with the leftover fraction as interpolation.
        while (running) {
            updateCount = 0;

            now = System.nanoTime();
            // Measured from the last consumed update, not the last pass, so leftover time below
            // one step carries into the next pass.
            delta = (now - lastUpdateTime) * NANO_TO_SECOND;

            // clamp delta
            if (clampDelta) {
                // With the cap at 0.1 seconds, a long stall yields at most two catch-up steps
                // instead of a burst.
                if (delta > MAX_DELTA) {
                    delta = MAX_DELTA;
                    // the time beyond the cap is dropped, not caught up in later passes
                    lastUpdateTime = now - (long) (MAX_DELTA * 1e+9);
                }
            }

            // At most three updates run before a render, so a slow update cannot starve rendering;
            // leftover time is then kept rather than dropped.
            while (delta > TIME_BETWEEN_UPDATES && updateCount < MAX_UPDATES_BEFORE_RENDER) {

                inputSystem.update();
                EventManager.getInstance().distributeEvents();
                update(TIME_BETWEEN_UPDATES);
                delta -= TIME_BETWEEN_UPDATES;

                updateCount++;
                // Advances by whole steps only; for example 0.07 seconds elapsed leaves 0.02
                // seconds pending for the next pass.
                lastUpdateTime += TIME_BETWEEN_UPDATES_NANO;
            }

            // Leftover time as a fraction of one step, e.g. 0.02 seconds times 20 gives 0.4.
            interpolation = (float) (delta * UPDATE_RATE);

            if (interpolation > 1.0f) {
                interpolation = 1.0f;
            }

            if (interpolation < 0f) {
                interpolation = 0f;
            }

            // Rendering is skipped while the window is hidden and clean, but Display.update still
            // runs to process window messages.
            if (Display.isVisible() || Display.isDirty()) {
                render(interpolation);
            }

            Display.update();

            if (synch) {
                Display.sync(RENDER_RATE);
            }

            // An interrupt only ends the pause early; the loop keeps running until an exit event
            // clears running.
            try {
                switch (sleepType) {
                    case SLEEP:
                        Thread.sleep(SLEEP_TIME_MS);
                        break;
                    case YIELD:
                        Thread.yield();
                        break;
                }
            } catch (InterruptedException ex) {
            }
        }

        // The subclass is torn down before the subsystems, the reverse of the setup order in run.
        destroy();
        destroySubsystems();

        System.gc();
    }

    /**
     * Called once after the subsystems are initialized, before the main loop.
     */
    public abstract void init();

    /**
     * Called when the main loop is exiting.
     */
    public abstract void destroy();

    /**
     * Called {@link #UPDATE_RATE} times per second. Used to advance AI, game
     * mechanics, etc..
     *
     * @param deltaTime
     */
    public abstract void update(float deltaTime);

    /**
     * Called every loop iteration while the display is visible or dirty.
     *
     * @param interpolation Percent of time between the two closest states. Must
     * be between 0 and 1. Use for smooth animation with discrete game states.
     */
    public abstract void render(final float interpolation);

    @Override
    public boolean handleEvent(IEvent event) {
        if (EventManager.isEventType(event, BaseEventType.APPLICATION_EXIT)) {
            running = false;
        } else if (EventManager.isEventType(event, BaseEventType.TOGGLE_FULLSCREEN)) {
            renderSystem.toggleFullscreen();
        }

        return true;
    }
}
