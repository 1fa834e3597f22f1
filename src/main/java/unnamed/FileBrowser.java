/*
 * Browses the file system as a list that a background loader thread fills with either the roots or
 * one directory's entries. Choosing an entry descends into it, ".." goes up a level, and a null
 * path reloads the current place. The loader field keeps one load running at a time: new requests
 * are ignored until the static clearLoader hook empties it. setCurrentPath is the matching hook
 * that records the new path. The left soft key opens an image save form for the current directory.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import com.Navigator;

public final class FileBrowser extends ItemListMenu {
    private final Navigator navigator;
    private Thread loader;
    private String currentPath = "";

    public FileBrowser(Navigator navigator) {
	super("Файлы", null, null, (byte) 0, navigator);
	this.navigator = navigator;
	setRightSoftKey("Назад");
	loadRoots();
    }

    private void loadRoots() {
	// A request made while a load is running is dropped, not queued.
	if (loader == null) {
	    (loader = new FileRootsLoader(this, this)).start();
	}
    }

    private void loadDirectory(String path) {
	if (loader == null) {
	    (loader = new FileListLoader(this, this, path)).start();
	}
    }

    public final void navigate(String path) {
	final String p;

	if (path != null) {
	    if ("..".equals(path)) {
		int idx;
		// lastIndexOf starts at length-2 to skip the path's own trailing slash. For "a/b/" the
		// search starts at index 2, finds '/' at 1 and loads "a/". For "a/" (length 2) or "ab/"
		// (no earlier slash) the browser returns to the roots.
		if (this.currentPath.length() > 2
			&& (idx = this.currentPath.lastIndexOf('/', this.currentPath.length() - 2)) != -1) {
		    p = this.currentPath.substring(0, idx + 1);
		    loadDirectory(p);
		} else {
		    currentPath = "";
		    loadRoots();
		}
	    } else {
		// The entry text is appended with no separator added.
		p = currentPath + path;
		loadDirectory(p);
	    }
	} else {
	    if (currentPath.equals("")) {
		loadRoots();
	    } else {
		loadDirectory(currentPath);
	    }
	}
    }

    public final void handleKey(int type, int keycode) {
	super.handleKey(type, keycode);

	switch (type) {
	case 1000:
	    switch (keycode) {
	    case Canvas.KEY_NUM5:
	    case 1007:
		final int sel;
		if ((sel = findSelectedIndex()) != -1) {
		    final String path = getItemText(sel);
		    navigate(path);
		}

		return;
	    case 1004:
		navigator.show(new ImageSaveForm(navigator, this, "file:///" + currentPath));
		return;
	    case 1006:
		navigator.popScreen();
		return;
	    default:
	    }
	}
    }

    static String setCurrentPath(FileBrowser browser, String path) {
	return browser.currentPath = path;
    }

    static Thread clearLoader(FileBrowser browser, Thread thread) {
	return browser.loader = null;
    }
}
