/*
 * Runs a portrait-only spray-painting screen: touches on the canvas area stamp a cycling spray
 * image along the finger's path into an off-screen canvas image, and paint then covers it with a
 * scaled background overlay, the open picker and the bottom buttons. The first portrait paint
 * creates the canvas and back buffer and places every button and picker tile; setColor and
 * renderImage use those images, so they need that paint to have run first. onViewEvent is the
 * single input path: it starts and extends strokes, opens one picker at a time by trading the
 * touch layer's listener for the tiles', and swaps the canvas with the back buffer, which holds
 * the canvas as it was before the last stroke or colour change.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import com.GraphicsUtil;
import com.ImageCache;
import com.Navigator;

/**
 * Touch drawing screen with two pickers that choose the spray brush, a button
 * that swaps the canvas with its back buffer, and a menu button.
 * Plays spray/hit sounds and exposes a composed snapshot via {@link #renderImage()}.
 */
public final class GameScene extends Screen implements ViewListener {
    /**
     * Filled by resetBuffer at each stroke start and colour change; renderImage also composes into
     * it, overwriting that saved copy.
     */
    private Image backBuffer;
    private Image canvasImage;
    private int screenHeight;
    private int screenWidth;
    private final Navigator canvas;
    private final ColorItem boardButton;
    private final ColorItem paletteButton;
    private final ColorItem menuButton;
    private Image brushImage;
    /**
     * With bottleIndex and brushFrame this selects the spray image in updateBrush; board tiles set
     * it to 0..2 and palette tiles set bottleIndex to 0..7.
     */
    private int brushIndex;
    private int bottleIndex;
    /**
     * True from a press on the touch layer until release; paint stamps the target point only while
     * it is set.
     */
    private boolean drawing = false;
    private final Bounds touchLayer;
    /**
     * currentX/currentY are the last stamped point and targetX/targetY the latest touch; paint
     * fills the gap between them.
     */
    private int currentX;
    private int currentY;
    private int targetX;
    private int targetY;
    private int brushFrame = 0;
    private Image background;
    private Graphics backGraphics;
    private Graphics canvasGraphics;
    /**
     * Stays true until a portrait paint has sized the images and bounds.
     */
    private boolean layoutPending = true;
    /**
     * Flipped on each flip-button release and set back to true whenever resetBuffer saves the
     * canvas.
     */
    public boolean mirrored = true;
    private boolean paletteOpen = false;
    private final ColorItem[] paletteTiles;
    private boolean boardOpen = false;
    private final ColorItem[] boardTiles;
    private final ColorItem flipButton;
    private final Player hitPlayer;
    /**
     * Background colour of the canvas; also the fill under the composed image in renderImage.
     */
    private int color = ColorPalette.palette[2];
    private final Player sprayPlayer;
    private final ImageCache imageBank;
    /**
     * Item that received the last non-canvas press; a release acts only when it lands on this same
     * item.
     */
    private Bounds pressedItem;

    public GameScene(final Navigator canvas) {
        super(null);
        this.brushIndex = 1;
        this.bottleIndex = 0;
        this.canvas = canvas;
        this.imageBank = ImageCache.getInstance();
        // Either player may be null if loading fails; startPlayer and stopSounds catch the
        // resulting exceptions, so sound simply stays off.
        this.hitPlayer = loadPlayer("/Res/uderzenie.amr", "audio/amr", 30, false);
        this.sprayPlayer = loadPlayer("/Res/sprayLong.mp3", "audio/mp3", 30, true);
        this.background = this.imageBank.getPattern(0);
        this.updateBrush();
        this.touchLayer = new Bounds();
        this.boardButton = new BrushSelectItem(this, null);
        this.paletteButton = new BottleSelectItem(this, null);
        this.flipButton = new ToggleArrowItem(this, null);
        this.menuButton = new MenuButtonItem(this, null);
        this.boardTiles = new ColorItem[3];
        for (int j = 0; j < this.boardTiles.length; ++j) {
            this.boardTiles[j] = new BrushSlotItem(this, null, j);
        }
        this.paletteTiles = new ColorItem[8];
        for (int k = 0; k < this.paletteTiles.length; ++k) {
            this.paletteTiles[k] = new ScrollBar(this, null, k);
        }
        this.addListener(this.touchLayer);
        this.addListener(this.menuButton);
        this.addListener(this.flipButton);
        this.addListener(this.paletteButton);
        this.addListener(this.boardButton);
        this.setEventSink(this);
    }

