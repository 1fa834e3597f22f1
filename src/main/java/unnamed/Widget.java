package unnamed;

/**
 * Base for positioned widgets; subclasses report their own height.
 */
public abstract class Widget {
   public int start = 0;
   public int end = 0;

   public abstract int getHeight();
}
