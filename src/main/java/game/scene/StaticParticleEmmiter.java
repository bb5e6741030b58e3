package game.scene;

import jgf.material.Material;

/**
 * A particle emitter that never dies off.
 */
public class StaticParticleEmmiter extends ParticleEmmiter {

	public StaticParticleEmmiter(int particleCount, float lifetime, float maxSpeed, Material material) {
		super(particleCount, lifetime, maxSpeed, material);
		// Marked permanent, so the emitter does not die off once its lifetime runs out.
		setPermanent(true);
	}
}
