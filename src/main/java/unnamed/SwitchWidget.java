/*
 * A Widget that carries an on/off flag alongside its start and end.
 */
package unnamed;

public final class SwitchWidget extends Widget {
   public boolean on = false;

   public SwitchWidget(int x, int y, boolean state) {
      this.start = x;
      this.end = y;
      this.on = state;
   }

   public final int getKind() {
      // Kind 0: a text span.
      return 0;
   }
}
