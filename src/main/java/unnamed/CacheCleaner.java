/*
 * Background thread that loops forever: it drops cache entries whose timestamp is more than 10
 * seconds old, asks for garbage collection, then waits 10 seconds before the next pass.
 */
package unnamed;

import java.util.Enumeration;

final class CacheCleaner extends Thread {
   private final ImageCache cache;

   public CacheCleaner(ImageCache cache) {
      this.cache = cache;
   }

   public final void run() {
      while(true) {
         Enumeration e = ImageCache.getImages(this.cache).elements();

         while(e.hasMoreElements()) {
            CacheEntry entry = (CacheEntry)e.nextElement();
            if (System.currentTimeMillis() - entry.timestamp > 10000L) {
               ImageCache.getImages(this.cache).removeElement(entry);
            }
         }

         System.gc();
         synchronized(this) {
            try {
               // A timed wait on this thread's own monitor; a notify on it starts the next pass
               // early.
               this.wait(10000L);
            } catch (Exception exception) {
            }
         }
      }
   }
}
