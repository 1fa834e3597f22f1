/*
 * Lists the file system roots on a separate thread, resets the browser's current path to empty and
 * refills the owning list with one item per root name. If an exception is thrown the list keeps
 * whatever was added so far. Either way the browser's loader reference is then set to null.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.file.FileSystemRegistry;

/**
 * Медиатор загрузки корневых каталогов файловой системы
 */
final class FileRootsLoader extends Thread
{
    private final ItemListMenu owner;
    private final FileBrowser browser;

    public FileRootsLoader(FileBrowser browser, ItemListMenu owner)
    {
        this.browser = browser;
        this.owner = owner;
    }

    public final void run()
    {
        try
        {
            Enumeration enumeration = FileSystemRegistry.listRoots();
            // Roots are gathered first so the list is cleared only after the enumeration has been
            // fully read.
            Vector vector = new Vector();
            while (enumeration.hasMoreElements()) 
                vector.addElement(enumeration.nextElement());
            FileBrowser.setCurrentPath(this.browser, "");
            this.owner.clear();
            int size = vector.size();
            for (int i = 0; i < size; i++)
                this.owner.addItem((String)vector.elementAt(i), null);
        }
        catch (Exception exception)
        {
        }
        // Placed after the catch so it runs on success and on failure alike.
        FileBrowser.clearLoader(this.browser, null);
    }
}
