/*
 * Runs an Android input method that types letter, digit and punctuation keys as emoji-style
 * strings in one mode and as plain text in another. onCreateInputView builds a themed KeyboardView
 * with three Keyboard layouts, and onStartInputView calls it at each input start, so a theme saved
 * by the settings fragment appears when the next field takes focus. Key input lands in onRelease,
 * which picks an output table by the shared whichKeyboard mode and commits text to the current
 * InputConnection; onKey handles only delete, sized to that mode's output. setKeys relabels the
 * emoji layout's letter keys from qwerty after each switch to it.
 */
package com.lantenor.shamoil.emojiletterkeyboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.util.List;

public class EmojiLetterKeyboard extends InputMethodService  implements KeyboardView.OnKeyboardActionListener{

    /**
     * Rebuilt by every onCreateInputView call; onRelease and setKeys act on whichever view was
     * built last.
     */
    private KeyboardView  keyboardView;
    Keyboard blueKeyboard;
    Keyboard normalKeyboard;
    Keyboard symbolKeyboard;

    /**
     * Output mode shared by onRelease and onKey: 1 for the emoji tables on blueKeyboard, 2 for
     * plain text on normalKeyboard, and onCreateInputView also maps 3 to symbolKeyboard. It is not
     * reset when the view is rebuilt, so the mode carries over to the next input field while the
     * service lives.
     */
    int whichKeyboard = 1;
    int themeIndex =0;
    @Override
    public View onCreateInputView(){
        // Reads the "theme" key that keyboard.theme() writes through the same getSharedPreferences
        // call; with no saved value it falls back to "light".
        SharedPreferences save = getSharedPreferences("",MODE_PRIVATE);
        String theme = save.getString("theme","light");
        // Matching ignores case; each theme inflates its own layout, and light, dark and red also
        // set a background colour while gold and blue keep the layout's own.
        if(theme.equalsIgnoreCase("light")){
            keyboardView = (KeyboardView) getLayoutInflater().inflate(R.layout.keyboardlight,null);
            keyboardView.setBackgroundColor(Color.WHITE);
           themeIndex =0;
        }
        else if(theme.equalsIgnoreCase("dark")){
            keyboardView = (KeyboardView) getLayoutInflater().inflate(R.layout.keyboarddark,null);
            keyboardView.setBackgroundColor(Color.BLACK);
            themeIndex =1;
        }
        else if(theme.equalsIgnoreCase("gold")){
            keyboardView = (KeyboardView) getLayoutInflater().inflate(R.layout.keyboardgold,null);
            themeIndex =2;
        }
        else if(theme.equalsIgnoreCase("red")){
            keyboardView = (KeyboardView) getLayoutInflater().inflate(R.layout.keyboardred,null);
            keyboardView.setBackgroundColor(Color.RED);
            themeIndex =3;
        }
        else if(theme.equalsIgnoreCase("blue")){
            keyboardView = (KeyboardView) getLayoutInflater().inflate(R.layout.keyboardblue,null);
            themeIndex = 4;
        }
        // The three Keyboard objects are created fresh on each call, so labels written by setKeys
        // on the previous blueKeyboard are gone and must be reapplied below.
        blueKeyboard = new Keyboard(this,R.xml.qwerty_blue);
        normalKeyboard = new Keyboard(this,R.xml.qwerty_normal);
        symbolKeyboard = new Keyboard(this,R.xml.other);
        // Shows the layout for the current mode; mode 1 also needs setKeys, which must run after
        // setKeyboard because it edits the keys of the view's current keyboard.
        if(whichKeyboard ==1) {
            keyboardView.setKeyboard(blueKeyboard);
            setKeys();
        }
        else if(whichKeyboard ==2){
            keyboardView.setKeyboard(normalKeyboard);
        }
        else if(whichKeyboard ==3){
            keyboardView.setKeyboard(symbolKeyboard);
        }
        // Key previews are off, and this service receives every key event through the listener
        // callbacks below.
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
        return keyboardView;
    }



    @Override
    public void onPress(int i) {

    }


