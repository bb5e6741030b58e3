/*
 * Empty marker interface; the collision manager tests only geometries implementing it.
 */
package game.Collision;

 public interface  Collidable{
}
