/*
 * Shared image cache. getInstance lazily creates one instance, and its constructor starts a
 * CacheCleaner thread that is handed this cache, which can reach the entry list through getImages.
 * loadImage searches entries linearly by URL and refreshes the timestamp on a hit. On a miss it
 * loads the image and appends a new entry.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ImageCache {

    private static ImageCache instance   = null;

    private final Vector images         = new Vector();


    public static final ImageCache getInstance() {
        if ( instance == null )
            instance = new ImageCache();

        return instance;
    }


    public ImageCache() {
        new CacheCleaner( this ).start();
    }

    public final Image loadImage( String url ) {

        // Check the cache for this image
        Image image = null;

        for ( Enumeration i = images.elements() ; i.hasMoreElements() ; ) {
            final CacheEntry entry = (CacheEntry) i.nextElement();

            if ( url.equals( entry.key ) ) {
                // Refreshing the timestamp on every hit records when the entry was last used.
                entry.timestamp = System.currentTimeMillis();
                image = entry.image;
                break;
            }
        }

        // Load the image if not already in the cache
        if ( image == null ) try {
            // A failed load adds no entry and returns null, so the same URL is tried again on the
            // next call.
            images.addElement( new CacheEntry( this, image = Image.createImage( url ), url ) );
        } catch ( Exception e ) { }

        return image;
    }

    static Vector getImages( ImageCache cache ) {
        return cache.images;
    }

}
