/*
 * Gives the position of the first listed prefix that a name starts with, or -1 when none match.
 */
package unnamed;

public final class PrefixIndex {
   private static final String[] PREFIXES = new String[]{
      "np/", "image/", "f.l/", "f.s/", "f.p/", "fn/", "fb/", "fk/"
   };

   public static int indexOfPrefix(String name) {
      int count = PREFIXES.length;

      for (int i = 0; i < count; ++i) {
         if (name.startsWith(PREFIXES[i])) {
            return i;
         }
      }

      return -1;
   }
}
