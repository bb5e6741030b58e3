package jgf.material;

/**
 * A named set of GL states that geometries are drawn with; SceneManager draws the geometries of
 * one material between its activate() and deactivate().
 */
public abstract class Material {

	private final String name;

	protected Material(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * MaterialManager pairs every activate() with a deactivate() before the next material starts.
	 */
	public abstract void activate();

	public abstract void deactivate();
}
