/*
 * Draws a camera-facing square in a random color and, when a Player collides with it, deactivates
 * itself into its instance pool and starts a one-shot particle burst at its position in the same
 * color. Collision events arrive through handleEvent, which routes them to handleCollision; Player
 * reads getColor on the same kind of event to take on this color.
 */
package game.scene;

import game.Collision.Collidable;
import game.ParticleType;
import game.RenderContext;
import game.event.GameEventType;
import game.pool.InstancePool;
import game.pool.InstancePoolFactory;

import java.nio.FloatBuffer;
import java.util.Random;

import jgf.bounding.BoundingSphere;
import jgf.bounding.BoundingVolume;
import jgf.core.event.EventManager;
import jgf.core.event.IEvent;
import jgf.material.Material;
import jgf.math.RandomHelper;
import jgf.scene.SceneGeometry;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.Color;
import org.lwjgl.util.vector.ReadableVector3f;

public class PowerUp extends SceneGeometry implements Collidable {
	
	public enum EffectType {
		Demage,
		Speed,
		Energy
	}
	
	private static final float SIZE = 1.8f; 
	private static final float HALF_SIZE = SIZE * 0.5f; 
	/**
	 * Radius is HALF_SIZE, 0.9, so the collision sphere fits inside the drawn 1.8-wide quad.
	 */
	private static final BoundingVolume BOUNDING_VOLUME = new BoundingSphere(HALF_SIZE);
	
	/**
	 * Holds the 16 floats of the 4x4 modelview matrix read back in render.
	 */
	private FloatBuffer modelViewBuffer = BufferUtils.createFloatBuffer(16);
	
	InstancePool<PowerUp> powerUpInstancePool = InstancePoolFactory.getFactory().getInstance(PowerUp.class);
	InstancePool<ParticleEmmiter> emitterPool = InstancePoolFactory.getFactory().getInstance(ParticleEmmiter.class);
	
	private Color color = new Color();
	Random rand = new Random();

	/**
	 * Each instance picks its color once here and keeps it across pool reuse.
	 */
	public PowerUp(Material material) {
		super(material);
		color.setRed(RandomHelper.nextInt(rand, 0, 255));
		color.setGreen(RandomHelper.nextInt(rand, 0, 255));
		color.setBlue(RandomHelper.nextInt(rand, 0, 255));
	}
	
	/**
	 * @return the color
	 */
	public Color getColor() {
		return color;
	}

	@Override
	public BoundingVolume getBoundingVolume() {
		return BOUNDING_VOLUME;
	}
	
	@Override
	public void render(float interpolation) {
		GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, modelViewBuffer);	
	
		// In OpenGL's column-major layout, elements 0, 4 and 8 form the matrix's first row, the
		// camera's right vector, and 1, 5 and 9 its up vector.
		final float rx = modelViewBuffer.get(0);
		final float ry = modelViewBuffer.get(4);
		final float rz = modelViewBuffer.get(8);
		final float ux = modelViewBuffer.get(1);
		final float uy = modelViewBuffer.get(5);
		final float uz = modelViewBuffer.get(9);
		
		modelViewBuffer.rewind();
		
		// Resets the texture matrix so texture coordinates 0..1 map straight onto the quad.
		GL11.glMatrixMode(GL11.GL_TEXTURE);
		GL11.glLoadIdentity();
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		
		GL11.glColor3ub(color.getRedByte(), color.getGreenByte(), color.getBlueByte());
		
		// The strip order is left-top, left-bottom, right-top, right-bottom around the local
		// origin, which the modelview already places at the object.
		GL11.glBegin(GL11.GL_TRIANGLE_STRIP);
		{
			GL11.glTexCoord2f(0, 1);
			GL11.glVertex3f(-(rx - ux)*HALF_SIZE, 
						-(ry - uy)*HALF_SIZE, 
						-(rz - uz)*HALF_SIZE);
				
			GL11.glTexCoord2f(0, 0);
			GL11.glVertex3f(-(rx + ux)*HALF_SIZE, 
						-(ry + uy)*HALF_SIZE, 
						-(rz + uz)*HALF_SIZE);
				
			GL11.glTexCoord2f(1, 1);
			GL11.glVertex3f((rx + ux)*HALF_SIZE, 
						(ry + uy)*HALF_SIZE,
						(rz + uz)*HALF_SIZE);	
	
			GL11.glTexCoord2f(1, 0);
			GL11.glVertex3f((rx - ux)*HALF_SIZE,
						(ry - uy)*HALF_SIZE,
						(rz - uz)*HALF_SIZE);
		}								
		GL11.glEnd();
		
		GL11.glColor4f(1, 1, 1, 1);
		GL11.glMatrixMode(GL11.GL_TEXTURE);
		GL11.glLoadIdentity();
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
	}

	@Override
	public void setActive(boolean active) {
		super.setActive(active);
		// Pushes only after super has cleared the flag, so a pooled instance is always inactive.
		if (!isActive()) {
			powerUpInstancePool.push(this);
		}
	}
	
	public void handleCollision(Object collider) {
		if (collider instanceof Player) {
			//emit particle
			setActive(false);
			// The pool may hand back null, and then the pickup vanishes without a burst.
			ParticleEmmiter emmiter = emitterPool.get();
			if (emmiter != null) {
				ReadableVector3f pos = getTransform().getPosition();
				emmiter.getTransform().setPosition(pos.getX(), pos.getY(), pos.getZ());
				
				// Sets 25 particles, a lifetime of 1 second and a top speed of 1.5, resetting the
				// emitter's elapsed time.
				emmiter.set(25, 1.0f, 1.5f);
				emmiter.setParticleSize(1.0f);
				emmiter.setCustomMaterial(RenderContext.getInstanece().getMaterial(ParticleType.Smoke));
				emmiter.setColor(color);
				emmiter.setPermanent(false);
				// Activation comes last so the emitter starts with every setting in place.
				emmiter.setActive(true);
			}
		}
	}
	
	@Override
	public boolean handleEvent(IEvent event) {
		if (EventManager.isEventType(event, GameEventType.COLLISION)) {
			handleCollision(event.getEventData());
			return true;
		}		
		return false;
	}
}
