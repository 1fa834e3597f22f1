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

    /**
     * The timestamp is taken at creation. It stays mutable, so it can later be updated.
     */
    public CacheEntry(ImageCache outer, Image image1, String key1)
    {
        this.image = image1;
        this.key = key1;
        timestamp = System.currentTimeMillis();
    }
}
