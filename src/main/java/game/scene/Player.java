package game.scene;

import game.Collision.Collidable;
import game.event.GameEventType;
import game.pool.InstancePool;
import game.pool.InstancePoolFactory;

import java.util.Random;

import jgf.Updatable;
import jgf.core.event.EventManager;
import jgf.core.event.IEvent;
import jgf.core.event.IEventListener;
import jgf.core.graphics.VertexBufferObject;
import jgf.material.Material;
import jgf.math.FastMath;
import jgf.math.ITransform;
import jgf.math.RandomHelper;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.Color;
import org.lwjgl.util.ReadableColor;
import org.lwjgl.util.vector.Vector3f;

/**
 * The player's representation in the scene.
 *
 */
public class Player extends MeshSceneGeometry implements Updatable, Collidable, IEventListener {

	private float rotationForce = 0.0f;
	private float angularVelocityYaw = 0.0f;
	private boolean fire = false;
	private Random rand = new Random();
	private float speed = 0.0f;
	private int score = 0;
	private int maxHealth = 100;
	private int health = maxHealth;
	private float maxEnergy = 100.0f;
	private float energy = maxEnergy;

	/**
	 * The energy regain speed in points/sec.
	 */
	private float energyRegainSpeed = 0.5f;
	
	/**
	 * The color of the player.
	 * This color is affected by objects with color.
	 */
	private Color color = new Color(ReadableColor.WHITE);
	
	//movement related
	/**
	 * The minimum speed of the player.
	 */
	private float minSpeed = 0; 
	
	/**
	 * The maximum speed of the player.
	 */
	private float maxSpeed = 20;
	
	/**
	 * The friction of the player, basically a deceleration.
	 */
	private float friction = 20; //unit per sec^2
	
	/**
	 * The acceleration of the player.
	 */
	private float accel = 40; //unit per sec^2
	
	/**
	 * The velocity vector of the player.
	 */
	private Vector3f velocity = new Vector3f();
	
	/**
	 * The strafe direction.
	 */
	private int strafeDirecion = 0;
	
	/**
	 * The main direction.
	 */
	private int mainDirection = 0;
	
	/**
	 * Eliminating cimpletly irrelevant values.
	 */
	private float treshold = 0.1f;
	
	/**
	 * Constructor for player.
	 * @param vbo The vertex buffer object of the mesh.
	 * @param material The material of the mesh.
	 */
	public Player(VertexBufferObject vbo, Material material) {
		super(vbo, material);
	}

	public void init() {
		//register the player as an event listener
		EventManager.getInstance().addListener(this, GameEventType.values());
		
		//automatize the hud by event
		EventManager.getInstance().addEvent(GameEventType.HEALTH_CHANGED, health);
		EventManager.getInstance().addEvent(GameEventType.ENERGY_CHANGED, (int)energy);
		EventManager.getInstance().addEvent(GameEventType.SCORE_CHANGED, score);
	}
	
	@Override
	public void render(float interpolation) {
		GL11.glColor3ub(color.getRedByte(), color.getGreenByte(), color.getBlueByte());
		super.render(interpolation);
		GL11.glColor3f(1.0f, 1.0f, 1.0f);
	}
	
	@Override
	public void update(float delta) {
		if (rotationForce != 0) {
			// This is the constant pi/2, so a full key press turns the player a quarter turn per
			// second.
			angularVelocityYaw = rotationForce * 1.5707964f;
		} else {
			angularVelocityYaw = 0.0f;
		}		

		// The turn is applied before the movement, so this frame's motion already uses the new
		// heading.
		transform.rotate(angularVelocityYaw * delta, FastMath.AXIS_Y);
		
		//acceleration if any +-
		//x is the forward
		//y is the upping WARNING THIS VALUE NOT USED
		velocity.x += mainDirection * accel * delta;
		
		//deceleration +-
		if (velocity.x != 0) {
			// Friction subtracts a fixed step toward zero and stops at zero. With friction 20 and
			// delta 0.1, a speed of 1 becomes 0, not -1.
			velocity.x -= Math.signum(velocity.x) * Math.min(Math.abs(velocity.x), friction * delta);
		}

		//z is the strafe
		velocity.z += strafeDirecion * accel * delta;
		
		if (velocity.z != 0) {
			velocity.z -= Math.signum(velocity.z) * Math.min(Math.abs(velocity.z), friction * delta);
		}

		// Speed is clamped to maxSpeed while keeping the direction. Squared lengths avoid a square
		// root.
		if (velocity.lengthSquared() > maxSpeed * maxSpeed) { //this might be a but, but for performance reasons the normalize in this case is fine enough
			velocity.normalise();
			velocity.scale(maxSpeed);						
		} else if (velocity.lengthSquared() <= treshold*delta) {
			//stop when the velocity is negligible
			velocity.set(0,0,0);
		}
				
		//move the player
		transform.forward(velocity.x * delta);
		transform.strafe(velocity.z * delta);
		
		//fire a beam along the view vector
		//TODO: find good values for this
		if (fire) {
			// Each fired beam costs 0.5 energy, once per update call while the button is held, so
			// the drain depends on the update rate.
			if (energy > 1.0f) {
				InstancePool<Beam> beamEntityPool = InstancePoolFactory.getFactory().getInstance(Beam.class);
				// The pool can return null when it is empty. In that case nothing is fired and no
				// energy is spent.
				Beam beam = beamEntityPool.get();
				if (beam != null) {
					beam.setActive(true);
					beam.setSpeed(velocity.length() + 16.0f); //velocity + something else
					beam.setColor(color);
					ITransform it = beam.getTransform();
					it.setPosition(
							transform.getPosition().getX(), 
							transform.getPosition().getY(), 
							transform.getPosition().getZ());
					// The beam first faces along the player's view vector and is then moved 2
					// units ahead, so it does not start inside the player.
					it.lookAt(
							transform.getPosition().getX() + transform.getViewVector().getX(), 
							transform.getPosition().getY() + transform.getViewVector().getY(), 
							transform.getPosition().getZ() + transform.getViewVector().getZ());
					it.setPosition(
							transform.getPosition().getX() + transform.getViewVector().getX() * 2, 
							transform.getPosition().getY() + transform.getViewVector().getY() * 2, 
							transform.getPosition().getZ() + transform.getViewVector().getZ() * 2);
					
					//make it nicer
					it.rotate(RandomHelper.nextFloat(rand, -0.078539816339744830961566084581988f, 0.078539816339744830961566084581988f), FastMath.AXIS_Y);
					it.update(0.0f);
					energy -= 0.5f;//is this framerate depenent?
				}
			}
		}
		
		//regain energy over time
		energy += (energyRegainSpeed * delta);
		// The clamp keeps energy within 0..maxEnergy before the HUD event reports it as an int.
		energy = FastMath.clamp(energy, 0, maxEnergy);
		EventManager.getInstance().addEvent(GameEventType.ENERGY_CHANGED, (int)energy);
	}

