/*
 * Builds and drives the in-game scene. init, guarded by an inited flag so it runs once, creates
 * the camera and viewport, loads the HUD font, sphere model and textures, and registers the
 * particle materials with the shared RenderContext. It then fills the SceneManager with two ground
 * layers, the player, enemies and power-ups, plus inactive beams, power-ups and particle emitters
 * that are pushed into per-class instance pools. Each update advances the scene, moves a chase
 * camera behind and above the player, and then runs collision checks. render draws the scene and
 * then the HUD, and enter and leave attach and detach the InputManager.
 */
package game;

import game.Collision.CollisionManager;
import game.gui.Hud;
import game.material.BlendedTextureMaterial;
import game.pool.InstancePool;
import game.pool.InstancePoolFactory;
import game.scene.Beam;
import game.scene.Enemy;
import game.scene.GroundLayer;
import game.scene.ParticleEmmiter;
import game.scene.Player;
import game.scene.PowerUp;
import game.state.AppState;

import gui.GUI;
import gui.font.Font;
import gui.font.FontFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import jgf.app.Application;
import jgf.core.event.IEvent;
import jgf.core.event.IEventListener;
import jgf.core.graphics.VertexBufferObject;
import jgf.core.graphics.texture.Texture;
import jgf.core.graphics.texture.TextureFactory;
import jgf.loader.obj.ObjLoader;
import jgf.material.Material;
import jgf.material.SimpleTextureMaterial;
import jgf.math.FastMath;
import jgf.math.RandomHelper;
import jgf.scene.SceneManager;
import jgf.view.Camera;
import jgf.view.ViewPort;

import org.lwjgl.input.Mouse;
import org.lwjgl.util.vector.ReadableVector3f;

public class Gameplay extends AppState implements IEventListener {

    private SceneManager sceneManager = null;
    private CollisionManager collisionManager = null;
    private Camera camera = null;
    private Player player = null;
    /**
     * The fixed seed of 1 makes enemy and power-up placement identical on every run.
     */
    private Random random  = new Random(1);
    private GUI gui = null;
    /**
     * Set only at the end of init; because Game calls init on every switch to this state, the flag
     * keeps the scene from being rebuilt.
     */
    private boolean inited = false;
    
    InputManager inputManager = null;

    

    public Gameplay(Application application) {
        super(application);
    }

