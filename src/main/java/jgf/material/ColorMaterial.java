package jgf.material;

import org.lwjgl.opengl.GL11;

/**
 * Untextured drawing in one colour.
 */
public class ColorMaterial extends Material {

	private final float red;
	private final float green;
	private final float blue;

	public ColorMaterial(String name, float red, float green, float blue) {
		super(name);
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	@Override
	public void activate() {
		// Texturing is turned off so a texture left bound does not tint the colour.
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glColor3f(red, green, blue);
	}

	/**
	 * Restores texturing and white, the state the other materials expect.
	 */
	@Override
	public void deactivate() {
		// Both states are restored for whichever material comes next.
		GL11.glColor3f(1f, 1f, 1f);
		GL11.glEnable(GL11.GL_TEXTURE_2D);
	}
}
