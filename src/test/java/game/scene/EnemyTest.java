/*
 * Builds a SceneManager with a CollisionManager over it and fills the beam, emitter, enemy and
 * power-up pools. Each step distributes events, then updates the scene and then collisions, by
 * 0.05 seconds. Enemies and the player get empty vertex buffers and no material, so they are
 * updated but never drawn. Score events are recorded in order. One inactive power-up waits in the
 * scene for a destroyed enemy to drop.
 */
package game.scene;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import game.Collision.CollisionManager;
import game.InputManager;
import game.event.GameEventType;
import game.pool.InstancePool;
import game.pool.InstancePoolFactory;

import java.util.ArrayList;
import java.util.List;

import jgf.core.event.EventManager;
import jgf.core.graphics.VertexBufferObject;
import jgf.core.input.KeyboardButton;
import jgf.scene.SceneManager;
import jgf.view.Camera;
import jgf.view.ViewPort;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.util.vector.ReadableVector3f;

/**
 * Enemies in a scene wired as Gameplay wires it, without drawing.
 */
class EnemyTest {

    /**
     * The scene is built over a viewport even though nothing here is drawn.
     */
    private final SceneManager scene = new SceneManager(new ViewPort(0, 0, 320, 240, new Camera(45, 1, 1000)));
    private final CollisionManager collisions = new CollisionManager(scene, 500);
    private final List<Object> scores = new ArrayList<>();
    private PowerUp spare;

    @BeforeEach
    void pools() {
        InstancePool<Beam> beams = InstancePoolFactory.getFactory().getInstance(Beam.class);
        beams.init(20);
        // Twenty inactive beams, each both in the scene and in the pool, so that firing takes them
        // from the pool and the scene moves them.
        for (int i = 0; i < 20; i++) {
            Beam beam = new Beam(null);
            beam.setActive(false);
            scene.add(beam);
            beams.push(beam);
        }
        InstancePoolFactory.getFactory().getInstance(ParticleEmmiter.class).init(50);
        for (int i = 0; i < 50; i++) {
            ParticleEmmiter emitter = new ParticleEmmiter(100, 10f, 1f, null);
            emitter.setActive(false);
            scene.add(emitter);
        }
        InstancePoolFactory.getFactory().getInstance(Enemy.class).init(1);
        InstancePoolFactory.getFactory().getInstance(PowerUp.class).init(1);
        spare = new PowerUp(null);
        spare.setActive(false);
        scene.add(spare);
        // && false records the score data and hands false back to the EventManager.
        EventManager.getInstance().addListener(event -> scores.add(event.getEventData()) && false,
                GameEventType.SCORE_CHANGED);
    }

    private void step(int count) {
        for (int i = 0; i < count; i++) {
            EventManager.getInstance().distributeEvents();
            // The scene moves everything first, then collisions are checked at the new positions.
            scene.update(0.05f);
            collisions.update(0.05f);
        }
    }

    private Enemy enemyAt(float x, float z) {
        Enemy enemy = new Enemy(new VertexBufferObject(), null);
        enemy.getTransform().setPosition(x, 0, z);
        scene.add(enemy);
        return enemy;
    }

    @Test
    void enemyHitByTheBeamsIsDestroyedScoresOnceAndLeavesAPowerUp() {
        Player player = new Player(new VertexBufferObject(), null);
        // init comes before placing; the enemy then sits 6 ahead of the player along +z.
        player.init();
        player.getTransform().setPosition(100, 0, 100);
        scene.add(player);
        Enemy enemy = enemyAt(100, 106);

        // Space pressed through an InputManager is what makes the player fire during the loop.
        new InputManager().keyPressed(KeyboardButton.KEY_SPACE, ' ');
        int steps = 0;
        // Stops after at most 200 updates, 10 seconds, so a run without a kill still reaches the
        // asserts.
        while (enemy.isActive() && steps++ < 200) {
            // held in the line of fire: it drives a curve of its own, which the spread of the
            // beams at times misses
            enemy.getTransform().setPosition(100, 0, 106);
            step(1);
        }
        // Two more steps distribute the events queued by the destruction.
        step(2);

        assertFalse(enemy.isActive());
        // 25 hits of 4 health; a beam hits at most once an update
        assertTrue(steps >= 25, "destroyed after " + steps + " updates");
        // 0 comes first, then a single 1 for the kill.
        assertEquals(List.of(0, 1), scores);
        assertTrue(spare.isActive());
        ReadableVector3f died = enemy.getTransform().getPosition();
        // The power-up appears at the z where the enemy was destroyed.
        assertEquals(died.getZ(), spare.getTransform().getPosition().getZ(), 1e-3);
    }

    @Test
    void enemiesArePushedApartAndTakeThePowerUpsColour() {
        // Two enemies 2 apart on x at the same z, close enough to touch.
        Enemy left = enemyAt(100, 100);
        Enemy right = enemyAt(102, 100);
        spare.setActive(true);
        spare.getTransform().setPosition(200, 0, 200);
        // One behind the active power-up, so driving along +z brings it into contact.
        Enemy painted = enemyAt(200, 199);

        step(10);

        // both drive along +Z; only the push parts them
        assertTrue(right.getTransform().getPosition().getX() - left.getTransform().getPosition().getX() > 3);
        // An enemy takes the power-up's colour, and the power-up stays active, unlike a pickup by
        // the player.
        assertEquals(spare.getColor(), painted.getColor());
        assertTrue(spare.isActive());
    }

    @Test
    void anEnemyTouchingTwoOthersCollidesOnceAnUpdate() {
        // The middle enemy at x 100 touches both neighbours, at 98 and 102.
        enemyAt(98, 100);
        enemyAt(102, 100);
        List<Object> hits = new ArrayList<>();
        Enemy middle = new Enemy(new VertexBufferObject(), null) {
            @Override
            public void handleCollision(Object collider) {
                hits.add(collider);
            }
        };
        middle.getTransform().setPosition(100, 0, 100);
        scene.add(middle);

        step(2);

        // Over two updates its handler runs once, although it touches two enemies.
        assertEquals(1, hits.size());
    }

    @Test
    void enemyTakenBackFromThePoolStartsWholeAndStill() {
        Enemy enemy = enemyAt(300, 300);
        // One enemy collision sets it moving; 25 beam hits then destroy it.
        enemy.handleCollision(new Enemy(new VertexBufferObject(), null));
        for (int i = 0; i < 25; i++) {
            enemy.handleCollision(new Beam(null));
        }
        step(1);
        assertFalse(enemy.isActive());

        // The destroyed enemy went back to its pool of one, so get returns that same object.
        Enemy again = InstancePoolFactory.getFactory().getInstance(Enemy.class).get();
        assertSame(enemy, again);
        again.setActive(true);
        float x = again.getTransform().getPosition().getX();
        step(2);

        assertTrue(again.isActive());
        // Still active and with x within 0.1 after two updates: taken back from the pool, it has
        // full health and no motion left from the earlier collision.
        assertEquals(x, again.getTransform().getPosition().getX(), 0.1);
    }
}
