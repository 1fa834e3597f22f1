package unnamed;

/**
 * Base for a row's elements: start and end index the text; getKind tells them apart.
 */
public abstract class Widget {
   public int start = 0;
   public int end = 0;

   public abstract int getKind();
}
