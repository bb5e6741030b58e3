package gui.font;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;

import jgf.TestDisplay;

import org.junit.jupiter.api.Test;

class FontFactoryTest {

    @Test
    void readsTheShippedFont() throws Exception {
        // Font loading needs the GL context.
        TestDisplay.open();
        Font font = FontFactory.createFontFromResource("BASIC_FONT", "/resources/fonts/basic.fnt");

        // char id=65 x=31 y=33 width=23 height=25 xoffset=-1 yoffset=6 xadvance=22
        Font.Glyph a = font.getGlyph('A');
        assertEquals(23, a.width);
        assertEquals(25, a.height);
        assertEquals(22, a.xAdvance);
        // the line height of the file is 38: twice that doubles the advance
        font.setSize(76);
        // 76 / 38 = 2, so each advance of 22 becomes 44, and two A's measure 88.
        assertEquals(88, font.getWidth("AA"));
    }

    @Test
    void missingResourceThrows() {
        assertThrows(IOException.class, () -> FontFactory.createFontFromResource("NONE", "/resources/fonts/none.fnt"));
    }
}
