package jgf.math;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Matrix4f;

/**
 * A Transform rendered between its last two update steps: update() records the current state as
 * the previous one, interpolate() blends previous to current and use() applies the blend.
 */
public class InterpolatedTransform extends Transform {

	private Matrix4f previous = new Matrix4f();
	private Matrix4f interpolated = new Matrix4f();
	private FloatBuffer previousBuffer = BufferUtils.createFloatBuffer(16);
	private FloatBuffer currentBuffer = BufferUtils.createFloatBuffer(16);

	@Override
	public void update(float delta) {
		// Recording the state at the start of each step makes interpolate() blend from this step's
		// start to the latest state.
		previous.load(buildMatrix());
	}

	@Override
	public void interpolate(float interpolation) {
		previous.store(previousBuffer);
		buildMatrix().store(currentBuffer);
		for (int i = 0; i < 16; i++) {
			float from = previousBuffer.get(i);
			// This blends each element linearly, where 0 gives previous and 1 gives current. For
			// example, from 2 to 6 at 0.25 gives 3.
			currentBuffer.put(i, from + (currentBuffer.get(i) - from) * interpolation);
		}
		// store() left the position at 16, and the next store must start writing at 0.
		previousBuffer.clear();
		// This sets the limit to 16 and the position to 0 so load() reads the 16 blended values.
		currentBuffer.flip();
		interpolated.load(currentBuffer);
		currentBuffer.clear();
	}

	@Override
	public void use() {
		// Getting the matrix through getMatrix() lets subclasses that override it, such as the
		// camera's view, be applied instead.
		getMatrix().store(transformationBuffer);
		// Flipping makes GL read the 16 values just stored, starting from position 0.
		transformationBuffer.flip();
		GL11.glMultMatrix(transformationBuffer);
	}

	/**
	 * The blend of the last interpolate() call.
	 */
	@Override
	public Matrix4f getMatrix() {
		return interpolated;
	}
}
