package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Lists a directory on a background thread and refills the browser's screen with its entries.
 */
final class FileListLoader extends Thread {

    private final ItemListMenu screen;
    private final String path;
    private final FileBrowser owner;

    public FileListLoader( FileBrowser f, ItemListMenu s, String p ) {
        owner   = f;
        screen  = s;
        path    = p;
    }

    public final void run() { 
        FileConnection fc = null;

        try {

        // Scan the new directory
        final Enumeration files = ( fc = (FileConnection) Connector.open( "file:///" + path, Connector.READ ) ).list( "*", true );

        // Make a list of all the files in the folder
        final Vector list = new Vector();

        while ( files.hasMoreElements() )
            list.addElement( files.nextElement() );

        // Update the browser with the new data
        FileBrowser.setCurrentPath( owner, path );
        screen.clear();

        // ".." always stays at index 0.
        screen.addItem( "..", null ); // Always add the "go up a level" item

        // Add the directories and files
        for ( int i = 0, size = list.size() ;  i < size ;  i++ ) {
            final String entry = (String) list.elementAt( i );

            // Each directory is inserted at 1, so directories come after ".." in reverse listing
            // order, with files after them in listing order.
            if ( entry.endsWith( "/" ) )
                screen.insertItem( 1, entry, null );
            else
                screen.insertItem( screen.size(), entry, null );
        }

        } catch ( Exception e ) { 
        } finally {
            try {
                if ( fc != null )
                    fc.close();
            } catch ( Exception e ) { }
        }

        // Runs on success and failure, so the browser can start another load.
        FileBrowser.clearLoader( owner, null );
    }
}
