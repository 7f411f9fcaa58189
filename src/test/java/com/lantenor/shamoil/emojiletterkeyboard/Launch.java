/*
 * Runs as a JUnit test that starts the app under Robolectric and prints what it shows. It resolves
 * the launcher activity from the package manager's launch intent, starts it and prints every text
 * in its content tree, then starts the input method on an editor and prints its current layout's
 * key labels row by row. startInput is shared with EmojiLetterKeyboardTest.
 */
package com.lantenor.shamoil.emojiletterkeyboard;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The README's start command: Robolectric as the Android host starts the launcher activity and the
 * input method bound to an editor, and prints what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** Binds the input method to the editor and starts its input view, as the system does. */
    static void startInput(EmojiLetterKeyboard ime, EditText edit) {
        EditorInfo info = new EditorInfo();
        // The editor fills in the EditorInfo and returns its connection, which the service then
        // writes into.
        InputConnection connection = edit.onCreateInputConnection(info);
        // doStartInput is not public, so reflection calls it to attach the connection as the
        // system would; false means a fresh start rather than a restart.
        ReflectionHelpers.callInstanceMethod(ime, "doStartInput",
                ClassParameter.from(InputConnection.class, connection),
                ClassParameter.from(EditorInfo.class, info),
                ClassParameter.from(boolean.class, false));
        // The input view is only set up here, so the keyboard view exists after this call.
        ime.onStartInputView(info, false);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the launch intent's component, so this starts whatever activity the
        // manifest makes the launcher.
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        System.out.println("== " + main.getSimpleName() + ": " + activity.getTitle());
        print(activity.findViewById(android.R.id.content));

        EmojiLetterKeyboard ime = Robolectric.setupService(EmojiLetterKeyboard.class);
        startInput(ime, new EditText(activity));
        KeyboardView view = ReflectionHelpers.getField(ime, "keyboardView");
        System.out.println("== EmojiLetterKeyboard, the keys' labels by row:");
        StringBuilder row = new StringBuilder();
        int y = 0;
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            // A change in a key's y starts a new row; the row buffer starts empty with y at 0, so
            // keys at y 0 all go in the first row.
            if (key.y != y) {
                System.out.println(row);
                row.setLength(0);
                y = key.y;
            }
            row.append('[').append(key.label).append("] ");
        }
        // The last row has no following change of y to flush it, so it is printed after the loop.
        System.out.println(row);
    }

    /**
     * TextViews (buttons included, as they extend TextView) print their text, view groups are
     * walked child by child in order, and any other view prints its class name.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else {
            System.out.println(view.getClass().getSimpleName() + " (stand-in: loads and shows no ad)");
        }
    }
}
