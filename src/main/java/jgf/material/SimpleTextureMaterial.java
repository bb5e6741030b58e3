/*
 * Enables 2D texturing and binds its texture when activated; deactivate leaves that state as it
 * is.
 */
package jgf.material;

import jgf.core.graphics.texture.Texture;

import org.lwjgl.opengl.GL11;

/**
 * Drawing with one 2D texture.
 */
public class SimpleTextureMaterial extends Material {

	private final Texture texture;

	public SimpleTextureMaterial(String name, Texture texture) {
		super(name);
		this.texture = texture;
	}

	@Override
	public void activate() {
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		texture.bind();
	}

	@Override
	public void deactivate() {
	}
}
