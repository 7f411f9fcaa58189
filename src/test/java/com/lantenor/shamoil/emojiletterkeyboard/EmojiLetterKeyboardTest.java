/*
 * Robolectric tests that drive the EmojiLetterKeyboard input service the way a KeyboardView would
 * and read back what lands in an EditText. Each test first calls startInput, which binds the
 * service to the editor and creates its keyboard view. Keys are then fed through type(), and the
 * tests check the theme background, the emoji key labels, what each key types in mode one (emoji)
 * and mode two (plain text), layout switching, deletion and the settings key.
 */
package com.lantenor.shamoil.emojiletterkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The input method bound to an EditText, keys sent as the KeyboardView sends them. */
@RunWith(RobolectricTestRunner.class)
public class EmojiLetterKeyboardTest {

    /**
     * JUnit builds a new test instance per test method, so every test starts with an empty editor
     * and a fresh service.
     */
    private final EditText edit = new EditText(RuntimeEnvironment.getApplication());
    private final EmojiLetterKeyboard ime = Robolectric.setupService(EmojiLetterKeyboard.class);

    private void startInput() {
        Launch.startInput(ime, edit);
    }

    private KeyboardView view() {
        // The view field is private to the service, so it is read by reflection.
        return ReflectionHelpers.getField(ime, "keyboardView");
    }

    /**
     * Returns the editor's whole text, not only what this call typed, so chained calls accumulate:
     * type('a'), then type('b'), returns both results.
     */
    private String type(int... codes) {
        for (int code : codes) {
            // The codes array holds only the primary code, as a single tap on a key reports it.
            ime.onKey(code, new int[] {code});
            ime.onRelease(code);
        }
        return edit.getText().toString();
    }

    /**
     * Checks three sample keys of the blue layout: key 10 carries qwerty[0], key 30 qwerty[19] and
     * key 38 alp[0].
     */
    private void assertEmojiLabels() {
        assertSame(ime.blueKeyboard, view().getKeyboard());
        assertEquals(ime.qwerty[0], ime.blueKeyboard.getKeys().get(10).label);
        assertEquals(ime.qwerty[19], ime.blueKeyboard.getKeys().get(30).label);
        assertEquals(ime.alp[0], ime.blueKeyboard.getKeys().get(38).label);
    }

    @Test
    public void inputViewShowsSavedThemeWithEmojiLabels() {
        // Putting null removes the preference, so the first case tests the unsaved default,
        // expected to look like "light"; each theme pairs with the colour at the same index.
        String[] themes = {null, "light", "dark", "gold", "red", "blue"};
        int[] colors = {0xFFFFFFFF, 0xFFFFFFFF, 0xFF000000, 0xFFFFD700, 0xFFFF0000, 0xFF1E88E5};
        for (int i = 0; i < themes.length; i++) {
            RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE)
                    .edit().putString("theme", themes[i]).commit();
            startInput();
            // The theme name is the failure message, so a mismatch says which theme broke.
            assertEquals(themes[i], colors[i], ((ColorDrawable) view().getBackground()).getColor());
            assertEmojiLabels();
            // The key preview popup must stay off under every theme.
            assertFalse(view().isPreviewEnabled());
        }
    }

    @Test
    public void modeOneTypesEmoji() {
        startInput();
        StringBuilder expected = new StringBuilder();
        // Letters map by offset from 'a': 'a' (97) types alp[0], 'z' types alp[25].
        for (int c = 'a'; c <= 'z'; c++) {
            type(c);
            expected.append(ime.alp[c - 97]);
        }
        // Digits map by offset from '0': '0' (48) types number[0].
        for (int c = '0'; c <= '9'; c++) {
            type(c);
            expected.append(ime.number[c - 48]);
        }
        // Control codes 1 to 9 map to other[10] to other[18], e.g. code 1 types other[10].
        for (int c = 1; c <= 9; c++) {
            type(c);
            expected.append(ime.other[c + 9]);
        }
        // These ten characters, in this order, type other[0] to other[9], so '#' gives other[6].
        int[] punctuation = {'!', '?', '/', '-', '+', '*', '$', '#', '.', '~'};
        for (int i = 0; i < punctuation.length; i++) {
            type(punctuation[i]);
            expected.append(ime.other[i]);
        }
        expected.append(ime.other[19]).append("\u200a\u200a\u200a").append("\u200b\n\n");
        assertEquals(expected.toString(), type(999, 32, Keyboard.KEYCODE_DONE));
    }

    @Test
    public void modeTwoTypesPlainText() {
        startInput();
        // Code 10 switches to mode two and types nothing, which is why the expected text starts at
        // "HI".
        type(10);
        // In mode two letters come out upper-cased, digits and punctuation as themselves except
        // '*', which gives "x"; codes 1, 9 and 999 still type other[10], other[18] and other[19],
        // space gives one space and Done one newline.
        assertEquals("HI7!?/-+x$#.~" + ime.other[10] + ime.other[18] + ime.other[19] + " \n",
                type('h', 'i', '7', '!', '?', '/', '-', '+', '*', '$', '#', '.', '~', 1, 9, 999, 32, Keyboard.KEYCODE_DONE));
    }

    @Test
    public void switchKeysChangeLayoutAndModeKeepsApplying() {
        startInput();
        type(10);
        assertSame(ime.normalKeyboard, view().getKeyboard());
        // Codes 27 and 28 swap to the symbol layout and back to the normal one.
        type(27);
        assertSame(ime.symbolKeyboard, view().getKeyboard());
        assertEquals("!", type('!'));
        type(28);
        assertSame(ime.normalKeyboard, view().getKeyboard());
        // Restarting input keeps mode two: the normal layout stays up and the blue layout's key 10
        // still reads "Q".
        startInput();
        assertSame(ime.normalKeyboard, view().getKeyboard());
        assertEquals("Q", ime.blueKeyboard.getKeys().get(10).label);
        // Switching back to mode one puts the blue layout up with its emoji labels restored.
        type(10);
        assertEmojiLabels();
        type(27);
        assertSame(ime.symbolKeyboard, view().getKeyboard());
        // In mode one the symbol layout also types emoji: '!' adds other[0] after the earlier "!".
        assertEquals("!" + ime.other[0], type('!'));
        // Resetting a label by hand shows that code 28 rewrites the emoji labels on the way back
        // rather than relying on labels left from before.
        ime.blueKeyboard.getKeys().get(10).label = "Q";
        type(28);
        assertEmojiLabels();
    }

    @Test
    public void deleteRemovesAWholeEmojiInModeOneAndOneCharInModeTwo() {
        startInput();
        // In mode one delete removes b's whole emoji, leaving alp[0].
        assertEquals(ime.alp[0], type('a', 'b', Keyboard.KEYCODE_DELETE));
        // The '#' emoji (other[6]) is also removed as one unit.
        assertEquals(ime.alp[0], type('#', Keyboard.KEYCODE_DELETE));
        // In mode two "AB" loses just the "B".
        assertEquals(ime.alp[0] + "A", type(10, 'a', 'b', Keyboard.KEYCODE_DELETE));
    }

    @Test
    public void settingsKeyOpensMainActivityInNewTaskFromEitherMode() {
        startInput();
        // The first pass presses the settings key (12) in mode one; code 10 at the loop's end
        // switches to mode two for the second pass.
        for (int mode = 1; mode <= 2; mode++) {
            type(12);
            // The intent is started from the service's application context, where Android requires
            // FLAG_ACTIVITY_NEW_TASK, checked next.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            type(10);
        }
    }
}
