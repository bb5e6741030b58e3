/*
 * Drives Gameplay directly on the shared test display, step by step as the game loop would. Each
 * step distributes queued events and then updates by STEP. Listeners on the game and game-state
 * event types keep the last data of each type, which the tests read as HUD values. Keys go in
 * through gameplay's input manager. Pixels are read back after rendering to check what a player
 * would see. Pools and the camera are reached through their shared instances.
 */
package game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import game.event.GameEventType;
import game.event.GameStateEventType;
import game.pool.InstancePool;
import game.pool.InstancePoolFactory;
import game.scene.Beam;
import game.scene.PowerUp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jgf.TestDisplay;
import jgf.core.event.BaseEventType;
import jgf.core.event.EventManager;
import jgf.core.input.KeyboardButton;
import jgf.math.ITransform;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.Display;
import org.lwjgl.util.Color;
import org.lwjgl.util.ReadableColor;

/**
 * Gameplay as Game runs it: events distributed, then the scene updated, 20 times a second.
 */
class GameplayTest {

    /**
     * 0.05 seconds, one update at 20 updates a second.
     */
    private static final float STEP = 0.05f;
    /**
     * Where the player shows on the test display: the camera is 24 behind and 58 above it.
     */
    private static final int PLAYER_X = TestDisplay.WIDTH / 2;
    /**
     * Counted upward from the bottom row, as TestDisplay.pixel reads it.
     */
    private static final int PLAYER_Y = 44;

    private final Game game = new Game(TestDisplay.WIDTH, TestDisplay.HEIGHT, false);
    private final Gameplay gameplay = new Gameplay(game);
    /**
     * The last data of each event type: what the HUD shows.
     */
    private final Map<String, Object> last = new HashMap<>();

    @BeforeEach
    void startGame() throws Exception {
        // Opens the shared display only if no test has opened it yet.
        TestDisplay.open();
        EventManager events = EventManager.getInstance();
        events.addListener(event -> {
            last.put(event.getEventType(), event.getEventData());
            return false;
        }, GameEventType.values());
        events.addListener(event -> {
            last.put(event.getEventType(), event.getEventData());
            return false;
        }, GameStateEventType.values());
        gameplay.init();
        gameplay.enter();
        // One step distributes the events queued so far, filling last with the starting HUD
        // values.
        step(1);
    }

    private void step(int count) {
        for (int i = 0; i < count; i++) {
            EventManager.getInstance().distributeEvents();
            gameplay.update(STEP);
        }
    }

    /**
     * Holds the key for the given number of steps, then releases it and steps once more so the
     * release is handled too.
     */
    private void hold(KeyboardButton key, int steps) {
        gameplay.inputManager.keyPressed(key, ' ');
        step(steps);
        gameplay.inputManager.keyReleased(key, ' ');
        step(1);
    }

    private ITransform camera() {
        return RenderContext.getInstanece().getCamera().getTransformation();
    }

    /**
     * Draws two frames: the first takes the camera's projection for the culling of the second.
     */
    private int playerPixel() {
        gameplay.render(1);
        gameplay.render(1);
        return TestDisplay.pixel(PLAYER_X, PLAYER_Y);
    }

    /**
     * The colour drawn for the player: its colour times its light map's 220.
     */
    private static int shaded(ReadableColor c) {
        // Scales each channel by 220/255 and packs the result as 0xRRGGBB; white gives 255 * 220 /
        // 255 = 220 per channel, that is 0xdcdcdc.
        return c.getRed() * 220 / 255 << 16 | c.getGreen() * 220 / 255 << 8 | c.getBlue() * 220 / 255;
    }

