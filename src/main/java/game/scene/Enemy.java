/*
 * A pooled enemy mesh that drives forward while slowly turning, tinted by its own random color.
 * Collision events arrive through handleEvent: beam hits cost health, touching the player or
 * another enemy adds a decaying push away from it, and power-ups recolor it. When update finds
 * health at zero it posts ENEMY_DESTROYED and deactivates itself, resetting health and push and
 * returning to the enemy pool. It then places a pooled power-up and smoke emitter at its position.
 */
package game.scene;

import game.Collision.Collidable;
import game.ParticleType;
import game.RenderContext;
import game.event.GameEventType;
import game.pool.InstancePool;
import game.pool.InstancePoolFactory;

import java.util.Random;

import jgf.Updatable;
import jgf.bounding.BoundingSphere;
import jgf.bounding.BoundingVolume;
import jgf.core.event.EventManager;
import jgf.core.event.IEvent;
import jgf.core.graphics.VertexBufferObject;
import jgf.material.Material;
import jgf.math.FastMath;
import jgf.math.ITransform;
import jgf.math.RandomHelper;
import jgf.math.VectorHelper;
import jgf.scene.SceneGeometry;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.Color;
import org.lwjgl.util.ReadableColor;
import org.lwjgl.util.vector.ReadableVector3f;
import org.lwjgl.util.vector.Vector3f;

public class Enemy extends MeshSceneGeometry implements Updatable, Collidable {
	private static final BoundingVolume BOUNDING_VOLUME = new BoundingSphere(0.8f*2.0f);
	private float maxHealth = 100;
	private float health= maxHealth;
	ParticleEmmiter demageParticles  = null;
	StaticParticleEmmiter staticParticleEmmiter   = null;
	/**
	 * Shared per-class pools from the factory; the emitter pool is the same one Beam draws from,
	 * so hits and deaths compete for emitters.
	 */
	private static InstancePool<Enemy> enemyPool = InstancePoolFactory.getFactory().getInstance(Enemy.class);
	private static InstancePool<ParticleEmmiter> entityPool = InstancePoolFactory.getFactory().getInstance(ParticleEmmiter.class);
	private static InstancePool<PowerUp> powerUpPool = InstancePoolFactory.getFactory().getInstance(PowerUp.class);


	private Color color = new Color(ReadableColor.WHITE);

	Random rand= new Random();
	private float speed = 5;
	/**
	 * Pending push, built up by collisions and drained in update.
	 */
	private Vector3f acceleration = new Vector3f();

	public Enemy(final VertexBufferObject vbo, final Material material) {
		super(vbo,material);

		color.setRed(RandomHelper.nextInt(rand, 0, 255));
		color.setGreen(RandomHelper.nextInt(rand, 0, 255));
		color.setBlue(RandomHelper.nextInt(rand, 0, 255));
	}

	public StaticParticleEmmiter getStaticParticleEmmiter() {
		return staticParticleEmmiter;
	}

	public void setStaticParticleEmmiter(StaticParticleEmmiter staticParticleEmmiter) {
		this.staticParticleEmmiter = staticParticleEmmiter;
	}

	private Vector3f tmpVec = new Vector3f();

	public void handleCollision(Object collider) {

		if(collider instanceof Beam){
			// With maxHealth 100, 25 beam hits destroy an enemy.
			health -= 4.0f;
		}

		if(collider instanceof Player || collider instanceof Enemy){
			SceneGeometry player = (SceneGeometry) collider;

			ITransform pt = player.getTransform();

			// Push away from the other object
			VectorHelper.sub(transform.getPosition(), pt.getPosition(), tmpVec);
			// The push points from the other object toward this one, with a fixed size of 15
			// regardless of distance.
			tmpVec.normalise();
			tmpVec.scale(15);

			Vector3f.add(acceleration, tmpVec, acceleration);
		}
		if(collider instanceof PowerUp){
			PowerUp powerUp = (PowerUp) collider;
			color.setColor(powerUp.getColor()); 
		}

	}
	@Override
	public BoundingVolume getBoundingVolume() {
		return BOUNDING_VOLUME;
	}
	
	@Override
	public boolean handleEvent(IEvent event) {
		if(EventManager.isEventType(event, GameEventType.COLLISION)){
			handleCollision(event.getEventData());
			return true;
		}
		return false;
	}

	@Override
	public void setActive(boolean active) {
		super.setActive(active);
		// Inactive enemies always return to the pool, whole and without a pending push; duplicates
		// are ignored by the pool.
		if(!isActive()){
			health = maxHealth;
			acceleration.set(0, 0, 0);
			enemyPool.push(this);
		}
	}

	@Override
	public void render(float interpolation) {
		// Alpha 200 is about 78 percent opacity.
		GL11.glColor4ub(color.getRedByte(),color.getGreenByte(),color.getBlueByte(),(byte)200);
		super.render(interpolation);
		// Resets the color so later geometry is not tinted.
		GL11.glColor4f(1, 1, 1, 1);
	}

	@SuppressWarnings("unused")
	@Override
	public void update(float delta) {
		if(!isActive()){
			return;
		}
		// Moves by acceleration times delta and subtracts that amount, so the push shrinks by a
		// factor of (1 - delta) each step; e.g. 15 with delta 0.1 moves 1.5 and leaves 13.5.
		if(acceleration.lengthSquared() != 0){
			tmpVec.set(acceleration);
			tmpVec.scale(delta);
			getTransform().translate(tmpVec);
			VectorHelper.sub(acceleration, tmpVec, acceleration);
		}
		getTransform().forward(speed * delta);
		// Turns 10 × 0.015707963, about 0.157, per unit of delta about the Y axis.
		getTransform().rotate(10f*0.015707963f * delta, FastMath.AXIS_Y);

		// Health is held in [0, maxHealth], so a value driven below zero counts as destroyed.
		health = FastMath.clamp(health, 0.0f, maxHealth);

		if(health <= 0){
			EventManager.getInstance().addEvent(GameEventType.ENEMY_DESTROYED, this);

			// Deactivation resets health and push but leaves the position, where the power-up and
			// emitter below are placed.
			setActive(false);

			// Either pool may be empty; that effect is then skipped.
			final PowerUp powerUp = powerUpPool.get();

			if(powerUp!= null){
				powerUp.setActive(true);

				ReadableVector3f pos = getTransform().getPosition();
				powerUp.getTransform().setPosition(pos.getX(), pos.getY(), pos.getZ());
				powerUp.getTransform().update(0);
			}

			ParticleEmmiter emmiter = entityPool.get();
			if(emmiter!= null){
				ReadableVector3f pos = getTransform().getPosition();
				emmiter.getTransform().setPosition(pos.getX(), pos.getY(), pos.getZ());
				emmiter.set(50, 1.0f, 1.5f);
				emmiter.setParticleSize(2.0f);
				emmiter.getColor().setColor(color);

				emmiter.setCustomMaterial(RenderContext.getInstanece().getMaterial(ParticleType.Smoke));
				emmiter.setPermanent(false);
				emmiter.setActive(true);
				emmiter.getTransform().update(0);
			}

		}	
	}
	public Color getColor() {
		return color;
	}
	/**
	 * Keeps the given object rather than copying it, so later power-up hits change that object in
	 * place.
	 */
	public void setColor(Color color) {
		this.color = color;
	}
}
