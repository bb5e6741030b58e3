/*
 * Declares a static texture map keyed by string, with no accessors.
 */
package game;

import java.util.HashMap;
import java.util.Map;

import jgf.core.graphics.texture.Texture;

public class ResourceManagment {
   
   private static Map<String,Texture> textures = new HashMap<>();
   
}
