/*
 * Full-screen canvas that keeps a stack of screens and shows the top one after each push or pop,
 * starting with the menu scene. It also passes other displayables and alerts to the MIDlet's
 * Display and ends the MIDlet on quit. The image cache is built before the menu, so its images are
 * loaded when the menu is made.
 */
package com;

import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScene;
import unnamed.MainCanvas;
import unnamed.Screen;

public final class Navigator extends MainCanvas {
   private final MIDlet midlet;
   private final Display display;
   private final Stack screenStack;
   private final GameScene menu;

   public Navigator(Spray midlet) {
      this.setFullScreenMode(true);
      this.midlet = midlet;
      this.display = Display.getDisplay(midlet);
      this.hasPointerEvents();
      this.screenStack = new Stack();
      ImageCache.getInstance();
      this.pushScreen(this.menu = new GameScene(this));
   }

   public final GameScene getMenu() {
      return this.menu;
   }

   public final MIDlet getMidlet() {
      return this.midlet;
   }

   public final void pushScreen(Screen screen) {
      this.screenStack.push(screen);
      this.setScreen(screen);
   }

   public final void popTo(Screen target) {
      // Stack.search counts from 1 at the top, so with B on top of A on top of menu, popTo(menu)
      // gets 3, pops twice and leaves menu on top. A target not in the stack gives -1, and nothing
      // is popped.
      int idx = this.screenStack.search(target) - 1;

      for(int i = 0; i < idx; ++i) {
         this.screenStack.pop();
      }

      this.setScreen((Screen)this.screenStack.peek());
      this.repaint();
   }

   public final void popScreen() {
      // The bottom screen is kept, so peek still has a screen to show.
      if (this.screenStack.size() > 1) {
         this.screenStack.pop();
      }

      this.setScreen((Screen)this.screenStack.peek());
   }

   public final void show(Displayable displayable) {
      this.display.setCurrent(displayable);
   }

   public final void showSelf() {
      this.display.setCurrent(this);
   }

   public final void showAlert(Alert alert) {
      this.display.setCurrent(alert);
   }

   public final void showAlertOver(Alert alert, Displayable overlay) {
      this.display.setCurrent(alert, overlay);
   }

   public final void quit() {
      this.midlet.notifyDestroyed();
   }
}
