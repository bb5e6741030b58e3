package game.scene;

import jgf.bounding.BoundingSphere;
import jgf.bounding.BoundingVolume;
import jgf.material.ColorMaterial;
import jgf.math.FastMath;
import jgf.scene.SceneGeometry;

import org.lwjgl.opengl.GL11;

/**
 * Helper object that renders a chessboard pattern of white cells.
 * It only renders the X,Z plane.
 */
public class ChessBoardSceneGeometry extends SceneGeometry {

	private int width;
	private int height;
	private BoundingSphere boundingSphere = null;
	
	/**
	 * Draws a white cell wherever x+z is even, over width by height unit cells.
	 */
	public ChessBoardSceneGeometry(int width, int height){
		super(new ColorMaterial("GRID_COLOR_MATERIAL_0",1.0f,1.0f,1.0f));
		
		this.width = width;
		this.height = height;
		
		boundingSphere = new BoundingSphere();
		// The radius is the full diagonal, twice what is needed around the centre, so culling
		// stays conservative.
		boundingSphere.setRadius(FastMath.sqrt(width*width+ height*height));
		
		// Integer division: odd sizes put the centre half a cell off.
		boundingSphere.setCenter(width/2, 0.0f, height/2);
	}

	@Override
	public void render(float interpolation) {

		GL11.glDisable(GL11.GL_TEXTURE_2D);

	

		// Each white cell is a strip of its own: a shared strip would fill the dark cells between.
		float y = 0.0f;
		for(int x = 0; x < width; x++){
			for(int z = 0; z < height; z++){
				if( (x + z) %2  == 0) {
					GL11.glBegin(GL11.GL_TRIANGLE_STRIP);
					GL11.glColor3f(1f, 1f, 1f);
					   GL11.glVertex3f( x+0.0f, y,     z + 0.0f);
					   GL11.glVertex3f( x+0.0f, y,     z + 1);
					   GL11.glVertex3f( x+1,    y,     z + 0.0f);
					   GL11.glVertex3f( x + 1,  y,     z + 1);
					GL11.glEnd();
				}
				
			}
		}

		GL11.glColor3f(1f, 1f, 1f);
		// Texturing is re-enabled as the state other geometry expects.
		GL11.glEnable(GL11.GL_TEXTURE_2D);
	}

	@Override
	public BoundingVolume getBoundingVolume() {
		return boundingSphere;
	}

}