    private Player loadPlayer(final String path, final String type, final int vol, final boolean loop) {
        Player p = null;
        try {
            // Any exception while creating or configuring leaves p null or partly set up, and it
            // is returned as is.
            p = Manager.createPlayer(this.getClass().getResourceAsStream(path), type);
            if (loop) {
                // A loop count of -1 makes the spray sound repeat until it is stopped.
                p.setLoopCount(-1);
            }
            final VolumeControl vc = (VolumeControl)p.getControl("VolumeControl");
            if (vc != null) {
                vc.setLevel(30);
            }
        }
        catch (Exception ex) {}
        return p;
    }

    public final void paint(final Graphics g) {
        this.screenWidth = this.canvas.getWidth();
        this.screenHeight = this.canvas.getHeight();
        // Wider-than-tall screens get only a centred message; no layout or drawing happens until
        // the screen is portrait.
        if (this.screenWidth > this.screenHeight) {
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, this.screenWidth, this.screenHeight);
            g.setColor(0);
            g.setFont(GraphicsUtil.regularFont);
            final int lineHeight = g.getFont().getHeight() + 1;
            final int y = this.screenHeight / 2 - lineHeight;
            // Each line is centred horizontally; the first ends at y, the next two a line apart.
            g.drawString("Landscape mode not supported.", this.screenWidth / 2, y, Graphics.HCENTER | Graphics.BOTTOM);
            g.drawString("Please use your phone", this.screenWidth / 2, y + lineHeight, Graphics.HCENTER | Graphics.BOTTOM);
            g.drawString("in a portrait position.", this.screenWidth / 2, y + 2 * lineHeight, Graphics.HCENTER | Graphics.BOTTOM);
            return;
        }
        if (this.layoutPending) {
            // The bottle image height sets the tile size; the canvas takes the whole screen above
            // one bottom row of that height.
            final int tileSize = this.imageBank.getBottle(0).getHeight();
            final int canvasWidth = this.screenWidth;
            final int canvasHeight = this.screenHeight - tileSize;
            this.canvasImage = Image.createImage(canvasWidth, canvasHeight);
            this.canvasGraphics = this.canvasImage.getGraphics();
            this.canvasGraphics.setColor(this.color);
            this.canvasGraphics.fillRect(0, 0, canvasWidth, canvasHeight);
            this.backBuffer = Image.createImage(canvasWidth, canvasHeight);
            this.backGraphics = this.backBuffer.getGraphics();
            this.touchLayer.setBounds(0, 0, canvasWidth, canvasHeight);
            // The four bottom buttons each take a quarter of the width, from left: board, palette,
            // flip, menu.
            this.menuButton.setBounds(3 * this.screenWidth / 4, this.screenHeight - tileSize, this.screenWidth / 4, tileSize);
            this.flipButton.setBounds(2 * this.screenWidth / 4, this.screenHeight - tileSize, this.screenWidth / 4, tileSize);
            this.paletteButton.setBounds(this.screenWidth / 4, this.screenHeight - tileSize, this.screenWidth / 4, tileSize);
            this.boardButton.setBounds(0, this.screenHeight - tileSize, this.screenWidth / 4, tileSize);
            final int boardCount = this.boardTiles.length;
            // The picker grids sit one pixel above the bottom row. Example with a 240x320 screen
            // and 40-pixel tiles: the 3 board tiles fit in one row starting at y 320-40-1-40 =
            // 239, while the 8 palette tiles need min(8, 6) = 6 columns and 2 rows, starting at y
            // 199.
            final int boardCols = Math.min(boardCount, this.screenWidth / tileSize);
            final int boardRows = (int)Math.ceil((double)boardCount / boardCols);
            final int boardStartY = this.screenHeight - tileSize - 1 - boardRows * tileSize;
            int boardCurrentX = 0;
            int boardCurrentY = boardStartY;
            for (int i = 0; i < boardCount; ++i) {
                this.boardTiles[i].setBounds(boardCurrentX, boardCurrentY, tileSize, tileSize);
                // Wraps once the next tile would pass the right edge; at width 240 the tile placed
                // at x 200 moves the cursor to 240, and 280 > 240 starts a new row.
                if ((boardCurrentX += tileSize) + tileSize > this.screenWidth) {
                    boardCurrentX = 0;
                    boardCurrentY += tileSize;
                }
            }
            final int paletteCount = this.paletteTiles.length;
            final int paletteCols = Math.min(paletteCount, this.screenWidth / tileSize);
            final int paletteRows = (int)Math.ceil((double)paletteCount / paletteCols);
            final int paletteStartY = this.screenHeight - tileSize - 1 - paletteRows * tileSize;
            int paletteCurrentX = 0;
            int paletteCurrentY = paletteStartY;
            for (int j = 0; j < paletteCount; ++j) {
                this.paletteTiles[j].setBounds(paletteCurrentX, paletteCurrentY, tileSize, tileSize);
                if ((paletteCurrentX += tileSize) + tileSize > this.screenWidth) {
                    paletteCurrentX = 0;
                    paletteCurrentY += tileSize;
                }
            }
            this.layoutPending = false;
        }
        if (this.brushImage != null) {
            // Stamp the brush along the line from the last point to the target
            final int absDX = Math.abs(Math.abs(this.currentX) - Math.abs(this.targetX));
            final int absDY = Math.abs(Math.abs(this.currentY) - Math.abs(this.targetY));
            // Gaps of at most one pixel on both axes need no filling; the target stamp below
            // covers them.
            if (absDX > 1 || absDY > 1) {
                // Steps one pixel along the longer axis and a fraction along the other. Example:
                // from (10,10) to (14,20) gives dx0 = 0.4, so y runs 11..20 while x goes 10.4,
                // 10.8, and so on, stamping ten times.
                if (absDY > absDX) {
                    final double dx0 = (double)absDX / absDY;
                    double x0 = this.currentX;
                    while (this.currentY != this.targetY) {
                        if (this.currentY < this.targetY) {
                            ++this.currentY;
                        }
                        else {
                            --this.currentY;
                        }
                        if (this.currentX < this.targetX) {
                            x0 += dx0;
                        }
                        else {
                            x0 -= dx0;
                        }
                        this.stampBrush((int)x0, this.currentY);
                    }
                }
                else {
                    final double dy0 = (double)absDY / absDX;
                    double y0 = this.currentY;
                    while (this.currentX != this.targetX) {
                        if (this.currentX < this.targetX) {
                            ++this.currentX;
                        }
                        else {
                            --this.currentX;
                        }
                        if (this.currentY < this.targetY) {
                            y0 += dy0;
                        }
                        else {
                            y0 -= dy0;
                        }
                        this.stampBrush(this.currentX, (int)y0);
                    }
                }
            }
            // After a release the line is still completed above, but the end point is not stamped
            // and the current point is left where the line reached.
            if (this.drawing) {
                this.stampBrush(this.targetX, this.targetY);
                this.currentX = this.targetX;
                this.currentY = this.targetY;
            }
        }
        // The background image is drawn after the canvas, scaled to the whole screen, so it must
        // have transparent areas for the drawing to show.
        g.drawImage(this.canvasImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (this.background != null) {
            GraphicsUtil.drawScaled(g, this.background, 0, 0, this.screenWidth, this.screenHeight);
        }
        if (this.boardOpen) {
            for (int i = 0, arity = this.boardTiles.length; i < arity; ++i) {
                this.boardTiles[i].paint(g);
            }
        }
        else if (this.paletteOpen) {
            for (int i = 0, arity = this.paletteTiles.length; i < arity; ++i) {
                this.paletteTiles[i].paint(g);
            }
        }
        this.menuButton.paint(g);
        this.flipButton.paint(g);
        this.paletteButton.paint(g);
        this.boardButton.paint(g);
    }

