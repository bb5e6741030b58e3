package jgf.material;

/**
 * Keeps the active material, so that activating another one first ends it.
 */
public final class MaterialManager {

	private static Material activeMaterial = null;

	private MaterialManager() {
	}

	/**
	 * Ends the active material, unless it is the one asked for, and activates the new one.
	 */
	public static void activateMaterial(Material material) {
		// The same material again changes nothing, so geometries sharing it skip the state
		// changes.
		if (material == activeMaterial) {
			return;
		}
		// The old material is ended first, so its deactivate() cannot undo the new one's states.
		deactivateMaterial();
		material.activate();
		activeMaterial = material;
	}

	public static void deactivateMaterial() {
		if (activeMaterial != null) {
			activeMaterial.deactivate();
			activeMaterial = null;
		}
	}
}
