package game.scene;

import jgf.math.InterpolatedTransform;

/**
 * An "empty" transform whose use() does nothing.
 */
public class DummyTransform extends InterpolatedTransform {

	/**
	 * Skips applying any transform, for geometry that places itself.
	 */
	@Override
	public void use() {
		// NO OP
	}
	

}
