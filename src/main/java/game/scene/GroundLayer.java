/*
 * Draws a square textured ground quad that stays centered on the camera. render loads the camera's
 * rotation, without its translation, as the modelview, so the quad moves with the viewer. When a
 * centered entity is set, the texture matrix is shifted by that entity's X and Z position, so the
 * texture scrolls as it moves. The texture matrix is reset to identity at the end.
 */
package game.scene;

import java.nio.FloatBuffer;

import jgf.bounding.BoundingVolume;
import jgf.bounding.InfiniteBounding;
import jgf.material.Material;
import jgf.math.MatrixHelper;
import jgf.scene.SceneGeometry;
import jgf.scene.SceneManager;
import jgf.view.CameraInterpolatedTransform;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Matrix4f;
import org.lwjgl.util.vector.Vector3f;

/**
 * Represents a Ground Layer.
 * This ground layer will always center at the entity defined
 *
 * The ground texture is thus always based on this entity. Thus, a transform should be
 * never applied directly
 *
 */
public class GroundLayer extends SceneGeometry {

	private float size;
	private float height = 0f;
	private float halfSize;
	private static final BoundingVolume BOUNDING_VOLUME = new InfiniteBounding();
	protected FloatBuffer transformationBuffer = BufferUtils.createFloatBuffer(16);
	private Matrix4f interpolationMatrix = new Matrix4f();

	private final SceneManager sm;
	private SceneGeometry centeredEntity = null;
	Vector3f position = new Vector3f();
	private float textureScaling    = 1.0f;
	
	public GroundLayer( float size, float height, Material material, SceneManager sm){
		super(material);
		this.size = size;
		this.height = height;
		this.halfSize = this.size * 0.5f;
		this.sm = sm;
	}

	public SceneGeometry getCenteredEntity() {
		return centeredEntity;
	}

	public void setCenteredEntity(SceneGeometry centeredEntity) {
		this.centeredEntity = centeredEntity;
	}

	@Override
	public void render(float interpolation) {
		// The camera transform must be a CameraInterpolatedTransform or this cast fails.
		final CameraInterpolatedTransform cit = (CameraInterpolatedTransform)sm.getViewPort().getCamera().getTransformation();
		interpolationMatrix.load(cit.getMatrix());
		// Zeroing the translation keeps only the camera's rotation, so the ground never falls
		// behind the viewer.
		MatrixHelper.setPosition(0, 0, 0, interpolationMatrix);
		interpolationMatrix.store(transformationBuffer);
		// store advances the buffer position; flip rewinds it so GL reads all 16 values.
		transformationBuffer.flip();
		
		
		// Replaces whatever modelview was current, so this geometry's own transform has no effect.
		GL11.glLoadIdentity();
		GL11.glMultMatrix(transformationBuffer);

		if(centeredEntity != null) {

			MatrixHelper.getPosition(centeredEntity.getTransform().getMatrix(), position);
			GL11.glMatrixMode(GL11.GL_TEXTURE);
			GL11.glLoadIdentity();
			// Scale the entity position down to texture coordinates
			float speedScale = 1.0f / size;
			// E.g. with size 200, an entity at x = 50, z = -100 shifts the texture by (0.25,
			// -0.5).
			GL11.glTranslatef(position.getX()*speedScale,  position.getZ()*speedScale, 0.0f);
			GL11.glMatrixMode(GL11.GL_MODELVIEW);
		}

		GL11.glBegin(GL11.GL_TRIANGLE_STRIP);
		GL11.glTexCoord2f(0, 0);			GL11.glVertex3f(-halfSize,    height,    -halfSize);
		// Texture coordinates run from 0 to textureScaling across the quad.
		GL11.glTexCoord2f(0, textureScaling);			GL11.glVertex3f(-halfSize,   height,     halfSize);
		GL11.glTexCoord2f(textureScaling, 0);			GL11.glVertex3f( halfSize,      height,    -halfSize);
		GL11.glTexCoord2f(textureScaling, textureScaling);			GL11.glVertex3f( halfSize,      height,     halfSize);
		GL11.glEnd();
		// Depth testing and depth writes are switched on afterwards, whatever the state was
		// before.
		GL11.glEnable(GL11.GL_DEPTH_TEST);
		GL11.glDepthMask(true);

		// Reset the texture matrix
		GL11.glMatrixMode(GL11.GL_TEXTURE);
		GL11.glLoadIdentity();
		GL11.glMatrixMode(GL11.GL_MODELVIEW);

	}

	@Override
	public BoundingVolume getBoundingVolume() {
		return BOUNDING_VOLUME;
	}

	public void setTextureScaling(float textureScaling) {
		this.textureScaling = textureScaling;
	}

}
