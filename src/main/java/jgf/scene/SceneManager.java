package jgf.scene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jgf.Renderable;
import jgf.Updatable;
import jgf.material.Material;
import jgf.material.MaterialManager;
import jgf.view.IntersectType;
import jgf.view.ViewPort;

import org.lwjgl.opengl.GL11;

/**
 * Draws the active geometries grouped by material, skipping any that the camera frustum rejects.
 */
public class SceneManager implements Renderable {

	// view port
	private ViewPort viewPort = null;

	// list of materials used in the Scene
	private List<Material> materials = new ArrayList<Material>();
	// list of SceneGeometries
	private List<SceneGeometry> geometries = new ArrayList<SceneGeometry>();
	// list of active SceneGeometries
	private List<SceneGeometry> activeGeometries = new ArrayList<SceneGeometry>();
	
	// lut material 2 visible object list
	private Map<Material, List<SceneGeometry>> visibleGeometriesLut = new HashMap<Material, List<SceneGeometry>>();
	
	public SceneManager(ViewPort viewPort) {
		this.viewPort = viewPort;
	}
	
	/**
	 * Relies on update() having filled activeGeometries first, and assumes the view port has a
	 * camera.
	 */
	public void render(float interpolation) {
		// there must be a view port
		if (viewPort == null) {
			return;
		}
		
		viewPort.getCamera().interpolate(interpolation);
		// update view frustum combined matrix
		viewPort.getCamera().updateFrustum();
		
		// TODO
		// possible optimization:
		// 1) update only when changes are detected
		// bucketing
		for (int idx = activeGeometries.size(); --idx >= 0;) {
			SceneGeometry sg = activeGeometries.get(idx);
			if (sg.isActive() == false) {
				continue;
			}
			
			IntersectType intersectType = viewPort.getCamera().contains(sg.getTransform().getPosition(), sg.getBoundingVolume());
			
			// Unknown volumes are drawn, not culled, so geometry without a supported bounding type
			// always renders.
			if (intersectType == IntersectType.Inside ||
				intersectType == IntersectType.Intersects ||
				intersectType == IntersectType.Unknown) { 
				// The list always exists, because add() creates one for every new material.
				visibleGeometriesLut.get(sg.getMaterial()).add(sg);
			} 
		} // for all active SceneGeometry
		
		// TODO 
		// possible optimization
		// 1) ordering on distance
		viewPort.activate();
		// now render
		for (int mIdx = 0, mn = materials.size(); mIdx < mn; mIdx++) {
			Material mat = materials.get(mIdx);
			List<SceneGeometry> sgs = visibleGeometriesLut.get(mat);
			MaterialManager.activateMaterial(mat);
			
			for (int idx = 0, n = sgs.size(); idx < n; idx++) {
				SceneGeometry sg = sgs.get(idx);
				// check if the shape is active
				if (sg.isActive()) {
					GL11.glPushMatrix();
					sg.getTransform().interpolate(interpolation);
					sg.getTransform().use();
					sg.render(interpolation);
					GL11.glPopMatrix();
				}
			} // for all SceneGeometries
			
			// deactivate the material
			MaterialManager.deactivateMaterial();
			// clear the list of visible SceneGeometries so next frame can be rendered
			sgs.clear();
		}
	}

	public ViewPort getViewPort() {
		return viewPort;
	}

	public void setViewPort(ViewPort viewPort) {
		this.viewPort = viewPort;
	}

	/**
	 * Each material gets a list and an entry in the material order the first time it is seen.
	 * Neither is removed by remove().
	 */
	public void add(SceneGeometry sg) {
		if (visibleGeometriesLut.containsKey(sg.getMaterial()) == false) {
			// store the material
			materials.add(sg.getMaterial());
			// create the list
			List<SceneGeometry> sgs = new ArrayList<SceneGeometry>();
			visibleGeometriesLut.put(sg.getMaterial(), sgs);
		} 
		geometries.add(sg);
	}

	public void remove(SceneGeometry sg) {
		geometries.remove(sg);
	}

	public void update(float delta) {
		// reset the active list
		activeGeometries.clear();
		viewPort.getCamera().update(delta);
		// update shapes
		for (int idx = geometries.size(); --idx >= 0;) {
			SceneGeometry sg = geometries.get(idx);
			sg.getTransform().update(delta);
			if (sg instanceof Updatable) {
				((Updatable)sg).update(delta);
			}
			if (sg.isActive()) {
				activeGeometries.add(sg);
			}
		}
	}

	public List<SceneGeometry> getGeometries() {
		return geometries;
	}

	public List<SceneGeometry> getActiveGeometries() {
		return activeGeometries;
	}

}