    private static void assertColor(int expected, int actual) {
        // Compares blue, green and red one byte at a time, each allowed to differ by 2.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(expected >> shift & 0xff, actual >> shift & 0xff, 2, Integer.toHexString(actual));
        }
    }

    private PowerUp powerUpAt(float x, float z) {
        // update(0) records the new placement as the transform's previous step as well.
        PowerUp powerUp = InstancePoolFactory.getFactory().getInstance(PowerUp.class).get();
        powerUp.setActive(true);
        powerUp.getTransform().setPosition(x, 0, z);
        powerUp.getTransform().update(0);
        return powerUp;
    }

    @Test
    void startShowsTheSceneThePlayerAndTheHud() {
        assertEquals(100, last.get("HEALTH_CHANGED"));
        assertEquals(100, last.get("ENERGY_CHANGED"));
        assertEquals(0, last.get("SCORE_CHANGED"));

        // The unlit white player is expected as 0xdcdcdc.
        assertColor(shaded(Color.WHITE), playerPixel());
        // the ground under the quarter transparent cloud layer
        assertColor(0x747c83, TestDisplay.pixel(PLAYER_X, PLAYER_Y - 30));
        int text = 0;
        // Counts pure white pixels along the row 20 below the top edge; any count above zero
        // passes.
        for (int x = 20; x < 220; x++) {
            if (TestDisplay.pixel(x, TestDisplay.HEIGHT - 20) == 0xffffff) {
                text++;
            }
        }
        assertTrue(text > 0, "no HUD text");
    }

    @Test
    void movingAndTurningTakeTheCameraAlong() {
        // The player starts at z 250, so the camera, 24 behind, is at 226.
        assertEquals(250 - 24, camera().getPosition().getZ(), 1e-3);

        hold(KeyboardButton.KEY_W, 10);
        step(20);
        // x stays at 250 because W moves along z only.
        assertEquals(250, camera().getPosition().getX(), 1e-3);
        assertTrue(camera().getPosition().getZ() > 250 - 24 + 2, "W drives forward");

        float z = camera().getPosition().getZ();
        hold(KeyboardButton.KEY_A, 10);
        step(20);
        // A moves toward +x while z holds still.
        assertTrue(camera().getPosition().getX() > 252, "A strafes left");
        assertEquals(z, camera().getPosition().getZ(), 1e-3);

        hold(KeyboardButton.KEY_Q, 10);
        // After Q, the view vector has turned toward +x.
        assertTrue(camera().getViewVector().getX() > 0.3f, "Q turns left");
    }

    /**
     * The beams waiting in the pool, the others being in flight.
     */
    private static int pooledBeams() {
        InstancePool<Beam> pool = InstancePoolFactory.getFactory().getInstance(Beam.class);
        List<Beam> beams = new ArrayList<>();
        // Drains the pool until get returns null to count it, then pushes every beam back.
        for (Beam beam = pool.get(); beam != null; beam = pool.get()) {
            beams.add(beam);
        }
        beams.forEach(pool::push);
        return beams.size();
    }

    @Test
    void firingSpendsEnergyOnBeamsThenItComesBack() {
        // Four steps of firing lower energy from 100 to 98 and take 4 of the 200 beams out of the
        // pool.
        hold(KeyboardButton.KEY_SPACE, 4);
        assertEquals(98, last.get("ENERGY_CHANGED"));
        assertEquals(196, pooledBeams());

        // After 40 more steps, 2 seconds, every beam is back in the pool and energy has risen by
        // one.
        step(40);
        assertEquals(99, last.get("ENERGY_CHANGED"));
        assertEquals(200, pooledBeams());
    }

    @Test
    void touchingAPowerUpGivesItsColourAndEnergy() {
        // Sixty steps of firing bring energy well below 100, so the power-up's 25 is added in
        // full.
        hold(KeyboardButton.KEY_SPACE, 60);
        step(10);
        int energy = (Integer) last.get("ENERGY_CHANGED");
        // Placed 4 ahead of the player at (250, 250), in the path W drives.
        PowerUp powerUp = powerUpAt(250, 254);

        hold(KeyboardButton.KEY_W, 10);
        step(2);

        // Allowed to differ by 1, because energy also comes back during these steps.
        assertEquals(energy + 25, (Integer) last.get("ENERGY_CHANGED"), 1);
        assertEquals(false, powerUp.isActive());
        // once its burst has faded
        step(25);
        assertColor(shaded(powerUp.getColor()), playerPixel());
    }

    @Test
    void aPowerUpAtFullEnergyScores() {
        // One ahead of the player while energy is full: the pickup adds 1 to the score and energy
        // stays at 100.
        powerUpAt(250, 251);
        step(3);

        assertEquals(1, last.get("SCORE_CHANGED"));
        assertEquals(100, last.get("ENERGY_CHANGED"));
    }

    @Test
    void escapeGoesToTheMenuAndTheSceneStays() {
        hold(KeyboardButton.KEY_W, 10);
        // Only the key release is sent, and it is enough to request GOTO_MAINMENU.
        gameplay.inputManager.keyReleased(KeyboardButton.KEY_ESCAPE, ' ');
        step(1);
        assertEquals(true, last.containsKey("GOTO_MAINMENU"));

        float z = camera().getPosition().getZ();
        // Leaves and enters again as on a return from the menu; a camera within 0.5 of its earlier
        // z shows the scene kept its state.
        gameplay.leave();
        gameplay.init();
        gameplay.enter();
        step(1);
        assertEquals(z, camera().getPosition().getZ(), 0.5f);
    }

    @Test
    void f1TogglesFullscreen() {
        // Game is added as a listener for base events here, so the F1 toggle reaches it and
        // switches the display.
        EventManager.getInstance().addListener(game, BaseEventType.values());
        gameplay.inputManager.keyReleased(KeyboardButton.KEY_F1, ' ');
        step(1);
        assertTrue(Display.isFullscreen());
        gameplay.inputManager.keyReleased(KeyboardButton.KEY_F1, ' ');
        step(1);
        assertEquals(false, Display.isFullscreen());
    }
}
