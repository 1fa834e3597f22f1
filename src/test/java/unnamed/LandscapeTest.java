package unnamed;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

/** A device wider than tall gets the message on white instead of the wall. */
public class LandscapeTest {
    @Test
    public void landscapeShowsTheMessage() throws Exception {
        Host.wall(400, 240, new File("target/fs-landscape"));
        assertEquals(0xFFFFFF, Host.pixel(5, 5));
        assertEquals(0xFFFFFF, Host.pixel(200, 220));
        // Counts pure black pixels in rows 60 to 159 across the full width; more than 100 means
        // text was drawn on the white.
        int dark = 0;
        for (int x = 0; x < 400; x++) {
            for (int y = 60; y < 160; y++) {
                if (Host.pixel(x, y) == 0) dark++;
            }
        }
        assertTrue("text pixels: " + dark, dark > 100);
    }
}
