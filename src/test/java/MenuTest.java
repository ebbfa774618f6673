import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class MenuTest {
    private Phone phone;

    @After
    public void stop() throws Exception {
        if (this.phone != null) {
            this.phone.stop();
        }
    }

    @Test
    public void splashLogosInTurnThenLoadingThenLanguage() throws Exception {
        this.phone = new Phone("memory");
        this.phone.waitFor("screen", 0);
        assertEquals(176, this.phone.i("screenWidth"));
        assertEquals(220, this.phone.i("screenHeight"));
        assertEquals(0, this.phone.i("splashIndex"));
        this.phone.press(Phone.SELECT);
        assertEquals(1, this.phone.i("splashIndex"));
        assertTrue(this.phone.i("frameCounter") < 25);
        this.phone.press(Phone.SELECT);
        assertEquals(2, this.phone.i("splashIndex"));
        // the last logo moves on by itself
        this.phone.waitFor("screen", 1);
        // loading: the fonts and menu pictures in, the logos out
        assertNotNull(this.phone.get("fontSprites"));
        assertNotNull(this.phone.get("uiSprites"));
        assertNull(this.phone.get("splashImages"));
        assertEquals(10, this.phone.i("menuId"));
    }
}
