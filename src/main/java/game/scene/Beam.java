/*
 * A pooled projectile drawn as a square that always faces the camera. Each update moves it forward
 * at its speed and counts down its lifespan. Expiry, or hitting an enemy or power-up, deactivates
 * it, which posts PROJECTILE_FINISHED and returns it to the shared Beam pool. A hit also takes an
 * emitter from the shared emitter pool and tints it halfway between the beam and what it struck.
 * Collision events arrive through handleEvent.
 */
package game.scene;

import game.Collision.Collidable;
import game.ParticleType;
import game.RenderContext;
import game.event.GameEventType;
import game.pool.InstancePool;
import game.pool.InstancePoolFactory;

import java.nio.FloatBuffer;

import jgf.Updatable;
import jgf.bounding.BoundingSphere;
import jgf.bounding.BoundingVolume;
import jgf.core.event.EventManager;
import jgf.core.event.IEvent;
import jgf.material.ColorMaterial;
import jgf.material.Material;
import jgf.math.FastMath;
import jgf.scene.SceneGeometry;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.Color;
import org.lwjgl.util.ReadableColor;
import org.lwjgl.util.vector.ReadableVector3f;
import org.lwjgl.util.vector.Vector3f;

public class Beam extends SceneGeometry implements Updatable,Collidable {
	public static final float DEFAULT_SPEED = 16f;
	private static final float SIZE=0.8f;
	private static final float HALF_SIZE = SIZE/2;
	private static final BoundingVolume BOUNDING_VOLUME = new BoundingSphere(HALF_SIZE);
	/**
	 * The factory keys pools by class, so every Beam shares one beam pool, and the emitter pool is
	 * the same object Enemy uses.
	 */
	private static InstancePool<Beam> beemPool = InstancePoolFactory.getFactory().getInstance(Beam.class);
	private static InstancePool<ParticleEmmiter> emitterPool= InstancePoolFactory.getFactory().getInstance(ParticleEmmiter.class);
	/**
	 * Counted in the same units as update's delta; currentLifespan counts down from it and is
	 * reset whenever the beam deactivates.
	 */
	private float lifespan = 2f;
	private float speed = DEFAULT_SPEED;
	private Vector3f velocity = new Vector3f();
	private float currentLifespan = lifespan;
	private FloatBuffer modelViewBuffer = BufferUtils.createFloatBuffer(16);
	private Color color = new Color(Color.WHITE);


	/**
	 * Create a Beam; falls back to a red color material when no material is given.
	 */
	public Beam(  Material material){
		super(material != null ? material : new ColorMaterial("BEAM_COLOR",0.8f,0.0f,0.0f));

	}
	@Override
	public BoundingVolume getBoundingVolume() {
		return BOUNDING_VOLUME;
	}
	public void setColor(ReadableColor color){
		this.color.setColor(color);
	}
	@Override
	public void render(float interpolation) {

		// Elements 0, 4, 8 and 1, 5, 9 of the column-major modelview are the camera's right and up
		// axes, used to build a quad that faces the viewer.
		GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, modelViewBuffer);

		final float rx =modelViewBuffer.get(0);
		final float ry=modelViewBuffer.get(4);
		final float rz=modelViewBuffer.get(8);

		final float ux=modelViewBuffer.get(1);
		final float uy=modelViewBuffer.get(5);
		final float uz=modelViewBuffer.get(9);
		// The absolute gets leave the position alone; rewinding keeps it at zero for the next
		// matrix query.
		modelViewBuffer.rewind();

		// Fully opaque while more than a quarter of the lifespan remains, then fading toward about
		// 191 at expiry; e.g. 0.2 of 2 left gives 0.75 + 0.1 = 0.85, so alpha 216.
		final byte alpha =(byte)( 255*FastMath.clamp(0.75f + currentLifespan/lifespan, 0, 1));

		GL11.glColor4ub(color.getRedByte(),color.getGreenByte(),color.getBlueByte(),alpha);

