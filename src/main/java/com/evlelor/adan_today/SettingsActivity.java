/*
 * Settings screen where the user picks a Hijri date adjustment of -2 to +2 days, the app language,
 * Arabic-locale or English digit formatting and ad consent, with links to rate, share and read the
 * privacy policy. onCreate reads AppPreferences and LocaleHelper to check the matching radios,
 * then sends every click to onClick. Each click either saves a value and redraws the preview date,
 * or saves it and restarts the activity so a new locale or digit style takes effect. Consent state
 * comes from the ConsentInformation singleton, and refreshConsentStatus rewrites its label after
 * the consent form closes. The back key, the toolbar arrow and the start button all lead to
 * openMainActivity.
 */
package com.evlelor.adan_today;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evlelor.adan_today.utils.AppPreferences;
import com.evlelor.adan_today.utils.LocaleHelper;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Runs once when the class loads, before any instance inflates its layout, so vector drawables
     * referenced from resources can be loaded on older platform versions through the compat
     * library.
     */
    static
    {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Built in onCreate with at least two integer digits and no grouping, so day 5 prints as "05"
     * and year 1445 prints as "1445", not "1,445".
     */
    private NumberFormat numberFormat;
    private AppPreferences settings;

    private Button startButton;

    private LinearLayout dataProtectionContainer;
    private RadioButton adjustMin2Radio;
    private RadioButton adjustMin1Radio;
    private RadioButton adjust0Radio;
    private RadioButton adjustPlus1Radio;
    private RadioButton adjustPlus2Radio;
    private RadioButton numberFormatArMaRadio;
    private RadioButton numberFormatArRadio;
    private TextView dateText;
    /**
     * Used as linkUrl, and so as the privacy link and consent-form URL, whenever the language is
     * neither Arabic nor French.
     */
    private final String playStoreLink = "https://play.google.com/store/apps/details?id=com.evlelor.adan_today";
    private LinearLayout linkAppContainer;
    private LinearLayout rateAppContainer;
    private RadioButton langArabicRadio;
    private RadioButton langEnglishRadio;
    private RadioButton langFrenchRadio;
    private LinearLayout privacyPolicyContainer;
    private TextView dataProtectionText;
    private ConsentForm consentForm;
    /**
     * Chosen once in onCreate from the current language and shared by the privacy-policy text,
     * openPrivacyPolicy and the consent form.
     */
    private String linkUrl;

    /**
     * Leaves the label's layout text untouched outside the EEA; otherwise shows the same message
     * with the current choice inserted between the parentheses.
     */
    private void refreshConsentStatus()
    {
        if (!ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown())
        {
            return;
        }

        if (ConsentInformation.getInstance(this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED)
        {
            dataProtectionText.setText(String.format("%s\n%s: ( %s ) %s",
                    getString(R.string.msg_gdpr),
                    getString(R.string.msg_gdpr_your_choise_is),
                    getString(R.string.action_gdpr_non_personalized),
                    getString(R.string.msg_gdpr_press_here_to_change_it)));
        }
        else if (ConsentInformation.getInstance(this).getConsentStatus() == ConsentStatus.PERSONALIZED)
        {
            dataProtectionText.setText(String.format("%s\n%s: ( %s ) %s",
                    getString(R.string.msg_gdpr),
                    getString(R.string.msg_gdpr_your_choise_is),
                    getString(R.string.action_gdpr_personalized),
                    getString(R.string.msg_gdpr_press_here_to_change_it)));
        }
        else
        {
            // Every status other than NON_PERSONALIZED or PERSONALIZED, including UNKNOWN, is
            // labelled as unknown.
            dataProtectionText.setText(String.format("%s\n%s: ( %s ) %s",
                    getString(R.string.msg_gdpr),
                    getString(R.string.msg_gdpr_your_choise_is),
                    getString(R.string.action_gdpr_unknown),
                    getString(R.string.msg_gdpr_press_here_to_change_it)));
        }
    }

    /**
     * Builds a fresh form on each call and shows it only after it has loaded asynchronously.
     */
    private void showConsentForm()
    {
        URL privacyEn;
        try
        {
            privacyEn = new URL(linkUrl);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            // A malformed linkUrl does not stop the form; the builder simply receives a null
            // privacy URL.
            privacyEn = null;
        }

        // The field must be assigned before load() runs, because onConsentFormLoaded reads
        // consentForm to show it.
        consentForm = new ConsentForm.Builder(this, privacyEn)
                .withListener(new ConsentFormListener()
                {
                    @Override
                    public void onConsentFormLoaded()
                    {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree)
                    {
                        // Refreshes the label with whatever the user picked, so closing the form
                        // updates the screen without a restart.
                        refreshConsentStatus();
                    }

                    @Override
                    public void onConsentFormOpened()
                    {
                    }

                    @Override
                    public void onConsentFormError(String errorDescription)
                    {
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        consentForm.load();
    }

    private void updateDate()
    {
        UmmalquraCalendar calendar = new UmmalquraCalendar();
        // Shifts today's Umm al-Qura date by the saved adjustment; with an adjustment of -1 the
        // preview shows the Hijri date of the previous day.
        calendar.add(Calendar.DAY_OF_YEAR, settings.getHijriAdjustment());
        String text = "";

        try
        {
            // Month names are Arabic only for the Arabic language; English and French both get
            // English month names, while the digits follow numberFormat.
            if (LocaleHelper.getLanguage(this).equalsIgnoreCase("ar"))
            {
                text = numberFormat.format(calendar.get(Calendar.DAY_OF_MONTH)) + " " + calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("ar")) + " " + numberFormat.format(calendar.get(Calendar.YEAR));
            }
            else
            {
                text = numberFormat.format(calendar.get(Calendar.DAY_OF_MONTH)) + " " + calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("en")) + " " + numberFormat.format(calendar.get(Calendar.YEAR));
            }
        }
        catch (Exception e)
        {
        }

        // If formatting throws, text is still the empty string set above, so the preview is
        // cleared rather than left stale.
        dateText.setText(text);
    }

    private void openMainActivity()
    {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing here keeps the settings screen off the back stack once MainActivity is open.
        finish();
    }

    private void openPrivacyPolicy()
    {

        // Opens linkUrl in any app that handles ACTION_VIEW for it.
        try
        {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(linkUrl)));
        }
        catch (ActivityNotFoundException e)
        {
            // No browser available: copy the link instead
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(getString(R.string.app_name), linkUrl);

            // Without a clipboard service the method returns silently, with no toast.
            if (clipboard == null)
            {
                return;
            }

            clipboard.setPrimaryClip(clip);
            Toast.makeText(SettingsActivity.this, getString(R.string.msg_then_copy_successfully), Toast.LENGTH_SHORT).show();
        }
    }

    private void openAppStore()
    {
        final String appPackageName = getPackageName();

        try
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        }
        catch (ActivityNotFoundException anfe)
        {
            // The fallback call is not guarded, so it throws if nothing can open a web link
            // either.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        // Wrapping the base context applies the saved language before any resources are read,
        // which is why the restarts in onClick are enough to switch language.
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    /**
     * Replaces the default back behaviour so leaving settings always goes to MainActivity instead
     * of whatever screen opened this one.
     */
    @Override
    public void onBackPressed()
    {
        openMainActivity();
    }

    /**
     * Matches the clicked view by identity against the fields bound in onCreate; views not listed
     * here are ignored.
     */
    @Override
    public void onClick(View v)
    {
        // Adjustment choices only need a redraw of the preview date, so the activity is not
        // restarted.
        if (v == adjustMin2Radio)
        {
            settings.setHijriAdjustment(-2);
            updateDate();
        }
        else if (v == adjustMin1Radio)
        {
            settings.setHijriAdjustment(-1);
            updateDate();
        }
        else if (v == adjust0Radio)
        {
            settings.setHijriAdjustment(0);
            updateDate();
        }
        else if (v == adjustPlus1Radio)
        {
            settings.setHijriAdjustment(1);
            updateDate();
        }
        else if (v == adjustPlus2Radio)
        {
            settings.setHijriAdjustment(2);
            updateDate();
        }
        else if (v == langArabicRadio)
        {
            // The saved locale takes effect only after the restart, when attachBaseContext wraps
            // the new context; finish() runs before startActivity so the old instance leaves the
            // back stack.
            LocaleHelper.setLocale(this, "ar");

            finish();
            startActivity(getIntent());
        }
        else if (v == langEnglishRadio)
        {
            LocaleHelper.setLocale(this, "en");

            finish();
            startActivity(getIntent());
        }
        else if (v == langFrenchRadio)
        {
            LocaleHelper.setLocale(this, "fr");

            finish();
            startActivity(getIntent());
        }
        else if (v == numberFormatArRadio)
        {
            // A restart is needed because numberFormat is built from this flag only in onCreate.
            settings.setArabicNumberFormat(true);

            finish();
            startActivity(getIntent());
        }
        else if (v == numberFormatArMaRadio)
        {
            settings.setArabicNumberFormat(false);

            finish();
            startActivity(getIntent());
        }
        else if (v == rateAppContainer)
        {
            openAppStore();
        }
        else if (v == linkAppContainer)
        {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the web store link built from the package name rather than the playStoreLink
            // field.
            ClipData clip = ClipData.newPlainText(getString(R.string.app_name), "https://play.google.com/store/apps/details?id=" + getPackageName());

            if (clipboard == null)
            {
                return;
            }

            clipboard.setPrimaryClip(clip);
            Toast.makeText(SettingsActivity.this, getString(R.string.msg_then_copy_successfully), Toast.LENGTH_SHORT).show();
        }
        else if (v == dataProtectionContainer)
        {
            // The consent form is offered only when the request is located in the EEA or the
            // location is unknown.
            if(ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown())
            {
                showConsentForm();
            }
            else
            {
                Toast.makeText(this, getString(R.string.error_gdpr), Toast.LENGTH_LONG).show();
            }
        }
        else if (v == privacyPolicyContainer)
        {
            openPrivacyPolicy();
        }
        else if (v == startButton)
        {
            openMainActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        settings = new AppPreferences(this);
        // Uses the Arabic locale for digits when the flag is set, otherwise English; it must be
        // built before onResume calls updateDate.
        numberFormat = NumberFormat.getInstance(settings.isArabicNumberFormat() ? new Locale("ar") : Locale.ENGLISH);
        numberFormat.setMinimumIntegerDigits(2);
        numberFormat.setGroupingUsed(false);

        // Arabic and French get the external privacy page, while every other language uses the
        // store link.
        if(LocaleHelper.getLanguage(this).equalsIgnoreCase("ar") || LocaleHelper.getLanguage(this).equalsIgnoreCase("fr"))
        {
            linkUrl = "http://privacy.example/policy.html";
        }
        else
        {
            linkUrl = playStoreLink;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here only because the toolbar was set as the action
        // bar on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        LinearLayout startButtonContainer = findViewById(R.id.containerStart);
        startButton = findViewById(R.id.btnStart);
        privacyPolicyContainer = findViewById(R.id.containerPrivacyPolicy);
        dataProtectionText = findViewById(R.id.tvDataProtection);
        dataProtectionContainer = findViewById(R.id.containerDataProtection);
        linkAppContainer = findViewById(R.id.containerLinkApp);
        rateAppContainer = findViewById(R.id.containerRateApp);
        dateText = findViewById(R.id.tvDate);
        numberFormatArRadio = findViewById(R.id.rbNumberFormatAr);
        numberFormatArMaRadio = findViewById(R.id.rbNumberFormatArMa);
        adjustMin2Radio = findViewById(R.id.rbAdjustHijriMin2);
        adjustMin1Radio = findViewById(R.id.rbAdjustHijriMin1);
        adjust0Radio = findViewById(R.id.rbAdjustHijri0);
        adjustPlus1Radio = findViewById(R.id.rbAdjustHijriPlu1);
        adjustPlus2Radio = findViewById(R.id.rbAdjustHijriPlu2);
        langArabicRadio = findViewById(R.id.rbLanguageArabe);
        langEnglishRadio = findViewById(R.id.rbLanguageEnglish);
        langFrenchRadio = findViewById(R.id.rbLanguageFrench);

        ((TextView) findViewById(R.id.tvPrivacyPolicy)).setText(String.format("%s\n%s : %s", getString(R.string.msg_privacy_policy), getString(R.string.link), linkUrl));

        // The start button is shown only while the saved launch value is 0; any other value hides
        // it.
        if (settings.getLaunchApp() == 0)
        {
            startButtonContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            startButtonContainer.setVisibility(View.GONE);
        }

        if (settings.isArabicNumberFormat())
        {
            numberFormatArRadio.setChecked(true);
        }
        else
        {
            numberFormatArMaRadio.setChecked(true);
        }

        switch (settings.getHijriAdjustment())
        {
            case -2:
            {
                adjustMin2Radio.setChecked(true);
            }
            break;

            case -1:
            {
                adjustMin1Radio.setChecked(true);
            }
            break;

            case 0:
            {
                adjust0Radio.setChecked(true);
            }
            break;

            case 1:
            {
                adjustPlus1Radio.setChecked(true);
            }
            break;

            case 2:
            {
                adjustPlus2Radio.setChecked(true);
            }
            break;

            // A stored adjustment outside -2 to +2 still checks the zero radio, though the stored
            // value itself is kept and used by updateDate.
            default:
            {
                adjust0Radio.setChecked(true);
            }
            break;
        }

        switch (LocaleHelper.getLanguage(this))
        {
            case "ar":
            {
                langArabicRadio.setChecked(true);
            }
            break;

            case "en":
            {
                langEnglishRadio.setChecked(true);
            }
            break;

            case "fr":
            {
                langFrenchRadio.setChecked(true);
            }
            break;

            // Any language code other than ar, en or fr is shown as English.
            default:
            {
                langEnglishRadio.setChecked(true);
            }
            break;
        }

        startButton.setOnClickListener(this);
        privacyPolicyContainer.setOnClickListener(this);
        dataProtectionContainer.setOnClickListener(this);
        linkAppContainer.setOnClickListener(this);
        rateAppContainer.setOnClickListener(this);
        numberFormatArRadio.setOnClickListener(this);
        numberFormatArMaRadio.setOnClickListener(this);
        adjustMin2Radio.setOnClickListener(this);
        adjustMin1Radio.setOnClickListener(this);
        adjust0Radio.setOnClickListener(this);
        adjustPlus1Radio.setOnClickListener(this);
        adjustPlus2Radio.setOnClickListener(this);
        langArabicRadio.setOnClickListener(this);
        langEnglishRadio.setOnClickListener(this);
        langFrenchRadio.setOnClickListener(this);

        // The form opens automatically only when consent applies and no choice has been recorded
        // yet.
        if ((ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown())
                && (ConsentInformation.getInstance(this).getConsentStatus() == ConsentStatus.UNKNOWN))
        {
            showConsentForm();
        }

        // Sets the label immediately; if the form was opened above, it is set again when the form
        // closes.
        refreshConsentStatus();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Redrawing on every resume keeps the preview current when the screen comes back after the
        // day has changed.
        updateDate();
    }
}
