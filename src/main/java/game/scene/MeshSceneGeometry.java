package game.scene;

import jgf.bounding.BoundingSphere;
import jgf.bounding.BoundingVolume;
import jgf.core.graphics.VertexBufferObject;
import jgf.material.Material;
import jgf.scene.SceneGeometry;

/**
 * A geometry drawn from a vertex buffer object, bounded by a sphere of the model's radius.
 */
public class MeshSceneGeometry extends SceneGeometry {

	/**
	 * The radius of the sphere model.
	 */
	private static final float RADIUS = 1.0f;
	private final VertexBufferObject vbo;
	/**
	 * One sphere of the model's radius is shared by every draw; only its centre can be moved
	 * through the volume.
	 */
	private final BoundingSphere boundingSphere = new BoundingSphere(RADIUS);

	public MeshSceneGeometry(VertexBufferObject vbo, Material material) {
		super(material);
		this.vbo = vbo;
	}

	@Override
	public void render(float interpolation) {
		// The buffer is enabled before each draw; the interpolation is not used.
		vbo.enable();
		vbo.render();
	}

	@Override
	public BoundingVolume getBoundingVolume() {
		return boundingSphere;
	}
}
