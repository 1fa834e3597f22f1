package unnamed;

/**
 * Base for positioned widgets; subclasses report their own height.
 */
public abstract class Widget {
   public int posX = 0;
   public int posY = 0;

   public abstract int getHeight();
}
