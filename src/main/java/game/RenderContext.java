/*
 * Process-wide singleton sharing the active viewport, a name-keyed material table and a default
 * font. getCamera dereferences the viewport, so init must be called first. init also empties the
 * material table, so materials are added after it.
 */
package game;

import gui.font.Font;

import java.util.HashMap;

import jgf.material.Material;
import jgf.view.Camera;
import jgf.view.ViewPort;

public class RenderContext {

   private HashMap<String, Material> materials = new HashMap<>();
   private ViewPort viewPort = null;
   private static RenderContext instanece = new RenderContext();
   private Font defaultFont = null;

   private RenderContext() {
   }

   public void init(ViewPort viewPort) {
      this.viewPort = viewPort;
      this.materials.clear();
   }

   public static RenderContext getInstanece() {
      return instanece;
   }
   
   /**
    * The constant's name is the lookup key, so materials must be stored under matching names.
    */
   public Material getMaterial(Enum material){
      return getMaterial(material.name());
   }

   public Material getMaterial(String name) {
      return materials.get(name);
   }

   public Camera getCamera() {
      return this.viewPort.getCamera();
   }

   public ViewPort getViewPort() {
      return this.viewPort;
   }
   
   /**
    * Package-private; a material whose name is already present replaces the earlier one.
    */
   void addMaterial(Material material){
      this.materials.put(material.getName(), material);
   }

   public Font getDefaultFont() {
      return defaultFont;
   }

   public void setDefaultFont(Font defaultFont) {
      this.defaultFont = defaultFont;
   }
}