    /**
     * Commits text when a key is released rather than pressed, leaving onKey to handle delete
     * alone. Codes 1 to 9, 48 to 57 and 97 to 122 go to the table lookups; every other code goes
     * to the switch, whose cases commit a fixed string, change the shown layout or open
     * MainActivity, and codes with no case do nothing.
     */
    @Override
    public void onRelease(int i) {

        // Mode 2 types plain characters: 97 to 122 are 'a' to 'z' and are committed uppercased, so
        // 'q' (113) gives "Q"; 48 to 57 commit the digit itself.
        if(whichKeyboard==2){
            int a;
            if((i>=48&&i<=57)||(i>=97&&i<=122)||(i>=1&&i<=9)){
            // The three ranges do not overlap, so at most one of these loops commits for a given
            // code.
            for(a=97;a<=122;a=a+1){
                if(i==a){
                    getCurrentInputConnection().commitText(Character.toString((char) i).toUpperCase(),1);

                }

            }
                for(a=48;a<=57;a=a+1){
                    if(i==a){
                        getCurrentInputConnection().commitText(Character.toString((char) i),1);

                    }

                }
                // Codes 1 to 9 map to other[10] to other[18] in both modes; code 1 gives
                // other[10], code 9 gives other[18].
                for(a=1;a<=9;a++){
                    if(i==a){
                        getCurrentInputConnection().commitText(other[a+9], 1);

                    }

                }
            }
            else{
                switch (i){
                    // Code 10 switches back to mode 1 and the emoji letters, so setKeys is needed
                    // to relabel them.
                    case 10:
                        whichKeyboard=1;
                        keyboardView.setKeyboard(blueKeyboard);
                        setKeys();
                        break;
                    // Codes 27 and 28 change the shown layout but not whichKeyboard, so the symbol
                    // keys keep typing in this mode's style and 28 returns to this mode's letter
                    // layout.
                    case 27:
                        keyboardView.setKeyboard(symbolKeyboard);
                        break;
                    case 28:
                        keyboardView.setKeyboard(normalKeyboard);
                        break;
                    case 32:
                        getCurrentInputConnection().commitText(" ",1);
                        break;
                    case 46:
                        getCurrentInputConnection().commitText(".",1);
                        break;
                    // Done commits a newline instead of performing the editor action.
                    case Keyboard.KEYCODE_DONE:
                        getCurrentInputConnection().commitText("\n",1);
                        break;
                    case 35:
                        getCurrentInputConnection().commitText("#",1);
                        break;
                    case 63:
                        getCurrentInputConnection().commitText("?",1);
                        break;
                    case 999:
                        getCurrentInputConnection().commitText(other[19],1);
                        break;
                    // Code 12 opens the app's MainActivity; NEW_TASK is required because a service
                    // has no activity task to start it in.
                    case 12:
                        Intent intent = new Intent(getBaseContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    case 33:
                        getCurrentInputConnection().commitText("!",1);
                        break;
                    case 36:
                        getCurrentInputConnection().commitText("$",1);
                        break;
                    case 42:
                        getCurrentInputConnection().commitText("x",1);
                        break;
                    case 43:
                        getCurrentInputConnection().commitText("+",1);
                        break;
                    case 45:
                        getCurrentInputConnection().commitText("-",1);
                        break;
                    case 47:
                        getCurrentInputConnection().commitText("/",1);
                        break;
                    case 126:
                        getCurrentInputConnection().commitText("~",1);
                        break;

                }
            }
        }
        else if(whichKeyboard ==1){
            // Mode 1 types emoji strings: letter code i gives alp[i-97], so 'c' (99) gives alp[2],
            // and digit code i gives number[i-48], so '7' (55) gives number[7].
            int a;
            if((i>=48&&i<=57)||(i>=97&&i<=122)||(i>=1&&i<=9)) {
                for(a=97;a<=122;a=a+1){
                    if(i==a){
                        getCurrentInputConnection().commitText(alp[a - 97], 1);

                    }

                }
                for(a=48;a<=57;a=a+1){
                    if(i==a){
                       getCurrentInputConnection().commitText(number[a - 48], 1);

                    }

                }

                for(a=1;a<=9;a++){
                    if(i==a){
                        getCurrentInputConnection().commitText(other[a + 9], 1);

                    }

                }
            }
        else {
                // Punctuation in mode 1 comes from other: 33 uses other[0], 63 other[1], 47
                // other[2], 45 other[3], 43 other[4], 42 other[5], 36 other[6], 35 other[7], 46
                // other[8] and 126 other[9].
                switch (i){
                    case 10:
                        // From mode 1, code 10 moves to mode 2 and the plain layout, which needs
                        // no relabelling.
                        whichKeyboard++;
                        keyboardView.setKeyboard(normalKeyboard);
                        break;
                    case 27:
                        keyboardView.setKeyboard(symbolKeyboard);
                        break;
                    case 28:
                        keyboardView.setKeyboard(blueKeyboard);
                        setKeys();
                        break;
                    case 32:
                        // Space and Done commit three-unit strings here, the same length as the
                        // table entries, so the three-unit delete in onKey removes each of them in
                        // one press.
                        getCurrentInputConnection().commitText("\u200a\u200a\u200a",1);
                        break;
                    case 46:
                        getCurrentInputConnection().commitText(other[8],1);
                        break;
                    case Keyboard.KEYCODE_DONE:
                        getCurrentInputConnection().commitText("\u200b\n\n",1);
                        break;
                    case 35:
                        getCurrentInputConnection().commitText(other[7],1);
                        break;
                    case 63:
                        getCurrentInputConnection().commitText(other[1],1);
                        break;
                    case 999:
                        getCurrentInputConnection().commitText(other[19],1);
                        break;
                    case 12:
                        Intent intent = new Intent(getBaseContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    case 33:
                        getCurrentInputConnection().commitText(other[0],1);
                        break;
                    case 36:
                        getCurrentInputConnection().commitText(other[6],1);
                        break;
                    case 42:
                        getCurrentInputConnection().commitText(other[5],1);
                        break;
                    case 43:
                        getCurrentInputConnection().commitText(other[4],1);
                        break;
                    case 45:
                        getCurrentInputConnection().commitText(other[3],1);
                        break;
                    case 47:
                        getCurrentInputConnection().commitText(other[2],1);
                        break;
                    case 126:
                        getCurrentInputConnection().commitText(other[9],1);
                        break;

                }

            }
        }

    }

    /**
     * Unused listener callbacks; text is committed from onRelease and deletion from onKey.
     */
    @Override
    public void onText(CharSequence charSequence) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }
    /**
     * Handles only delete. In mode 1 it removes three UTF-16 units before the cursor, the length
     * of every alp, number and other entry except other[19], and of the mode-1 space and Done
     * strings, so one press removes one typed symbol; in mode 2 it removes one unit.
     */
    @Override
    public void onKey(int i, int[] ints) {
        InputConnection ic = getCurrentInputConnection();
        switch (i){
            case Keyboard.KEYCODE_DELETE:
                if(whichKeyboard==1)ic.deleteSurroundingText(3,0);
                else ic.deleteSurroundingText(1,0);
                break;
        }
    }

    /**
     * Rebuilds the whole input view at every input start so a theme chosen since the last field is
     * applied; this reruns onCreateInputView, which recreates the Keyboard objects but keeps
     * whichKeyboard.
     */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting){
        super.onStartInputView(info, restarting);
        setInputView(onCreateInputView());
    }
    /**
     * Labels for blueKeyboard's 26 letter keys in the layout's key order, consumed only by
     * setKeys; unlike alp entries they carry no trailing extra character and are shown, never
     * committed.
     */
    public String[] qwerty = {"\uD83C\uDDF6", "\uD83C\uDDFC" , "\uD83C\uDDEA" , "\uD83C\uDDF7" , "\uD83C\uDDF9" , "\uD83C\uDDFE", "\uD83C\uDDFA" , "\uD83C\uDDEE"

            , "\uD83C\uDDF4" ,  "\uD83C\uDDF5", "\uD83C\uDDE6", "\uD83C\uDDF8", "\uD83C\uDDE9", "\uD83C\uDDEB", "\uD83C\uDDEC", "\uD83C\uDDED", "\uD83C\uDDEF", "\uD83C\uDDF0", "\uD83C\uDDF1"

            , "\uD83C\uDDFF", "\uD83C\uDDFD", "\uD83C\uDDE8", "\uD83C\uDDFB", "\uD83C\uDDE7", "\uD83C\uDDF3", "\uD83C\uDDF2"};
    /**
     * Indexed by digit code minus 48 for mode 1 output; each entry is three UTF-16 units.
     */
    public String[] number = {"0\uFE0F\u20E3", "1\uFE0F\u20E3", "2\uFE0F\u20E3", "3\uFE0F\u20E3", "4\uFE0F\u20E3", "5\uFE0F\u20E3", "6\uFE0F\u20E3", "7\uFE0F\u20E3", "8\uFE0F\u20E3", "9\uFE0F\u20E3" };
    /**
     * Mode 1 punctuation and extras: indexes 0 to 9 serve the switch in onRelease, 10 to 18 the
     * codes 1 to 9, and 19 code 999 in both modes.
     */
    public String[] other = {"\u2757\u200B\u200B", "\u2753\u200B\u200B", "\u2797\u200B\u200B", "\u2796\u200B\u200B", "\u2795\u200B\u200B", "\u274C\u200B\u200B","\uD83D\uDCB2\u200B"

            , "#\uFE0F\u20E3", "\u26AB\u200B\u200B", "\u3030\u200B\u200B", "\u30C4\u200B\u200B", "*\uFE0F\u20E3", "\u2049\uFE0F\uFE0F", "\u203C\u200B\u200B", "\u2B55\uFE0F\u200B", "\uD83D\uDD1F\u200B", "\u2714\uFE0F\u200B", "\uD83C\uDD92\u200B", "\uD83C\uDD97\u200B", "\u200B"};
    /**
     * Indexed by letter code minus 97 for mode 1 output, 26 entries of three UTF-16 units each;
     * setKeys also uses alp[0] as a key label.
     */
    public String[] alp = {"\uD83C\uDDE6\u200B", "\uD83C\uDDE7\u200B" , "\uD83C\uDDE8\u200B" , "\uD83C\uDDE9\u200B" , "\uD83C\uDDEA\u200B" , "\uD83C\uDDEB\u200B", "\uD83C\uDDEC\u200B" , "\uD83C\uDDED\u200B"

            , "\uD83C\uDDEE\u200B" ,  "\uD83C\uDDEF\u200B", "\uD83C\uDDF0\u200B", "\uD83C\uDDF1\u200B", "\uD83C\uDDF2\u200B", "\uD83C\uDDF3\u200B", "\uD83C\uDDF4\u200B", "\uD83C\uDDF5\u200B", "\uD83C\uDDF6\u200B", "\uD83C\uDDF7\u200B", "\uD83C\uDDF8\u200B", "\uD83C\uDDF9\u200B"

            , "\uD83C\uDDFA\u200B", "\uD83C\uDDFB\u200B", "\uD83C\uDDFC\u200B", "\uD83C\uDDFD\u200B", "\uD83C\uDDFE\u200B", "\uD83C\uDDFF\u200B"};

    /**
     * Relabels keys 10 to 36 except key 29 with the 26 qwerty strings and sets key 38 to alp[0].
     * Keys 10 to 28 take qwerty[0] to qwerty[18] and keys 30 to 36 take qwerty[19] to qwerty[25];
     * key 30, for instance, gives 30-10-1 = 19. It reads keys from whatever keyboard the view
     * shows, so callers set blueKeyboard first, and that layout must hold at least 39 keys.
     */
    public void setKeys(){
        List<Keyboard.Key> keys = keyboardView.getKeyboard().getKeys();
        int skipped = 0;
        // key 29 is not a letter key, so later keys shift back by one
        for(int a=10;a<37;a++){

            if(a!=29){
                keys.get(a).label = qwerty[a-10-skipped];
            }
            else {
                skipped=1;
            }
        }
        keys.get(38).label= alp[0];
    }

}
