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

    /**
     * Both edges are inclusive, so a width of w covers w + 1 columns.
     */
    public final boolean contains(int x2, int y2)
    {
        return x2 >= this.x && x2 <= this.x + this.width && y2 >= this.y && y2 <= this.y + this.height;
    }

    public final void setBounds(int x1, int y1, int width1, int height1)
    {
        this.x = x1;
        this.y = y1;
        width = Math.max(0, width1);
        height = Math.max(0, height1);
    }

    public final int getHeight2()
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
