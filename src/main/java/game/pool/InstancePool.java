package game.pool;

import java.util.ArrayDeque;
import java.util.Queue;

import jgf.scene.SceneGeometry;

/**
 * Queue of inactive instances for reuse; init must be called before push or get.
 */
public class InstancePool<T extends SceneGeometry> {
	private Queue<T> availibles = null;

	public void init(int maxCount) {
		availibles = new ArrayDeque<T>(maxCount);
	}

	/**
	 * Return a SceneGeometry entity back on the available queue, unless it is already queued.
	 */
	public void push(T entity) {
		// The contains check scans the queue linearly, which keeps an entity from being handed out
		// twice.
		if(availibles.contains(entity)){
			return;
		}
		availibles.add(entity);
	}

	public T get(){
		// Returns null when the pool is empty; callers must check before use.
		if(availibles.size() > 0){
			return availibles.poll();
		}
		return null;
	}


}
