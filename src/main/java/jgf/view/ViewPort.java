/*
 * Defines a screen rectangle with an attached camera and passes the rectangle's width-to-height
 * ratio to that camera. activate sets the GL viewport, clears the buffers, activates the camera
 * and copies its model-view matrix into a float array. rayFromScreenPosition combines that copy
 * with the camera's field of view and the viewport size to turn a pixel into a unit direction. The
 * ray therefore reflects the camera as of the last activate call.
 */
package jgf.view;

import java.nio.FloatBuffer;

import jgf.math.FastMath;
import jgf.math.VectorHelper;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.Dimension;
import org.lwjgl.util.Point;
import org.lwjgl.util.vector.Vector3f;

public class ViewPort {
	// viewport settings: position & dimensions
	private Point position;
	private Dimension dimension;
	// camera
	private Camera camera;

	float aspect = 1.0f;
	/**
	 * Filled by activate. Until the first call every entry is zero, and rayFromScreenPosition then
	 * returns a zero vector.
	 */
	private float[] modelViewArray = new float[16];

	private boolean clearEnabled = false;
	
	public ViewPort(int x, int y, int w, int h, Camera camera) {
		position = new Point(x, y);
		dimension = new Dimension(w, h);
		// Example: 800 by 600 gives 1.333.
		aspect = (float)dimension.getWidth() / dimension.getHeight();

		this.camera = camera;
		if (camera != null) {
			camera.setRatio(aspect);
		}
	}
	
	public Camera getCamera() {
		return camera;
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
		if (camera != null) {
			camera.setRatio(aspect);
		}
	}
	
	public void activate() {
		// activate view port
		GL11.glViewport(position.getX(), position.getY(), dimension.getWidth(), dimension.getHeight());
		// Depth is always cleared; colour is cleared only when clearEnabled is set.
		int clearFlag = GL11.GL_DEPTH_BUFFER_BIT;
		if (clearEnabled) {
			clearFlag |= GL11.GL_COLOR_BUFFER_BIT;
		}
		GL11.glClear(clearFlag);
		// activate camera
		if (camera != null) {
			camera.activate();
			// column by column, as glGetFloat gives it
			camera.getModelViewMatrix().store(FloatBuffer.wrap(modelViewArray));
		}
	}
	
	public Vector3f rayFromScreenPosition(int x, int y, Vector3f destination) {
		if (destination == null) {
			destination = new Vector3f();
		}
		// TODO : optimize it
		y = dimension.getHeight() - y;
				
		float value_fov = FastMath.degToRad(camera.getFov());
		float value_aspect = (float)dimension.getWidth() / dimension.getHeight();
		
		float half_window_width = dimension.getWidth() * 0.5f;
		float half_window_height = dimension.getHeight() * 0.5f;
		
		// Zero at the centre column. At x = 0 it equals tan(fov/2) times the aspect, about 0.414 ×
		// 1.333 for a 45-degree fov.
		float modifier_x = FastMath.tan(value_fov * 0.5f) * ((1.0f - x / half_window_width) * value_aspect);
		float modifier_y = FastMath.tan(value_fov * 0.5f) * -(1.0f - y / half_window_height);
				
		// Because the array is column-major, these rows apply the transpose of the model-view
		// rotation to (modifier_x, modifier_y, 1), then negate the result.
		destination.x = -(modelViewArray[0] * modifier_x + modelViewArray[1] * modifier_y + modelViewArray[2]);
		destination.y = -(modelViewArray[4] * modifier_x + modelViewArray[5] * modifier_y + modelViewArray[6]);
		destination.z = -(modelViewArray[8] * modifier_x + modelViewArray[9] * modifier_y + modelViewArray[10]);
		
		// Skips normalising a zero vector, which would divide by zero.
		if (! VectorHelper.isZero(destination)) {
			destination.normalise();
		}
		return destination;
	}

	public boolean isClearEnabled() {
		return clearEnabled;
	}

	public void setClearEnabled(boolean clearEnabled) {
		this.clearEnabled = clearEnabled;
	}

}
