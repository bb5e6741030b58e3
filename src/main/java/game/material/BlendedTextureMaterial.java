/*
 * Adds standard alpha blending to a textured material; activate must be paired with deactivate,
 * which restores depth writes and blending and resets the color to white.
 */
package game.material;

import jgf.core.graphics.texture.Texture;
import jgf.material.SimpleTextureMaterial;

import org.lwjgl.opengl.GL11;

public class BlendedTextureMaterial  extends SimpleTextureMaterial {

	public BlendedTextureMaterial(String name, Texture texture) {
		super(name, texture);
		
	}
	
	
	public void activate(){
		super.activate();
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glEnable(GL11.GL_BLEND);
		// Depth writes stay off so translucent surfaces drawn later are not hidden behind this
		// one.
		GL11.glDepthMask(false); 
	}
	
	public void deactivate(){
		super.deactivate();
		GL11.glDepthMask(true);
		GL11.glColor3f(1f, 1f, 1f);
		GL11.glDisable(GL11.GL_BLEND);
	}
}
