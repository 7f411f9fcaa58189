/*
 * Robolectric tests that start MainActivity as the launcher would and work its settings fragment.
 * start() makes the shadow InputMethodManager report the keyboard as enabled or not, launches a
 * fresh activity and returns its fragment; click, press and nextStarted then act on that latest
 * activity. The tests check the screen's texts, views and ad requests, the toasts, dialogs and
 * settings intents behind the setup and select buttons in both enabled states, and the theme name
 * saved by the theme dialog.
 */
package com.lantenor.shamoil.emojiletterkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The settings screen, as the launcher starts MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardFragmentTest {

    /**
     * Set by each start() call and read by click() and nextStarted(), so a second start()
     * redirects both to the new activity.
     */
    private MainActivity activity;

    private keyboard start(boolean enabled) {
        InputMethodManager imm = (InputMethodManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Enabled means the list holds one entry for this package's EmojiLetterKeyboard class;
        // otherwise it is empty.
        shadowOf(imm).setEnabledInputMethodInfoList(enabled ? Collections.singletonList(new InputMethodInfo(
                "com.lantenor.shamoil.emojiletterkeyboard", EmojiLetterKeyboard.class.getName(),
                "Blue Text Keyboard", null)) : Collections.<InputMethodInfo>emptyList());
        // setupActivity runs creation through resume, so MainActivity has already committed its
        // fragment.
        activity = Robolectric.setupActivity(MainActivity.class);
        // MainActivity placed the fragment in the content area, so it is looked up by that
        // container id.
        return (keyboard) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * After the click the main looper is idled, so the dialog's queued dismissal and click
     * handling finish before the caller asserts.
     */
    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogTitle(Dialog dialog) {
        // alertTitle is the support AlertDialog's own title view.
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    private Intent nextStarted() {
        // Each started intent is consumed when read and null means none, so assertNull proves a
        // button started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void screenShowsTextsButtonsAndAds() {
        keyboard fragment = start(false);
        assertEquals("Keyboard", activity.getTitle().toString());
        assertTrue(((TextView) activity.findViewById(R.id.textView2)).getText().toString().startsWith("\uD83C\uDDE7"));
        assertEquals("Type Different!", ((TextView) activity.findViewById(R.id.textView3)).getText().toString());
        for (int id : new int[] {R.id.bsetup, R.id.bselect, R.id.btheme, R.id.adView}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        // The interstitial loads once when the fragment is created.
        assertEquals(1, fragment.mInterstitialAd.getRequestCount());
        // No ad ever shows, so the close callback is called directly; it must request the next ad,
        // raising the count to 2.
        fragment.mInterstitialAd.getAdListener().onAdClosed();
        assertEquals(2, fragment.mInterstitialAd.getRequestCount());
    }

    @Test
    public void setupOpensInputSettingsOrAsksWhenEnabled() {
        // When not enabled, setup goes straight to the input method settings with a toast.
        start(false);
        click(R.id.bsetup);
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, nextStarted().getAction());
        assertEquals("Enable \"Blue Text Keyboard\" Here", ShadowToast.getTextOfLatestToast());

        // When enabled, setup first asks: the negative button only closes the dialog, the positive
        // one opens the settings.
        start(true);
        click(R.id.bsetup);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Keyboard Already Enabled", dialogTitle(dialog));
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());
        click(R.id.bsetup);
        dialog = ShadowDialog.getLatestDialog();
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void selectShowsPickerOrOffersSetup() {
        // When enabled, select only shows a toast, with no dialog of the app's own.
        start(true);
        click(R.id.bselect);
        assertEquals("Select \"Blue Text Keyboard\" Here", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // When not enabled, select offers setup in a dialog; accepting opens the settings with the
        // same toast as setup.
        start(false);
        click(R.id.bselect);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Keyboard Not Enabled", dialogTitle(dialog));
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());
        click(R.id.bselect);
        press(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, nextStarted().getAction());
        assertEquals("Enable \"Blue Text Keyboard\" Here", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void themePickSavesItsNameAndClosingSavesNothing() {
        start(false);
        // These are the preferences EmojiLetterKeyboardTest writes the theme into.
        SharedPreferences save = activity.getSharedPreferences("", Context.MODE_PRIVATE);
        click(R.id.btheme);
        // Cancelling the dialog must leave no theme saved.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        assertFalse(save.contains("theme"));
        String[] names = {"light", "dark", "gold", "red", "blue"};
        // The five items, in order, save these names; each pick overwrites the last.
        for (int i = 0; i < names.length; i++) {
            click(R.id.btheme);
            assertEquals(5, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            assertEquals(names[i], save.getString("theme", null));
        }
    }
}
