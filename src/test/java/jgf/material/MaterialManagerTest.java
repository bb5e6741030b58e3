/*
 * Checks MaterialManager's switching rules with materials whose activate and deactivate only
 * append +name or -name to a log.
 */
package jgf.material;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class MaterialManagerTest {

    private final List<String> log = new ArrayList<>();

    private Material material(String name) {
        return new Material(name) {
            @Override
            public void activate() {
                log.add("+" + getName());
            }

            @Override
            public void deactivate() {
                log.add("-" + getName());
            }
        };
    }

    @Test
    void activatingAnotherMaterialEndsTheActiveOne() {
        Material ground = material("ground");
        Material smoke = material("smoke");

        MaterialManager.activateMaterial(ground);
        // Activating the material that is already active adds nothing to the log.
        MaterialManager.activateMaterial(ground);
        MaterialManager.activateMaterial(smoke);
        MaterialManager.deactivateMaterial();
        // With no material left active, the second deactivate logs nothing.
        MaterialManager.deactivateMaterial();

        assertEquals(List.of("+ground", "-ground", "+smoke", "-smoke"), log);
    }
}