		GL11.glBegin(GL11.GL_TRIANGLE_STRIP);
		// Corners are plus or minus right and up scaled by HALF_SIZE (0.4), a 0.8-wide square
		// around the origin, in strip order top-left, bottom-left, top-right, bottom-right.
		GL11.glTexCoord2f(0, 1);  GL11.glVertex3f(-(rx - ux) * HALF_SIZE , -(ry - uy)  * HALF_SIZE, -(rz - uz) * HALF_SIZE);
		GL11.glTexCoord2f(0, 0);  GL11.glVertex3f(-(rx + ux) * HALF_SIZE , -(ry + uy)  * HALF_SIZE, -(rz + uz) * HALF_SIZE);
		GL11.glTexCoord2f(1, 1);  GL11.glVertex3f( (rx + ux) * HALF_SIZE ,  (ry + uy)  * HALF_SIZE,  (rz + uz) * HALF_SIZE);
		GL11.glTexCoord2f(1, 0);  GL11.glVertex3f( (rx - ux) * HALF_SIZE ,  (ry - uy)  * HALF_SIZE,  (rz - uz) * HALF_SIZE);
		GL11.glEnd();
		GL11.glColor4f(1, 1, 1, 1);

	}
	@Override
	public void update(float delta) {

		if(isActive()){
			currentLifespan -=delta;

			// setActive(false) has already returned the beam to the pool, so the lifespan is
			// refilled for reuse; the forward move below still happens this frame.
			if(currentLifespan <= 0){
				setActive(false);
				currentLifespan = lifespan;
			}
			// At the default speed of 16 and a delta of 0.05 this advances 0.8 units.
			getTransform().forward(speed * delta);
		}

	}

	public void setVelocity(Vector3f v){
		velocity.set(v);
	}

	/**
	 * Contacts with other beams are ignored; the Enemy and PowerUp branches differ only in whose
	 * color is mixed.
	 */
	public void handleCollision(Object collider) {
		if(!(collider instanceof Beam)){
			if(collider instanceof Enemy){
				setActive(false);
				currentLifespan = lifespan;


				Enemy e = (Enemy) collider;

				// With an empty emitter pool, the hit still deactivates the beam but shows no
				// particles.
				ParticleEmmiter emmiter = emitterPool.get();
				if(emmiter != null){
					final ReadableVector3f pos = getTransform().getPosition();
					emmiter.getTransform().setPosition(pos.getX(), pos.getY(), pos.getZ());
					emmiter.set(5, 2.0f, 0.5f);
					emmiter.setParticleSize(1.0f);
					final Color ec = e.getColor();
					// Integer average per channel; e.g. an enemy red of 200 with a white beam's
					// 255 gives (200 + 255) / 2 = 227.
					final int r = (ec.getRed() + color.getRed())/2;
					final int g = (ec.getGreen() + color.getGreen())/2;
					final int b = (ec.getBlue() + color.getBlue())/2;
					emmiter.getColor().set(r, g, b);
					emmiter.setCustomMaterial(RenderContext.getInstanece().getMaterial(ParticleType.Smoke));
					emmiter.setPermanent(false);
					emmiter.setActive(true);
				}
			} else if( collider instanceof PowerUp){

				setActive(false);
				currentLifespan = lifespan;


				ParticleEmmiter emmiter = emitterPool.get();


				PowerUp pu = (PowerUp) collider;
				if(emmiter != null){
					final ReadableVector3f pos = getTransform().getPosition();
					emmiter.getTransform().setPosition(pos.getX(), pos.getY(), pos.getZ());
					emmiter.set(5, 2.0f, 0.5f);
					emmiter.setParticleSize(1.0f);
					final Color ec = pu.getColor();
					final int r = (ec.getRed() + color.getRed())/2;
					final int g = (ec.getGreen() + color.getGreen())/2;
					final int b = (ec.getBlue() + color.getBlue())/2;
					emmiter.getColor().set(r, g, b);
					emmiter.setCustomMaterial(RenderContext.getInstanece().getMaterial(ParticleType.Smoke));
					emmiter.setPermanent(false);
					emmiter.setActive(true);
				}
			}

		}
	}
	
	@Override
	public boolean handleEvent(IEvent event) {
		if(EventManager.isEventType(event, GameEventType.COLLISION)){
			handleCollision(event.getEventData());
			return true;
		}
		return false;
	}

	/**
	 * Every deactivation posts PROJECTILE_FINISHED, even a repeated one, while the pool ignores a
	 * beam already queued.
	 */
	public void setActive(boolean active) {
		super.setActive(active);
		if(!active){
			EventManager.getInstance().addEvent(GameEventType.PROJECTILE_FINISHED, this);
			beemPool.push(this);
		}
	}


	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}
}
