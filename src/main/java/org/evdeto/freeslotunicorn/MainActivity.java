/*
 * Starts a Crosswalk web view that shows either a bundled offline page or a remote page whose
 * query string lists which of a fixed set of packages are installed on the device. onCreate does
 * all of the work once: it inflates the layout, turns on cookies, clears the cache, checks
 * connectivity, probes each package through isAppInstalled and joins the matching tokens into the
 * query. The other lifecycle methods pass pause, resume and destroy on to the same view, which is
 * the only state the methods share.
 */
package org.evdeto.freeslotunicorn;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.Toast;

import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkView;
import org.xwalk.core.internal.XWalkCookieManager;

/**
 * Holds one web view for its whole life and changes it only through the activity lifecycle
 * callbacks below.
 */
public class MainActivity extends ActionBarActivity {
    /**
     * Assigned in onCreate from the layout, so it is set before any of the later callbacks run.
     * The null checks in those callbacks cover a layout without the expected view id.
     */
    private XWalkView xWalkWebView;

    /**
     * Counts a package as installed only if the package manager can give a launch intent for it. A
     * package that is present but has no launchable activity therefore reads as not installed. The
     * result is never cached, so each call asks the package manager again.
     */
    protected boolean isAppInstalled(String packageName) {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must come after setContentView, because the view is looked up in the layout that call
        // inflates.
        xWalkWebView = findViewById(R.id.xwalkWebView);
        // Cookies are turned on for both normal and file-scheme URLs. The second setting lets the
        // bundled offline page, which loads from a file URL, keep cookies as well.
        XWalkCookieManager cookieManager = new XWalkCookieManager();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptFileSchemeCookies(true);
        // Passing true clears the disk cache as well as memory, so the page loads from the source
        // again each time the activity is created.
        xWalkWebView.clearCache(true);

        // Connection activity
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so the null test has
        // to come first. It keeps the isConnected call from failing.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting is not yet connected, so it counts as offline here
        // and the local page is shown.
        if (networkInfo == null || !networkInfo.isConnected()) {
            Toast.makeText(MainActivity.this, "Network Not Available", Toast.LENGTH_LONG).show();
            // The offline path skips the package probing entirely and loads a file from the app's
            // assets instead of a URL.
            xWalkWebView.load("file:///android_asset/1.html", null);
        } else {

            String freeSlotAttila = "org.evdeto.freeslotattila";
            String freeSlotTheMoneyGame = "org.evdeto.freeslotthemoneygame";
            String freeSlotTheWonderfulFlute = "org.evdeto.freeslotthewonderfulflute";
            String freeSlotRamses = "org.evdeto.freeslotramses";
            String freeSlotRoyalTreasures = "org.evdeto.freeslotroyaltreasures";
            String freeSlotMagicPrincess = "org.evdeto.freeslotmagicprincess";
            String freeSlotMermaidSpearl = "org.evdeto.freeslotmermaidspearl";
            String freeSlotPantherMoon = "org.evdeto.freeslotpanthermoon";
            String freeSlotPolarFox = "org.evdeto.freeslotpolarfox";
            String freeSlotPharaohsGoldIII = "org.evdeto.freeslotpharaohsgoldiii";
            String freeSlotSafariHeat = "org.evdeto.freeslotsafariheat";
            String freeSlotUnicorn = "org.evdeto.freeslotunicorn";
            String freeSlotSecretForest = "org.evdeto.freeslotsecretforest";
            String freeSlotSparta = "org.evdeto.freeslotsparta";
            String freeSlotAztecTreasure = "org.evdeto.freeslotaztectreasure";
            String freeSlotGryphon = "org.evdeto.freeslotgryphon";
            String freeSlotGoldenPlanet = "org.evdeto.freeslotgoldenplanet";
            String freeSlotEmperorsChina = "org.evdeto.freeslotemperorschina";
            String freeSlotBananaSplash = "org.evdeto.freeslotbananasplash";
            String freeSlotKingOfCards = "org.evdeto.freeslotkingofcards";
            String freeSlotLuckyLadyCharmDeluxe = "org.evdeto.freeslotluckyladycharmdeluxe";
            String freeSlotResident = "org.evdeto.freeslotresident";
            String freeSlotLuckyHaunter = "org.evdeto.freeslotluckyhaunter";
            String freeSlotCrazyMonkey = "org.evdeto.freeslotcrazymonkey";
            String freeSlotDolphinSpearl = "org.evdeto.freeslotdolphinspearl";
            String freeSlotPharaohsGoldII = "org.evdeto.freeslotpharaohsgoldii";
            String freeSlotThemingDynasty = "org.evdeto.freeslotthemingdynasty";
            String freeSlotBookOfRa = "org.evdeto.freeslotbookofra";
            // Starts empty, so when no listed package is found the URL ends with a bare "?" and
            // has no parameters.
            String homeurl = "";

            // The checks do not depend on each other. Reordering them does not change the URL,
            // because the order of the tokens is set only by the if blocks below.
            boolean freeSlotAttilaInstalled = isAppInstalled(freeSlotAttila);
            boolean freeSlotTheMoneyGameInstalled = isAppInstalled(freeSlotTheMoneyGame);
            boolean freeSlotTheWonderfulFluteInstalled = isAppInstalled(freeSlotTheWonderfulFlute);
            boolean freeSlotRamsesInstalled = isAppInstalled(freeSlotRamses);
            boolean freeSlotRoyalTreasuresInstalled = isAppInstalled(freeSlotRoyalTreasures);
            boolean freeSlotMagicPrincessInstalled = isAppInstalled(freeSlotMagicPrincess);
            boolean freeSlotMermaidSpearlInstalled = isAppInstalled(freeSlotMermaidSpearl);
            boolean freeSlotPantherMoonInstalled = isAppInstalled(freeSlotPantherMoon);
            boolean freeSlotPolarFoxInstalled = isAppInstalled(freeSlotPolarFox);
            boolean freeSlotPharaohsGoldIIIInstalled = isAppInstalled(freeSlotPharaohsGoldIII);
            boolean freeSlotSafariHeatInstalled = isAppInstalled(freeSlotSafariHeat);
            boolean freeSlotUnicornInstalled = isAppInstalled(freeSlotUnicorn);
            boolean freeSlotSecretForestInstalled = isAppInstalled(freeSlotSecretForest);
            boolean freeSlotSpartaInstalled = isAppInstalled(freeSlotSparta);
            boolean freeSlotAztecTreasureInstalled = isAppInstalled(freeSlotAztecTreasure);
            boolean freeSlotGryphonInstalled = isAppInstalled(freeSlotGryphon);
            boolean freeSlotGoldenPlanetInstalled = isAppInstalled(freeSlotGoldenPlanet);
            boolean freeSlotEmperorsChinaInstalled = isAppInstalled(freeSlotEmperorsChina);
            boolean freeSlotBananaSplashInstalled = isAppInstalled(freeSlotBananaSplash);
            boolean freeSlotKingOfCardsInstalled = isAppInstalled(freeSlotKingOfCards);
            boolean freeSlotLuckyLadyCharmDeluxeInstalled = isAppInstalled(freeSlotLuckyLadyCharmDeluxe);
            boolean freeSlotResidentInstalled = isAppInstalled(freeSlotResident);
            boolean freeSlotLuckyHaunterInstalled = isAppInstalled(freeSlotLuckyHaunter);
            boolean freeSlotCrazyMonkeyInstalled = isAppInstalled(freeSlotCrazyMonkey);
            boolean freeSlotDolphinSpearlInstalled = isAppInstalled(freeSlotDolphinSpearl);
            boolean freeSlotPharaohsGoldIIInstalled = isAppInstalled(freeSlotPharaohsGoldII);
            boolean freeSlotThemingDynastyInstalled = isAppInstalled(freeSlotThemingDynasty);
            boolean freeSlotBookOfRaInstalled = isAppInstalled(freeSlotBookOfRa);

            // Tokens are appended in a fixed order, each followed by '&'. With only the first and
            // fourth packages installed, homeurl becomes "freeslotattila&freeslotramses&". Every
            // token is a bare key with no '=' value, and the string keeps its trailing '&'.
            if (freeSlotAttilaInstalled) {
                String addpar = "freeslotattila&";
                homeurl += addpar;
            }
            if (freeSlotTheMoneyGameInstalled) {
                String addpar = "freeslotthemoneygame&";
                homeurl += addpar;
            }

            if (freeSlotTheWonderfulFluteInstalled) {
                String addpar = "freeslotthewonderfulflute&";
                homeurl += addpar;
            }

            if (freeSlotRamsesInstalled) {
                String addpar = "freeslotramses&";
                homeurl += addpar;
            }

            if (freeSlotRoyalTreasuresInstalled) {
                String addpar = "freeslotroyaltreasures&";
                homeurl += addpar;
            }

            if (freeSlotMagicPrincessInstalled) {
                String addpar = "freeslotmagicprincess&";
                homeurl += addpar;
            }
            if (freeSlotMermaidSpearlInstalled) {
                String addpar = "freeslotmermaidspearl&";
                homeurl += addpar;
            }
            if (freeSlotPantherMoonInstalled) {
                String addpar = "freeslotpanthermoon&";
                homeurl += addpar;
            }
            if (freeSlotPolarFoxInstalled) {
                String addpar = "freeslotpolarfox&";
                homeurl += addpar;
            }
            if (freeSlotPharaohsGoldIIIInstalled) {
                String addpar = "freeslotpharaohsgoldiii&";
                homeurl += addpar;
            }
            if (freeSlotSafariHeatInstalled) {
                String addpar = "freeslotsafariheat&";
                homeurl += addpar;
            }
            if (freeSlotUnicornInstalled) {
                String addpar = "freeslotunicorn&";
                homeurl += addpar;
            }
            if (freeSlotSecretForestInstalled) {
                String addpar = "freeslotsecretforest&";
                homeurl += addpar;
            }
            if (freeSlotSpartaInstalled) {
                String addpar = "freeslotsparta&";
                homeurl += addpar;
            }
            if (freeSlotAztecTreasureInstalled) {
                String addpar = "freeslotaztectreasure&";
                homeurl += addpar;
            }
            if (freeSlotGryphonInstalled) {
                String addpar = "freeslotgryphon&";
                homeurl += addpar;
            }
            if (freeSlotGoldenPlanetInstalled) {
                String addpar = "freeslotgoldenplanet&";
                homeurl += addpar;
            }
            if (freeSlotEmperorsChinaInstalled) {
                String addpar = "freeslotemperorschina&";
                homeurl += addpar;
            }
            if (freeSlotBananaSplashInstalled) {
                String addpar = "freeslotbananasplash&";
                homeurl += addpar;
            }
            if (freeSlotKingOfCardsInstalled) {
                String addpar = "freeslotkingofcards&";
                homeurl += addpar;
            }
            if (freeSlotLuckyLadyCharmDeluxeInstalled) {
                String addpar = "freeslotluckyladycharmdeluxe&";
                homeurl += addpar;
            }
            if (freeSlotResidentInstalled) {
                String addpar = "freeslotresident&";
                homeurl += addpar;
            }
            if (freeSlotLuckyHaunterInstalled) {
                String addpar = "freeslotluckyhaunter&";
                homeurl += addpar;
            }
            if (freeSlotCrazyMonkeyInstalled) {
                String addpar = "freeslotcrazymonkey&";
                homeurl += addpar;
            }
            if (freeSlotDolphinSpearlInstalled) {
                String addpar = "freeslotdolphinspearl&";
                homeurl += addpar;
            }
            if (freeSlotPharaohsGoldIIInstalled) {
                String addpar = "freeslotpharaohsgoldii&";
                homeurl += addpar;
            }
            if (freeSlotThemingDynastyInstalled) {
                String addpar = "freeslotthemingdynasty&";
                homeurl += addpar;
            }
            if (freeSlotBookOfRaInstalled) {
                String addpar = "freeslotbookofra&";
                homeurl += addpar;
            }

            // The null second argument tells load to fetch the URL instead of rendering inline
            // content. The joined tokens are added after "?" as they are, with no encoding; they
            // need none because they contain only lowercase letters.
            xWalkWebView.load("https://slots-hub.example/gambles/unicorn.php?" + homeurl, null);
        }

        // Set remote debugging ON in debuggable builds only
        XWalkPreferences.setValue(XWalkPreferences.REMOTE_DEBUGGING, (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
}

/**
 * Pauses the view's timers and tells it that it is hidden, which stops page scripts from running
 * in the background. onResume reverses both steps.
 */
@Override
    protected void onPause() {
        super.onPause();
        if (xWalkWebView != null) {
            xWalkWebView.pauseTimers();
            xWalkWebView.onHide();
        }
    }

    /**
     * Runs after onCreate and after each pause, so the view's timers and visibility come back
     * whenever the activity returns to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (xWalkWebView != null) {
            xWalkWebView.resumeTimers();
            xWalkWebView.onShow();
        }
    }

    /**
     * The view gets its own onDestroy call after the activity is destroyed, so the view releases
     * its resources together with the activity. The null check keeps a missing view from causing a
     * crash here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (xWalkWebView != null) {
            xWalkWebView.onDestroy();
        }
    }
}
