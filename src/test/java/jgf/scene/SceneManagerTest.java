/*
 * Renders small scenes through a SceneManager into the test display and checks the pixels and, for
 * a chess board, whether the manager calls render at all once the board leaves the view. Each test
 * gets a fresh viewport with clearing on, so every frame starts from a cleared screen.
 */
package jgf.scene;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import game.scene.ChessBoardSceneGeometry;
import game.scene.GridSceneGeometry;

import jgf.TestDisplay;
import jgf.view.Camera;
import jgf.view.ViewPort;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SceneManagerTest {

    private final Camera camera = new Camera(45, 1, 100);
    private SceneManager sceneManager;

    @BeforeEach
    void scene() throws Exception {
        TestDisplay.open();
        ViewPort viewPort = new ViewPort(0, 0, TestDisplay.WIDTH, TestDisplay.HEIGHT, camera);
        viewPort.setClearEnabled(true);
        sceneManager = new SceneManager(viewPort);
    }

    /**
     * Updates the scene and draws it twice: the frustum takes the projection of the camera's first
     * activation.
     */
    private void frame() {
        sceneManager.update(0.05f);
        sceneManager.render(1);
        sceneManager.render(1);
    }

    @Test
    void drawsTheChessBoardInViewAndSkipsItOutside() {
        // A one-element array lets the anonymous subclass count its render calls.
        int[] renders = {0};
        sceneManager.add(new ChessBoardSceneGeometry(4, 4) {
            @Override
            public void render(float interpolation) {
                renders[0]++;
                super.render(interpolation);
            }
        });
        // Raised and in front of the board, the camera looks at a point on it, so the centre pixel
        // falls on a white cell.
        camera.getTransformation().setPosition(0.5f, 5, -10);
        camera.getTransformation().lookAt(0.5f, 0, 0.5f);
        frame();
        int rendered = renders[0];
        assertTrue(rendered > 0);
        assertEquals(0xffffff, TestDisplay.pixel(TestDisplay.WIDTH / 2, TestDisplay.HEIGHT / 2));
        // the middle of the dark cell (0, 1), between the white cells (0, 0) and (0, 2)
        assertEquals(0, TestDisplay.pixel(TestDisplay.WIDTH / 2, TestDisplay.HEIGHT / 2 + 10));

        // Turning to a point behind the camera puts the board outside the frustum: the render
        // count stays the same and the centre shows only the clear.
        camera.getTransformation().lookAt(0.5f, 5, -30);
        frame();
        assertEquals(rendered, renders[0]);
        assertEquals(0, TestDisplay.pixel(TestDisplay.WIDTH / 2, TestDisplay.HEIGHT / 2));
    }

    @Test
    void gridLightsThePixelsOfItsLines() {
        // The camera looks down on the grid from above, just before its near edge.
        sceneManager.add(new GridSceneGeometry(10, 10, 5));
        camera.getTransformation().setPosition(5, 12, -2);
        camera.getTransformation().lookAt(5, 0, 5);
        frame();

        int lit = 0;
        for (int x = 0; x < TestDisplay.WIDTH; x++) {
            for (int y = 0; y < TestDisplay.HEIGHT; y++) {
                if (TestDisplay.pixel(x, y) == 0xffffff) {
                    lit++;
                }
            }
        }
        // six lines of a pixel's width
        assertTrue(lit > 200 && lit < TestDisplay.WIDTH * TestDisplay.HEIGHT / 10, "lit pixels: " + lit);
    }
}
