/*
 * Detects collisions between the active scene geometries on each update and reports each hit as a
 * pair of events. Every update it rebuilds a spatial hash from the geometries that implement
 * Collidable. It then asks the hash for each such geometry's nearby candidates and tests them with
 * a bounding-sphere check. A shared bag of handled geometries keeps any geometry to at most one
 * reported collision per update. Only sphere-against-sphere pairs are tested, so other bounding
 * types never register a collision.
 */
package game.Collision;

import game.event.GameEventType;
import game.scene.SpatialHash;

import jgf.Updatable;
import jgf.bounding.BoundingSphere;
import jgf.bounding.BoundingVolume;
import jgf.core.event.EventManager;
import jgf.core.event.IEvent;
import jgf.math.ITransform;
import jgf.math.VectorHelper;
import jgf.scene.SceneGeometry;
import jgf.scene.SceneManager;
import jgf.util.Bag;

import org.lwjgl.util.vector.Vector3f;

/**
 *
 *         Moguca ubrzanja algoritma bi bila: 1) Graf svih mogucih potencijalnih
 *         kolizija (broj veza bi se mogao smatrati heuristikom) 2) Hijerarhijsko
 *         bounding volume stablo
 */
public class CollisionManager implements Updatable {

    private static final int INITIAL_SIZE = 1000;
    private final SceneManager sceneManager;
    /**
     * Geometries already matched in a collision during the current update; emptied at the start of
     * each update.
     */
    private Bag<SceneGeometry> handledCollisions = new Bag<>(INITIAL_SIZE);
    /**
     * Reused for every getNearby query, so its contents are valid only until the next query.
     */
    private Bag<SceneGeometry> tmpBag = new Bag<>(INITIAL_SIZE);
    private SpatialHash spatialHash = null;
    /**
     * Scratch vector for the position difference in checkCollision, shared across all calls.
     */
    private Vector3f tmpVec = new Vector3f();

    public CollisionManager(SceneManager sceneManager, int seneSize) {
        this.sceneManager = sceneManager;
        // The scene size is passed for both of the hash's first two dimensions.
        this.spatialHash = new SpatialHash(seneSize, seneSize, 10);
    }

    @Override
    public void update(float delta) {
        // Both structures are rebuilt from scratch every update, so geometries that moved or were
        // removed leave no stale entries.
        handledCollisions.clear();
        spatialHash.clear();
        for (SceneGeometry sg : this.sceneManager.getActiveGeometries()) {
            if (sg instanceof Collidable) {
                spatialHash.registerObject(sg);
            }
        }

        // This pass runs only after every collidable is registered, so each query sees the whole
        // frame's set of objects.
        for (SceneGeometry sg1 : this.sceneManager.getActiveGeometries()) {
            if (sg1 instanceof Collidable && !handledCollisions.contains(sg1)) {
                spatialHash.getNearby(sg1, tmpBag);
                int n = tmpBag.getSize();
                for (int i = 0; i < n; i++) {
                    SceneGeometry sg2 = tmpBag.get(i);
                    // Objects already involved in a collision this frame are skipped, on either
                    // side, so each takes part in at most one reported collision per frame, and a
                    // pair is not reported twice from both sides.
                    if ((sg2 != sg1) && !handledCollisions.contains(sg2)) {
                        if (checkCollision(sg1, sg2)) {
                            handledCollisions.put(sg1);
                            handledCollisions.put(sg2);
                            // Stop at the first hit, since sg1 is now handled and may not collide
                            // again this update.
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns true only when both bounding volumes are spheres and they overlap; on a hit it also
     * queues the collision events.
     */
    private boolean checkCollision(SceneGeometry sg1, SceneGeometry sg2) {
        boolean isCollsion = false;
        BoundingVolume.BoundingType bvt1 = sg1.getBoundingVolume().getType();
        BoundingVolume.BoundingType bvt2 = sg2.getBoundingVolume().getType();

        if ((bvt1 == BoundingVolume.BoundingType.Sphere) && (bvt2 == BoundingVolume.BoundingType.Sphere)) {
            BoundingSphere s1 = (BoundingSphere) sg1.getBoundingVolume();
            BoundingSphere s2 = (BoundingSphere) sg2.getBoundingVolume();

            float radius = s1.getRadius() + s2.getRadius();
            ITransform t1 = sg1.getTransform();
            ITransform t2 = sg2.getTransform();

            // tmpVec receives the difference between the two positions; only its length matters.
            VectorHelper.sub(t1.getPosition(), t2.getPosition(), tmpVec);

            // Squared lengths are compared, which avoids a square root, and touching counts as a
            // hit. With radii 1 and 2 and centres 3 apart, 9 <= 9 gives a collision.
            isCollsion = tmpVec.lengthSquared() <= (radius * radius);

            if (isCollsion) {
                // Two pooled events are taken, one addressed to each geometry, each carrying the
                // other geometry as its data.
                IEvent e1 = EventManager.getInstance().getIdleEvent();
                IEvent e2 = EventManager.getInstance().getIdleEvent();
                e1.set(GameEventType.COLLISION, sg2);
                e1.setDestinationListener(sg1);

                e2.set(GameEventType.COLLISION, sg1);
                e2.setDestinationListener(sg2);

                EventManager.getInstance().addEvent(e1);
                EventManager.getInstance().addEvent(e2);

            }


        }


        return isCollsion;
    }
}
