/*
 * Hands out one shared InstancePool per geometry class from a single static factory, creating it
 * on first request; pools come back uninitialized, so init(maxCount) must run before any push or
 * get.
 */
package game.pool;

import java.util.HashMap;
import java.util.Map;

import jgf.scene.SceneGeometry;

public class InstancePoolFactory {

	private final Map<Class, InstancePool> instanceMap = new HashMap<Class, InstancePool>();

	private static final InstancePoolFactory factory = new InstancePoolFactory();

	public static InstancePoolFactory getFactory(){
		return factory;
	}

	private InstancePoolFactory(){}

	public <T extends SceneGeometry> InstancePool<T> getInstance(Class<T> clazz){

		InstancePool<T> instance = null;
		synchronized (clazz) {
			if(instanceMap.containsKey(clazz) ){
				instance = instanceMap.get(clazz);
			}else{
				instance = new InstancePool<T>();
				instanceMap.put(clazz, instance);
			}
		}

		return instance;
	}

}