    /**
     * The stamp is centred on the point. The frame cycles 0, 1, 2,
     * so successive stamps use different spray images.
     */
    private void stampBrush(final int x, final int y) {
        this.canvasGraphics.drawImage(this.brushImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
        this.brushFrame = ((this.brushFrame < 2) ? (this.brushFrame + 1) : 0);
        this.updateBrush();
    }

    public final void setBackground(final Image b) {
        this.background = b;
    }

    private void updateBrush() {
        // Called after each stamp so the next stamp uses the new frame, and after brush or bottle
        // changes.
        this.brushImage = ImageCache.getInstance().getSpray(this.brushIndex, this.bottleIndex, this.brushFrame);
    }

    public final int getColor() {
        return this.color;
    }

    /**
     * Composes the colour fill, the drawing and the background into backBuffer and returns that
     * image itself, so it stays valid only until the next stroke start, colour change or flip
     * writes into it.
     */
    public final Image renderImage() {
        this.backGraphics.setColor(this.color);
        this.backGraphics.fillRect(0, 0, this.backBuffer.getWidth(), this.backBuffer.getHeight());
        this.backGraphics.drawImage(this.canvasImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (this.background != null) {
            GraphicsUtil.drawScaled(this.backGraphics, this.background, 0, 0, this.backBuffer.getWidth(), this.backBuffer.getHeight());
        }
        return this.backBuffer;
    }

    /**
     * Event 1000 is handled as a press, 1002 as a move and 1003 as a release; other codes are
     * ignored.
     */
    public final void onViewEvent(final Bounds item, final int eventType, final int x, final int y) {
        done: {
            // A null item closes whichever picker is open and drops any pending line by moving the
            // current point onto the target.
            if (item == null) {
                if (this.paletteOpen) {
                    this.closePalette();
                }
                else if (this.boardOpen) {
                    this.closeBoard();
                }
                this.currentX = this.targetX;
                this.currentY = this.targetY;
            }
            else {
                // Canvas touches are handled entirely in this block and never reach the button
                // logic below.
                if (item.equals(this.touchLayer)) {
                    this.pressedItem = null;
                    switch (eventType) {
                        case 1000: {
                            startPlayer(this.sprayPlayer);
                            this.currentX = (this.targetX = x);
                            this.currentY = (this.targetY = y);
                            // Saving the canvas before the first stamp is what lets the flip
                            // button undo this stroke.
                            this.resetBuffer();
                            this.drawing = true;
                            this.canvas.repaint();
                            break done;
                        }
                        case 1002: {
                            // Moves are ignored unless a press on the canvas started a stroke.
                            if (this.drawing) {
                                this.targetX = x;
                                this.targetY = y;
                                this.canvas.repaint();
                                break done;
                            }
                            break done;
                        }
                        case 1003: {
                            this.stopSounds();
                            this.drawing = false;
                            break done;
                        }
                        default: {
                            break done;
                        }
                    }
                }
                // Any press or release on a button or tile silences both players before the hit
                // sound may start.
                this.stopSounds();
                switch (eventType) {
                    case 1000: {
                        this.pressedItem = item;
                        break;
                    }
                    case 1003: {
                        startPlayer(this.hitPlayer);
                        // A release on a different item than the one pressed only plays the hit
                        // sound.
                        if (!item.equals(this.pressedItem)) {
                            break;
                        }
                        // A tile release picks that brush or bottle and closes its picker; the
                        // button checks below then match nothing and end the switch.
                        if (this.boardOpen) {
                            for (int i = 0, arity = this.boardTiles.length; i < arity; ++i) {
                                if (item.equals(this.boardTiles[i])) {
                                    this.brushIndex = i;
                                    this.updateBrush();
                                    this.closeBoard();
                                    break;
                                }
                            }
                        }
                        else if (this.paletteOpen) {
                            for (int i = 0, arity = this.paletteTiles.length; i < arity; ++i) {
                                if (item.equals(this.paletteTiles[i])) {
                                    this.bottleIndex = i;
                                    this.updateBrush();
                                    this.closePalette();
                                    break;
                                }
                            }
                        }
                        // The board button closes its own picker if open, otherwise closes the
                        // palette and opens the board.
                        if (item.equals(this.boardButton)) {
                            if (this.boardOpen) {
                                this.closeBoard();
                                break;
                            }
                            if (this.paletteOpen) {
                                this.closePalette();
                            }
                            // Removing the canvas listener while a picker is open keeps touches on
                            // the tiles from starting strokes.
                            this.removeListener(this.touchLayer);
                            for (int i = 0, arity = this.boardTiles.length; i < arity; ++i) {
                                this.addListener(this.boardTiles[i]);
                            }
                            this.boardOpen = true;
                            break;
                        }
                        else if (item.equals(this.paletteButton)) {
                            if (this.paletteOpen) {
                                this.closePalette();
                                break;
                            }
                            if (this.boardOpen) {
                                this.closeBoard();
                            }
                            this.removeListener(this.touchLayer);
                            for (int i = 0, arity = this.paletteTiles.length; i < arity; ++i) {
                                this.addListener(this.paletteTiles[i]);
                            }
                            this.paletteOpen = true;
                            break;
                        }
                        else if (item.equals(this.flipButton)) {
                            // Swap the canvas with the copy saved before the last stroke
                            this.mirrored = !this.mirrored;
                            // The canvas is copied to a temporary image first because the next
                            // line overwrites it; without that copy the back buffer would receive
                            // the restored image instead of the current one.
                            final Image buffer = Image.createImage(this.canvasImage.getWidth(), this.canvasImage.getHeight());
                            final Graphics g = buffer.getGraphics();
                            g.drawImage(this.canvasImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                            this.canvasGraphics.drawImage(this.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
                            this.backGraphics.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
                            this.canvas.repaint();
                            break;
                        }
                        else {
                            if (item.equals(this.menuButton)) {
                                // Opens the main menu on top of this screen.
                                this.canvas.pushScreen(new MainMenu(this.canvas));
                                break;
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Inverse of opening the board: the canvas listener comes back and the tile listeners go.
     */
    private void closeBoard() {
        this.addListener(this.touchLayer);
        for (int i = 0, arity = this.boardTiles.length; i < arity; ++i) {
            this.removeListener(this.boardTiles[i]);
        }
        this.boardOpen = false;
    }

    private void closePalette() {
        this.addListener(this.touchLayer);
        for (int i = 0, arity = this.paletteTiles.length; i < arity; ++i) {
            this.removeListener(this.paletteTiles[i]);
        }
        this.paletteOpen = false;
    }

    /**
     * Saves the drawing to the back buffer and floods the canvas with the new colour, so a flip
     * brings the old drawing back.
     */
    public final void setColor(final int rgb) {
        this.color = rgb;
        this.resetBuffer();
        final int width = this.canvasImage.getWidth();
        final int height = this.canvasImage.getHeight();
        this.canvasGraphics.setColor(this.color);
        this.canvasGraphics.fillRect(0, 0, width, height);
    }

    // Saves the current canvas into the back buffer
    private void resetBuffer() {
        this.backGraphics.drawImage(this.canvasImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        this.mirrored = true;
    }

    private static void startPlayer(final Player player) {
        try {
            player.start();
        }
        catch (Exception ex) {}
    }

    /**
     * Both players are released; exceptions, including those from a player that failed to load,
     * are ignored.
     */
    private void stopSounds() {
        try {
            this.sprayPlayer.deallocate();
        }
        catch (Exception ex) {}
        try {
            this.hitPlayer.deallocate();
        }
        catch (Exception ex2) {}
    }

    /**
     * Package-level accessors reading the given scene's brush index, image cache and bottle index.
     */
    static int getBrushIndex(final GameScene scene) {
        return scene.brushIndex;
    }

    static ImageCache getImageBank(final GameScene scene) {
        return scene.imageBank;
    }

    static int getBottleIndex(final GameScene scene) {
        return scene.bottleIndex;
    }
}
