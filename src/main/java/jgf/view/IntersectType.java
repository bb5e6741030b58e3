package jgf.view;

/**
 * Where a bounding volume lies against the view frustum.
 */
public enum IntersectType {
	Inside, Outside, Intersects, Unknown
}
