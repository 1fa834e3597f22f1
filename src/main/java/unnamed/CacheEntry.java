/*
 * Pairs a cached image with its key and stamps its creation time in milliseconds; the outer cache
 * argument is not kept.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Объект кэша изображения
 */
final class CacheEntry
{
    public final Image image;
    public final String key;
    // Время создания записи
    public long timestamp;

    public CacheEntry(ImageCache outer, Image image, String key)
    {
        this.image = image;
        this.key = key;
        timestamp = System.currentTimeMillis();
    }
}