    @Override
    public void init() {

        if (inited) {
            return;
        }
        
        inputManager = new InputManager();        
        Mouse.setGrabbed(true); 

        camera = new Camera(45, 1f, 1000f);
        
        ViewPort viewPort = new ViewPort(0, 0, 
                application.getRenderSystem().getWidth(), 
                application.getRenderSystem().getHeight(), camera);
        viewPort.setClearEnabled(false);

        // RenderContext is a shared singleton, and the materials added to it here are fetched by
        // ParticleType in the pool loops further down, so this setup must come first.
        RenderContext.getInstanece().init(viewPort);

        VertexBufferObject actorModel = new VertexBufferObject();
        Texture playerTexture = null;
        Texture groundTexture = null;
        Texture cloudsTexture = null;
       
        gui = new GUI(0, 0, application.getRenderSystem().getWidth(), application.getRenderSystem().getHeight());
        
        // Any failure in this block is only logged and init carries on, so a resource that was not
        // yet loaded stays null, or stays the empty model for actorModel, and is passed on that
        // way.
        try {
                    
            //Create fonts
            Font hudFont = FontFactory.createFontFromResource("BASIC_FONT","/resources/fonts/basic.fnt");
            hudFont.setSize(24);
            gui.setDefaultFont(hudFont);
            
            Hud hud = new Hud();
            hud.setX(0);
            hud.setY(0);
            hud.setWidth(application.getRenderSystem().getWidth());
            hud.setHeight(40);

            gui.add(hud);
            
            BufferedReader br;

            // getResourceAsStream returns null for a missing resource; the InputStreamReader
            // constructor then throws, and the catch below logs it.
            br = new BufferedReader(new InputStreamReader(Game.class.getResourceAsStream("/resources/models/sphere/sphere02.obj")));
            actorModel = ObjLoader.importAsVbo(br);
            br.close();
            
            playerTexture = TextureFactory.createTextureFromResource("/resources/models/sphere/sphere02_lm.png", false, false, true);
            
     
            groundTexture = TextureFactory.createTextureFromResource("/resources/textures/city01.png", true, false, true);
            cloudsTexture = TextureFactory.createTextureFromResource("/resources/textures/ground03.png", true, false, true);
            
            // Each particle material is registered under the name of its ParticleType constant.
            RenderContext.getInstanece().addMaterial(new BlendedTextureMaterial(
                    ParticleType.EnergyBeam.name(),
                    TextureFactory.createTextureFromResource("/resources/textures/particle06.png", false, false, true)));
            
            RenderContext.getInstanece().addMaterial(new BlendedTextureMaterial(
                    ParticleType.PowerUp.name(),
                    TextureFactory.createTextureFromResource("/resources/textures/particle06.png", false, false, true)));
            
            RenderContext.getInstanece().addMaterial(new BlendedTextureMaterial(
                    ParticleType.Smoke.name(),
                    TextureFactory.createTextureFromResource("/resources/textures/particle04.png", false, false, true)));
            
            RenderContext.getInstanece().addMaterial(new BlendedTextureMaterial(
                    ParticleType.Explosion.name(),
                    TextureFactory.createTextureFromResource("/resources/textures/particle03.png", false, false, true)));
            
            
        } catch (Exception ex) {
            Logger.getLogger(Game.class.getName()).log(Level.SEVERE, null, ex);
        }

        // World extent on X and Z: entities are scattered in [0, 500), the player starts at the
        // centre (250, 0, 250), and the same size goes to the CollisionManager and both ground
        // layers.
        int gridSize = 500;
        
        sceneManager = new SceneManager(viewPort);
        collisionManager = new CollisionManager(sceneManager, gridSize);

        Material groundMaterial = new SimpleTextureMaterial("GROUND_MAP",  groundTexture);
        GroundLayer gsg = new GroundLayer(gridSize, -60, groundMaterial, sceneManager);
        gsg.setTextureScaling(16f);
        sceneManager.add(gsg);
        
        Material cloudsdMaterial = new BlendedTextureMaterial("CLOUD_MAP",  cloudsTexture);
        GroundLayer gsg2= new GroundLayer(gridSize, -50, cloudsdMaterial, sceneManager);
        gsg2.setTextureScaling(8f);
        sceneManager.add(gsg2);
        
                
        Material shipMaterial = new BlendedTextureMaterial("PLAYER_MAT",  playerTexture);
        player = new Player(actorModel, shipMaterial);
        player.init();
        player.getTransform().setPosition(gridSize/2f, 0, gridSize/2f);
        
        // Both layers are recentred on the player rather than on a fixed point.
        gsg.setCenteredEntity(player);
        gsg2.setCenteredEntity(player);
        sceneManager.add(player);

       
         int beamCount = 200;
         // The pool comes from the factory by class, and every beam is added to the scene inactive
         // before it is pushed.
         InstancePool<Beam> beamEntityPool = InstancePoolFactory.getFactory().getInstance(Beam.class);
         beamEntityPool.init(100);
        for (int i = 0; i < beamCount; i++) {
            Beam beam = new Beam(RenderContext.getInstanece().getMaterial(ParticleType.EnergyBeam));
            beam.setActive(false);
            sceneManager.add(beam);
            beamEntityPool.push(beam);
        }
        
        // Enemies are not pushed into their pool; all 200 start active at random positions, and
        // the pool is only initialised with that capacity.
        int enemiesCount = 200;
        InstancePool<Enemy> enemyEntityPool = InstancePoolFactory.getFactory().getInstance(Enemy.class);
        enemyEntityPool.init(enemiesCount);
        for (int i = 0; i < enemiesCount; i++) {
            
            Enemy enemy = new Enemy(actorModel, shipMaterial);
            enemy.getTransform().setPosition(RandomHelper.nextFloat(random, 0, gridSize), 0, RandomHelper.nextFloat(random, 0, gridSize));
            // random heading in [0, 2*PI)
            enemy.getTransform().rotate(RandomHelper.nextFloat(random, 0, 6.2831855f), FastMath.AXIS_Y);
            sceneManager.add(enemy);
        }
        
     
        
        // 100 power-ups start active at random spots, and another 100 start inactive in the pool,
        // so the pool is initialised for 2 * 100 = 200.
        int powerUpCount = 100;
        InstancePool<PowerUp> powerUpEntityPool = InstancePoolFactory.getFactory().getInstance(PowerUp.class);
        powerUpEntityPool.init(powerUpCount * 2);
        for ( int i = 0; i < powerUpCount; i++) {
            PowerUp powerUp = new PowerUp(RenderContext.getInstanece().getMaterial(ParticleType.PowerUp));
            powerUp.getTransform().setPosition(RandomHelper.nextFloat(random, 0, gridSize), 0 , RandomHelper.nextFloat(random, 0, gridSize));

            sceneManager.add(powerUp);
        }
        
        for ( int i = 0; i < powerUpCount; i++) {
            PowerUp powerUp = new PowerUp(RenderContext.getInstanece().getMaterial(ParticleType.PowerUp));
            powerUp.setActive(false);
            sceneManager.add(powerUp);
            powerUpEntityPool.push(powerUp);
        }
        
        // 1000 smoke emitters are made the same way as the beams: added to the scene inactive and
        // held in the pool for ParticleEmmiter.
        InstancePool<ParticleEmmiter> peEntityPool = InstancePoolFactory.getFactory().getInstance(ParticleEmmiter.class);
        peEntityPool.init(1000);
        for ( int i = 0; i < 1000; i++) {
            ParticleEmmiter pe = new ParticleEmmiter(100, 10f, 1f,  RenderContext.getInstanece().getMaterial(ParticleType.Smoke));
            pe.setActive(false);
            sceneManager.add(pe);
            peEntityPool.push(pe);
        }
        
        
        inited = true;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void update(float delta) {
        
        // The scene updates first so that the camera follows the player's position from this
        // frame, and collisions are checked after everything has moved.
        sceneManager.update(delta);
        
        ReadableVector3f playerPos = player.getTransform().getPosition();
        ReadableVector3f v = player.getTransform().getViewVector();

        // The camera sits 24 units behind the player along the view vector's X and Z and 58 units
        // above it, and looks 20 units ahead at the player's height. For example, with the player
        // at (250, 0, 250) and v = (0, 0, 1), the camera goes to (250, 58, 226) and looks at (250,
        // 0, 270). The Y part of v is not used.
        camera.getTransformation().setPosition(
                playerPos.getX() - 24 * v.getX(),
                playerPos.getY() + 58,
                playerPos.getZ() - 24 * v.getZ());

        camera.getTransformation().lookAt(
                playerPos.getX() + 20 * v.getX(),
                playerPos.getY(),
                playerPos.getZ() + 20 * v.getZ());
       
        collisionManager.update(delta);
    }

    @Override
    public void render(float interpolation) {
        // The GUI is drawn after the scene so the HUD lies on top.
        sceneManager.render(interpolation);
        gui.render(interpolation);
    }

    @Override
    public boolean handleEvent(IEvent event) {
        // Returns false for every event, so none are reported as handled here.
        return false;
    }

    @Override
    public void enter() {
        // Input is received only while this state is active; leave removes the same listener.
        application.getInputSystem().addListener(inputManager);
    }

    @Override
    public void leave() {
        application.getInputSystem().removeListener(inputManager);
    }   
}
