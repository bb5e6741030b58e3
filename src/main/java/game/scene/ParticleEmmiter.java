package game.scene;

import game.RenderContext;
import game.event.GameEventType;
import game.pool.InstancePool;
import game.pool.InstancePoolFactory;

import java.util.Date;
import java.util.Random;

import jgf.Updatable;
import jgf.bounding.BoundingVolume;
import jgf.bounding.InfiniteBounding;
import jgf.core.event.EventManager;
import jgf.material.Material;
import jgf.material.MaterialManager;
import jgf.math.FastMath;
import jgf.math.RandomHelper;
import jgf.scene.SceneGeometry;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.Color;
import org.lwjgl.util.ReadableColor;
import org.lwjgl.util.vector.Vector3f;

/**
 * Particle emmiter.
 *
 */
public class ParticleEmmiter extends SceneGeometry implements Updatable {

	/**
	 * Size of the particles. In dist unit.
	 */
	private float particleSize = 2.4f; //particle size. bascialy the size of a billboard

	/**
	 * The bounding (none useful) volune of the particle emmiter.
	 */
	private static final BoundingVolume BOUNDING_VOLUME = InfiniteBounding.VOLUME;
	
	/**
	 * Random number generator.
	 */
	private Random rnd = new Random(new Date().getTime());
	
	/**
	 * The seed for the random number generator, this value is used along
	 * with the seeded random number generator to resolve the same random sequence for 
	 * particles between update calls.
	 */
	private int seed;
	
	/**
	 * The ammount of particles.
	 */
	private int particleCount;
	
	/**
	 * Lifetime of the particle emmiter in seconds.
	 */
	private float lifetime;
	
	/**
	 * The maximum speed of the particles in dist units.
	 */
	private float maxSpeed;
	
	/**
	 * The elapsed time of the particle emmiter.
	 */
	private float elapsedTime = 0.0f;
	
	/**
	 * The time difference of the last update.
	 */
	private float updateDelta = 0.0f;
	
	/**
	 * Detemines if the particle emmiter is permanent or not.
	 * A permanent emmiter never dies off.
	 */
	private boolean permanent = false;
	
	/**
	 * The color of the emmiter.
	 */
	private Color color = new Color(Color.WHITE);
	
	/**
	 * Custom material to use. If this member set, the default particle
	 * material is replaced by this material.
	 */
	Material customMaterial = null;
	
	/**
	 * Gravity is basically a directional vector component. 
	 * If it is Y+ the particles shoot to the galaxy, 
	 * if Y- they fall to the planet.
	 */
	private Vector3f gravity = new Vector3f(0.0f, 0.0f, 0.0f);
	
	/**
	 * Fraction of the lifetime used as a random time offset per particle.
	 */
	private float timeOfftest = 0.0f;
	
	//pooling of this object to minimize the GC
	InstancePool<ParticleEmmiter> instancePool = InstancePoolFactory.getFactory().getInstance(ParticleEmmiter.class);

	/**
	 * Tiny emitter constructor.
	 * @param particleCount Amount of particles.
	 * @param lifetime Lifetime in seconds.
	 * @param maxSpeed Max speed in dist units.
	 * @param material The material used for particle emits.
	 */
	public ParticleEmmiter(int particleCount, float lifetime, float maxSpeed, Material material) {
		super(material);
		this.particleCount = particleCount;
		this.lifetime = lifetime;
		this.maxSpeed = maxSpeed;
		seed = rnd.nextInt();
		// Reseeding with the stored seed makes every render pass replay the same random sequence,
		// so each particle keeps the same direction and time offset between frames.
		rnd.setSeed(seed);
		elapsedTime = 0;
	}
	
	/**
	 * Sets new arguments for the emitter.
	 * @param particleCount Particle ammount.
	 * @param lifetime Lifetime in secs.
	 * @param maxSpeed Max speed.
	 */
	public void set(int particleCount, float lifetime, float maxSpeed) {
		// This first draw is overwritten by the second below, so only its effect of advancing the
		// generator remains.
		seed = rnd.nextInt();
		this.particleCount = particleCount;
		this.lifetime = lifetime;
		this.maxSpeed = maxSpeed;
		seed = rnd.nextInt();
		// The emitter is reused from a pool, so a fresh seed and a zero elapsed time give each
		// reuse a new particle pattern that starts from the beginning.
		rnd.setSeed(seed);
		elapsedTime = 0;
	}
	
	/**
	 * @return the particleSize
	 */
	public float getParticleSize() {
		return particleSize;
	}

	/**
	 * @param particleSize the particleSize to set
	 */
	public void setParticleSize(float particleSize) {
		this.particleSize = particleSize;
	}
	
	/**
	 * @return the customMaterial
	 */
	public Material getCustomMaterial() {
		return customMaterial;
	}

	/**
	 * @param customMaterial the customMaterial to set
	 */
	public void setCustomMaterial(Material customMaterial) {
		this.customMaterial = customMaterial;
	}

	/**
	 * @return the color
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * @param color the color to set
	 */
	public void setColor(ReadableColor color) {
		this.color.setColor(color);
	}
	
	/**
	 * @return the permanent
	 */
	public boolean isPermanent() {
		return permanent;
	}

	/**
	 * @param permanent the permanent to set
	 */
	public void setPermanent(boolean permanent) {
		this.permanent = permanent;
	}

