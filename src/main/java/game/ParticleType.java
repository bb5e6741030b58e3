/*
 * Enumerates particle effect kinds, from explosions and smoke to power-ups.
 */
package game;

public enum ParticleType {

   Explosion, Smoke, Beam,Debris,EnergyBeam,PowerUp

}
