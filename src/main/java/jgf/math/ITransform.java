package jgf.math;

import org.lwjgl.util.vector.Matrix4f;
import org.lwjgl.util.vector.ReadableVector3f;
import org.lwjgl.util.vector.Vector3f;

/**
 * Placement of an object: position and orientation, moved in world space and applied to the GL
 * modelview matrix with use().
 */
public interface ITransform {

	ReadableVector3f getPosition();

	ReadableVector3f getViewVector();

	void setPosition(float x, float y, float z);

	void lookAt(float centerX, float centerY, float centerZ);

	void rotate(float angle, Vector3f axis);

	/**
	 * forward and strafe each take a distance in world units.
	 */
	void forward(float step);

	void strafe(float step);

	/**
	 * Moves by the given vector in world space.
	 */
	void translate(Vector3f vector);

	/**
	 * Called once per update step, before the owner moves the transform.
	 */
	void update(float delta);

	/**
	 * Called before rendering with the fraction of the update step passed, 0 to 1.
	 */
	void interpolate(float interpolation);

	void use();

	Matrix4f getMatrix();
}