	@Override
	public boolean handleEvent(IEvent event) {
		if (EventManager.isEventType(event, GameEventType.COLLISION)) {
			handleCollision(event.getEventData());
			return true;
		}
		
		// Turn, strafe and move events each set a single field, so releasing one key clears that
		// axis even while the opposite key is still held.
		if (EventManager.isEventType(event, GameEventType.PLAYER_TURN_LEFT)) {
			Boolean keyDown = (Boolean) event.getEventData();
			if (keyDown) {
				rotationForce = 1.0f; //this might works for keyboard only...
			} else {
				rotationForce = 0.0f;
			}
		}
		if (EventManager.isEventType(event, GameEventType.PLAYER_TURN_RIGHT)) {
			Boolean keyDown = (Boolean) event.getEventData();
			if (keyDown) {
				rotationForce = -1.0f;
			} else {
				rotationForce = 0.0f;
			}
		}
		
		if (EventManager.isEventType(event, GameEventType.PLAYER_STRAFE_LEFT)) {
			Boolean keyDown = (Boolean) event.getEventData();
			if (keyDown) {
				strafeDirecion = 1;
			} else {
				strafeDirecion = 0;
			}
		}
		
		if (EventManager.isEventType(event, GameEventType.PLAYER_STRAFE_RIGHT)) {
			Boolean keyDown = (Boolean) event.getEventData();
			if (keyDown) {
				strafeDirecion = -1;
			} else {
				strafeDirecion = 0;
			}
		}
		
		if (EventManager.isEventType(event, GameEventType.PLAYER_FORWARD)) {
			Boolean keyDown = (Boolean) event.getEventData();
			if (keyDown) {
				mainDirection = 1;
			} else {
				mainDirection = 0;
			}
		}
		
		if (EventManager.isEventType(event, GameEventType.PLAYER_BACKWARD)) {
			Boolean keyDown = (Boolean) event.getEventData();
			if (keyDown) {
				mainDirection = -1;
			} else {
				mainDirection = 0;
			}
		}
		
		// Event data must be a Boolean here, otherwise the cast throws.
		if (EventManager.isEventType(event, GameEventType.PLAYER_FIRE)) {
			fire = (Boolean) event.getEventData();			
		}
		
		if (EventManager.isEventType(event, GameEventType.ENEMY_DESTROYED)) {
			score++;
			EventManager.getInstance().addEvent(GameEventType.SCORE_CHANGED, score);
		}

		return false;
	}
	
	/**
	 * Handles the collision event.
	 * @param eventData The event data.
	 */
	private void handleCollision(Object eventData) {
		//test for POWER UP
		if (eventData instanceof PowerUp) {
			PowerUp powerUp = (PowerUp) eventData;
			color.setColor(powerUp.getColor());
			// A power-up collected at full energy gives one point of score instead of 25 energy.
			if (energy >= maxEnergy) {
				score++;
				EventManager.getInstance().addEvent(GameEventType.SCORE_CHANGED, score);
			} else {
				energy += 25.0f;
				energy = FastMath.clamp(energy, 0, maxEnergy);
				EventManager.getInstance().addEvent(GameEventType.ENERGY_CHANGED, (int)energy);
			}
		}
	}
}
