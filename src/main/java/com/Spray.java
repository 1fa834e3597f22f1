package com;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.SplashCanvas;

/**
 * The MIDlet: shows the splash, which calls startMain when it ends; startMain builds the Navigator
 * with the wall screen and makes it current.
 */
public final class Spray extends MIDlet {
   private Navigator navigator;

   protected final void startApp() {
      // startApp also runs on resume from pause, which shows a new splash. startMain then reuses
      // the existing Navigator.
      Display.getDisplay(this).setCurrent(new SplashCanvas(this));
   }

   /**
    * The splash may call this more than once; the Navigator is built only the first time.
    */
   public final void startMain() {
      if (this.navigator == null) {
         this.navigator = new Navigator(this);
      }
      // This runs on every call, so each splash ending shows the wall again.
      this.navigator.showSelf();
   }

   protected final void pauseApp() {
   }

   protected final void destroyApp(boolean unconditional) {
   }
}
