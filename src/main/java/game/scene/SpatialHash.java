package game.scene;

import java.util.HashMap;
import java.util.Map;

import jgf.bounding.BoundingSphere;
import jgf.bounding.BoundingVolume;
import jgf.math.ITransform;
import jgf.scene.SceneGeometry;
import jgf.util.Bag;

import org.lwjgl.util.Dimension;
import org.lwjgl.util.vector.ReadableVector3f;

/**
 * A simple spatial hash implementation. 
 * This hash uses circle bounding to register objects into the hash table.
 * The main area is a rectangle specified by the dimension which divided
 * into cells by the given cellSize parameter.
 *
 */
public class SpatialHash {
	/**
	 * The main dimension of the hash.
	 * Note that this is a rectangle and not a square.
	 */
	private final Dimension gridSize;
	
	/**
	 * Specifies the size of the cells. The cell is squared.
	 */
	private final int cellSize;
	
	/**
	 * The map which represents the buckets.
	 * The key is the indexed value while the value is the Bag with the values.
	 */
	private Map<Integer, Bag<SceneGeometry>> buckets = null;
	
	/**
	 * An inverted map for faster indexing. 
	 */
	private Map<SceneGeometry, Bag<Integer>> invBuckets = null;
	
	/**
	 * Constructor with grid size initialization.
	 * @param gridWidth The width of the grid.
	 * @param gridHeight The height of the grid.
	 * @param cellSize The size of the cell (margin size)
	 */
	public SpatialHash(int gridWidth, int gridHeight, int cellSize) {
		gridSize = new Dimension(gridWidth, gridHeight);
		this.cellSize = cellSize;
		init();
	}
	
	/**
	 * (Re)Initializes the spatial hash.
	 */
	private void init() {
		//calculating the number of cells.
		int cols = gridSize.getWidth() / cellSize;
		int rows = gridSize.getHeight() / cellSize;
		
		//allocate the map of buckets.
		buckets = new HashMap<Integer, Bag<SceneGeometry>>(cols*rows);
		invBuckets = new HashMap<SceneGeometry, Bag<Integer>>(1000);//FIXME: magic number

		//initialize the buckets
		for (int i = 0; i < cols*rows/* should be re-checked*/; ++i) {
			buckets.put(i, new Bag<SceneGeometry>());
		}
	}
	
	/**
	 * Clears the buckets.
	 * TODO: may be optimizations?
	 */
	public void clear() {
		// Only the buckets are emptied. invBuckets keeps its entries, so getNearby still works for
		// objects registered before the clear.
		for (Bag<SceneGeometry> bag : buckets.values()) {
			bag.clear();
		}
	}
	
	/**
	 * Determines the cells the object is associated with and registers the object.
	 * @param sg The object to register.
	 */
	public void registerObject(SceneGeometry sg) {
		
		Bag<Integer> cellIndexes;
		if (!invBuckets.containsKey(sg)) {
			cellIndexes = new Bag<Integer>(4);
			invBuckets.put(sg, cellIndexes);
		} else {
			cellIndexes = invBuckets.get(sg);
		}
		
		//resetting the inv bucket of the scene geometry
		cellIndexes.clear();
				
		//applying the bound.
		BoundingVolume.BoundingType boundingType = sg.getBoundingVolume().getType();
		if (boundingType == BoundingVolume.BoundingType.Sphere) {
			BoundingSphere sphere = (BoundingSphere) sg.getBoundingVolume();
			ITransform transform = sg.getTransform();
			ReadableVector3f position = transform.getPosition();
			
			//control points of the sphere.
			//TODO: OPTIMIZE THIS PART
			float minX = position.getX() - sphere.getRadius();
			float minY = position.getZ() - sphere.getRadius();
			float maxX = position.getX() + sphere.getRadius();
			float maxY = position.getZ() + sphere.getRadius();
			
			float width = gridSize.getWidth()/cellSize;
			// Only the four corners of the sphere's bounding square are hashed, so this covers
			// every cell only when the diameter is at most cellSize.
			int cell0 = calculateIndex(minX, minY, width);
			int cell1 = calculateIndex(maxX, minY, width);
			int cell2 = calculateIndex(maxX, maxY, width);
			int cell3 = calculateIndex(minX, maxY, width);			
			// Duplicate corner cells are skipped, so an object is added at most once per bucket.
			cellIndexes.put(cell0);
			if (cell1 != cell0) {
				cellIndexes.put(cell1);
			}
			if (cell2 != cell0 && cell2 != cell1) {
				cellIndexes.put(cell2);
			}
			if (cell3 != cell0 && cell3 != cell1 && 
					cell3 != cell2) {
				cellIndexes.put(cell3);
			}
		}
		
		//register the object to the given cells
		for (int i = 0, n = cellIndexes.getSize(); i < n; ++i) {
			Integer cellIdx = cellIndexes.get(i);
			// Coordinates outside the grid give indices outside the preallocated range, so a
			// bucket is created for them when needed.
			if (!buckets.containsKey(cellIdx)) {
				buckets.put(cellIdx, new Bag<SceneGeometry>());
			}
			buckets.get(cellIdx).put(sg);
		}		
	}
	
	/**
	 * Simple function to calc index.
	 */
	private int calculateIndex(float x, float y, float width) {
		// floor keeps negative coordinates in distinct cells. For example, cellSize 10 and width 5
		// map (-3, 12) to -1 + 1*5 = 4, which wraps into another row's index.
		return (int) ( Math.floor(x/cellSize) + (Math.floor(y/cellSize) * width)); 
	}

	/**
	 * Retrieves all the objects which are nearby the given object.
	 * @param sg The object which the nearby objects must retrieved from,
	 * @param dest The destination bag where the objcts put.
	 */
	public void getNearby(SceneGeometry sg, Bag<SceneGeometry> dest) {
		//clear the destination
		dest.clear();
		
		//retrieve the bucket indices for the object.
		Bag<Integer> cellIndexes = invBuckets.get(sg);
		
		//retrieve the elements from each bucket.
		for (int i = 0, n = cellIndexes.getSize(); i < n; ++i) {
			Integer cellIdx = cellIndexes.get(i);
			if (buckets.containsKey(cellIdx)) {
				Bag<SceneGeometry> content = buckets.get(cellIdx);
				// An object spanning several shared cells is added once per cell, so dest can hold
				// duplicates as well as sg itself.
				dest.putAll(content);
			}
		}
	}
}
