/*
 * Provides the app's keyboard settings screen as a support Fragment, with buttons to enable the
 * input method, switch to it and pick its theme, plus a banner and an interstitial ad.
 * onCreateView inflates the layout, starts the ads, stores 0 under "check" and wires the buttons.
 * Setup and select both scan the enabled input methods for one from this app's package; setup
 * opens the system input-method settings, and select shows the system picker or, when not enabled,
 * offers setup through a dialog. theme() writes the chosen name under "theme", which the input
 * method service reads when it rebuilds its view at the next input start.
 */
package com.lantenor.shamoil.emojiletterkeyboard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class keyboard extends Fragment {
    Button bsetup,bselect,btheme;
    TextView tv,tv1;
    /**
     * Loaded at view creation and reloaded after each close, through the listener set in
     * onCreateView.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Preferences shared with the input method service; assigned in onCreateView and used later by
     * theme(), so theme() depends on the view having been created.
     */
    SharedPreferences save;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_keyboard, container, false);
        // The interstitial needs its ad unit id before the first load request.
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        requestNewInterstitial();
        getActivity().setTitle("Keyboard");
        save =getActivity().getSharedPreferences("",Context.MODE_PRIVATE);
        save.edit().putInt("check",0).apply();
        //Add AD
        AdView mAdView = rootView.findViewById(R.id.adView);

        mAdView.loadAd(new AdRequest.Builder().build());
        // Loads a new interstitial after each one is closed.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });


        //Initialize Button and TextView
        bsetup = rootView.findViewById(R.id.bsetup);
        bselect = rootView.findViewById(R.id.bselect);
        btheme = rootView.findViewById(R.id.btheme);
        tv = rootView.findViewById(R.id.textView2);
        // Sample text built from the same kind of three-unit strings as the service's alp table.
        tv.setText("\uD83C\uDDE7\u200B\uD83C\uDDF1\u200B\uD83C\uDDFA\u200B\uD83C\uDDEA\u200B" +
                "  \uD83C\uDDF9\u200B\uD83C\uDDEA\u200B\uD83C\uDDFD\u200B\uD83C\uDDF9\u200B");
        tv1 = rootView.findViewById(R.id.textView3);
        tv1.setText("Type Different!");

        //Listeners
        bsetup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setup();
            }
        });

        bselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Enabled means some enabled input method shares this app's package name; the
                    // picker lists only enabled methods, so otherwise the user is offered setup
                    // instead.
                    String packageLocal = getActivity().getPackageName();
                    boolean enabled = false;
                    InputMethodManager imeManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    List<InputMethodInfo> list = imeManager.getEnabledInputMethodList();
                    for (InputMethodInfo inputMethod : list) {
                        if (inputMethod.getPackageName().equals(packageLocal))
                            enabled = true;
                    }
                    if (enabled){
                        imeManager.showInputMethodPicker();
                        Toast.makeText(getContext(),"Select \"Blue Text Keyboard\" Here",Toast.LENGTH_LONG).show();
                    }
                    else {
                        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                        alert.setTitle("Keyboard Not Enabled");
                        alert.setMessage("Do you want to enable the keyboard?");
                        // Cancelable, so back or an outside tap closes it just like No.
                        alert.setCancelable(true);

                        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                setup();
                                dialog.dismiss();
                            }
                        });

                        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        alert.show();
                    }

            }
        });

        btheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    theme();

            }
        });

        return rootView;
    }

    /**
     * Uses the same enabled check as the select button. When this app's input method is not
     * enabled it goes straight to the system input-method settings; when it is, it asks first and
     * opens those settings only on Yes.
     */
    public void setup(){
        String packageLocal = getActivity().getPackageName();
        boolean enabled=false;
        InputMethodManager imeManager= (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> list = imeManager.getEnabledInputMethodList();
        for (InputMethodInfo inputMethod:list){
            if(inputMethod.getPackageName().equals(packageLocal))
                enabled=true;
        }
        if(!enabled) {
            Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
            startActivity(intent);
            Toast.makeText(getContext(),"Enable \"Blue Text Keyboard\" Here",Toast.LENGTH_LONG).show();
        }
        else{
            AlertDialog.Builder alert = new AlertDialog.Builder(getContext());

            alert.setTitle("Keyboard Already Enabled");
            alert.setMessage("Do you still want to open the setup page?");
            alert.setCancelable(true);

            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });

            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });


            alert.show();

        }
    }

    /**
     * Each item index maps to the name onCreateInputView matches: 0 White to "light", 1 Black to
     * "dark", 2 Yellow to "gold", 3 Red to "red", 4 Blue to "blue". apply() writes in the
     * background, and the keyboard shows the choice at its next input start, not at once.
     */
    public void theme(){
        String[] items = {"White Theme","Black Theme","Yellow Theme","Red Theme","Blue Theme"};
        android.app.AlertDialog.Builder build = new android.app.AlertDialog.Builder(getContext());
        build.setTitle("Choose Theme");
        build.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case 0:
                        save.edit().putString("theme","light").apply();
                        break;
                    case 1:
                        save.edit().putString("theme","dark").apply();
                        break;
                    case 2:
                        save.edit().putString("theme","gold").apply();
                        break;
                    case 3:
                        save.edit().putString("theme","red").apply();
                        break;
                    case 4:
                        save.edit().putString("theme","blue").apply();
                        break;
                }
            }
        });
        build.create().show();
    }


    /**
     * Builds a default request for the interstitial; called at view creation and after each close.
     */
    private void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
