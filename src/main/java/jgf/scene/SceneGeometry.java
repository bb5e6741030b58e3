package jgf.scene;

import jgf.bounding.BoundingVolume;
import jgf.core.event.IEvent;
import jgf.core.event.IEventListener;
import jgf.material.Material;
import jgf.math.ITransform;
import jgf.math.InterpolatedTransform;

/**
 * Something the SceneManager draws: a transform, a material and a bounding volume. It can be
 * addressed by events (CollisionManager sends COLLISION events to the geometries that collide).
 */
public abstract class SceneGeometry implements IEventListener {

	/**
	 * Every geometry starts out blending between updates. Subclasses may assign another transform.
	 */
	protected ITransform transform = new InterpolatedTransform();
	/**
	 * The material is set once at construction and never replaced.
	 */
	private final Material material;
	/**
	 * A geometry is active from construction until setActive(false).
	 */
	private boolean active = true;

	public SceneGeometry(Material material) {
		this.material = material;
	}

	public ITransform getTransform() {
		return transform;
	}

	public Material getMaterial() {
		return material;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Draws the geometry in its own coordinates; the transform is already applied.
	 */
	public abstract void render(float interpolation);

	public abstract BoundingVolume getBoundingVolume();

	@Override
	public boolean handleEvent(IEvent event) {
		// This ignores every event. Geometries that react, for example to COLLISION, override it.
		return false;
	}
}
