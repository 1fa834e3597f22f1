/*
 * Holds an element's output rectangle as an origin plus a size, clamping negative sizes to zero
 * and testing points against it; a new instance starts as an empty rectangle at 0,0.
 */
package unnamed;

/**
 * Класс, определяющий размеры и область вывода элемента
 */
public class Bounds
{
    private int x;
    private int y;
    private int width;
    private int height;

    public Bounds()
    {
        this.setBounds(0, 0, 0, 0);
    }

    public final boolean contains(int x, int y)
    {
        // Both far edges count as inside, so a box at x=5 with width 10 accepts x from 5 through
        // 15, one column more than its width.
        return x >= this.x && x <= this.x + this.width && y >= this.y && y <= this.y + this.height;
    }

    public final void setBounds(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = Math.max(0, width);
        this.height = Math.max(0, height);
    }

    public final int getHeight()
    {
        return this.height;
    }

    public final int getWidth()
    {
        return this.width;
    }

    public final int getX()
    {
        return this.x;
    }

    public final int getY()
    {
        return this.y;
    }
}