	@Override
	public BoundingVolume getBoundingVolume() {
		return BOUNDING_VOLUME;
	}

	@Override
	public void render(float interpolation) {
		if (customMaterial != null) {
			MaterialManager.activateMaterial(customMaterial);
		}

		float particleHalfSize = particleSize * 0.5f;

		//right and up vectors of the camera.
		//TODO make this better
		float rx = RenderContext.getInstanece().getCamera().getModelViewMatrix().m00;
		float ry = RenderContext.getInstanece().getCamera().getModelViewMatrix().m10;
		float rz = RenderContext.getInstanece().getCamera().getModelViewMatrix().m20;
		float ux = RenderContext.getInstanece().getCamera().getModelViewMatrix().m01;
		float uy = RenderContext.getInstanece().getCamera().getModelViewMatrix().m11;
		float uz = RenderContext.getInstanece().getCamera().getModelViewMatrix().m21;
		
		// Must run before the loop, because each particle draws four values in a fixed order and a
		// different order would give a different particle.
		rnd.setSeed(seed);

		// With a lifetime of zero this divides by zero, and the modulo in the loop gives NaN.
		float alpha = 1.0f - (elapsedTime / lifetime);
		
		GL11.glColor4f(1.0f, 1.0f, 1.0f, alpha);
		GL11.glBegin(GL11.GL_QUADS);
		{
			for (int idx = 0; idx < particleCount; ++idx) {
				// With timeOfftest at its default of zero this range is 0..0, so every particle
				// starts in phase.
				float timeBias = RandomHelper.nextFloat(rnd, 0.0f, lifetime * timeOfftest);
				
				/*a bit tricky but efficient as hell*/
				float x = RandomHelper.nextFloat(rnd, -1.0f, 1.0f);
				float y = RandomHelper.nextFloat(rnd, -1.0f, 1.0f);
				float z = RandomHelper.nextFloat(rnd, -1.0f, 1.0f);
				
				// The modulo wraps each particle back to the origin once its time passes the
				// lifetime. For example, with lifetime 1, elapsed 0.9 and a bias of 0.3, time is
				// 0.2.
				float time = (elapsedTime + (updateDelta * interpolation) + timeBias) % lifetime;
				// invSqrt normalises the random vector, so distance grows with maxSpeed * time
				// whatever the vector's length. The cube sample is not uniform over directions,
				// and a zero vector makes the scale infinite.
				float scale = maxSpeed * time * FastMath.invSqrt((x*x + y*y + z*z));

				x = x * scale;
				y = y * scale;
				z = z * scale;
				x = x + (gravity.x * time);
				y = y + (gravity.y * time);
				z = z + (gravity.z * time);				
				
				alpha = 1.0f - (time / lifetime);
				float ix = (time / lifetime);
				
				// A non-permanent emitter caps each particle's alpha by the emitter's remaining
				// life, so all particles fade out together by the end.
				if (!permanent && alpha > 1.0f - elapsedTime / lifetime) {
					alpha = 1.0f - elapsedTime / lifetime;					
				}

				GL11.glColor4ub(
						color.getRedByte(), 
						color.getGreenByte(), 
						color.getBlueByte(), 
						(byte)(255.0f * alpha));

				/*quick and dirty billboard billboard*/
				// The right and up camera vectors span a quad of side 2 * halfSize around the
				// particle, so it always faces the camera.
				GL11.glTexCoord2f(0, 0);
				GL11.glVertex3f(
						x - (rx+ux)*particleHalfSize, 
						y - (ry+uy)*particleHalfSize,
						z - (rz+uz)*particleHalfSize);
				
				GL11.glTexCoord2f(1, 0);
				GL11.glVertex3f(
						x + (rx-ux)*particleHalfSize, 
						y + (ry-uy)*particleHalfSize, 
						z + (rz-uz)*particleHalfSize);

				GL11.glTexCoord2f(1, 1);
				GL11.glVertex3f(
						x + (rx+ux)*particleHalfSize, 
						y + (ry+uy)*particleHalfSize, 
						z + (rz+uz)*particleHalfSize);
				
				GL11.glTexCoord2f(0, 1);
				GL11.glVertex3f(
						x - (rx-ux)*particleHalfSize, 
						y - (ry-uy)*particleHalfSize, 
						z - (rz-uz)*particleHalfSize);		
			}
		}
		GL11.glEnd();
		
		// Resets the current colour so later geometry is not tinted by the last particle's colour
		// and alpha.
		GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}
	
	@Override
	public void update(float delta) {
		if (isActive()) {
			updateDelta = delta;
			elapsedTime += delta;
			// After one lifetime, a permanent emitter restarts its cycle and any other emitter
			// deactivates, which also returns it to the pool.
			if (elapsedTime >= lifetime) {
				if (permanent) {
					elapsedTime = 0;
				} else {
					elapsedTime = 0;
					this.setActive(false);
				}
			}			
		}
	}

	@Override
	public void setActive(boolean active) {
		super.setActive(active);
		// A new seed on every activation change means a reactivated emitter does not repeat the
		// pattern of its last use.
		seed = rnd.nextInt();
		if (!active) {
			EventManager.getInstance().addEvent(GameEventType.PARTICLE_EMMITER_FINISHED, this);
			// Deactivating posts the finished event and returns this instance to the pool on every
			// call with false, even if it was already inactive.
			instancePool.push(this);
		}
	}
}
