/*
 * Draws a flat square grid of lines just above y = 0 in a single GL_LINES batch, with a bounding
 * sphere that covers the whole area.
 */
package game.scene;

import jgf.bounding.BoundingSphere;
import jgf.bounding.BoundingVolume;
import jgf.material.ColorMaterial;
import jgf.math.FastMath;
import jgf.scene.SceneGeometry;

import org.lwjgl.opengl.GL11;

/**
 * Helper object that renders a grid of lines.
 * It only renders the X,Z plane.
 */
public class GridSceneGeometry extends SceneGeometry {

	private int width;
	private int height;
	private int step;
	private BoundingSphere boundingSphere = null;
	
	public GridSceneGeometry(int width, int height, int step){
		super(new ColorMaterial("GRID_COLOR_MATERIAL_0",1.0f,1.0f,1.0f));

		this.width = width;
		this.height = height;
		this.step = step;
		
		boundingSphere = new BoundingSphere();
		// The radius is the full diagonal; e.g. 10 by 6 gives sqrt(136), about 11.66, around
		// center (5, 0, 3), using integer halves.
		boundingSphere.setRadius(FastMath.sqrt(width*width+ height*height));
		
		boundingSphere.setCenter(width/2, 0.0f, height/2);
	}

	@Override
	public void render(float interpolation) {
		GL11.glDisable(GL11.GL_TEXTURE_2D);

		GL11.glLineWidth(1.0f);

		GL11.glBegin(GL11.GL_LINES);
		float offset = 0.01f;
		// One counter places both the X-running and Z-running lines; step must be positive, and
		// e.g. height 10 with step 5 gives lines at 0, 5 and 10.
		for(int z = 0; z <= height; z += step){
			GL11.glVertex3f(0.0f,  offset, z);
			GL11.glVertex3f(width,  offset, z);

			GL11.glVertex3f(z,  offset, 0.0f);
			GL11.glVertex3f(z,  offset, height);


		}
		GL11.glEnd();

		GL11.glEnable(GL11.GL_TEXTURE_2D);
	}

	@Override
	public BoundingVolume getBoundingVolume() {
		return boundingSphere;
	}

}
