/*
 * Robolectric tests of MainActivity's calculator tab. Each test starts the activity, finds the
 * FregmentCalculator view and presses its buttons, then reads the display TextViews, the latest
 * toast, the clipboard or a dialog. They cover left-to-right evaluation, the five GST add and
 * remove keys and their rate dialog, copying a summary, and the back-press exit dialog with its
 * purchase button. setUp puts the shared static state back so every test starts with the default
 * rates, no subscription, no owned purchases and the calculator as the saved tab.
 */
package com.galletia.Cash_Calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.StoreAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTabTest {

    /**
     * The add and remove keys in slot order 1 to 5, matched index by index with the rates set in
     * setUp.
     */
    private static final int[] PLUS = {R.id.gst3p, R.id.gst5p, R.id.gst12p, R.id.gst18p, R.id.gst28p};
    private static final int[] MINUS = {R.id.gst3m, R.id.gst5m, R.id.gst12m, R.id.gst18m, R.id.gst28m};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View calc;

    @Before
    public void setUp() {
        // Globle's slot rates are static and outlive a test, so they return here to 3, 5, 12, 18
        // and 28 after the settings test changes them.
        Globle.p_slot1 = Globle.m_slot1 = 3;
        Globle.p_slot2 = Globle.m_slot2 = 5;
        Globle.p_slot3 = Globle.m_slot3 = 12;
        Globle.p_slot4 = Globle.m_slot4 = 18;
        Globle.p_slot5 = Globle.m_slot5 = 28;
        MainActivity.mSubscribedToDelaroy = false;
        StoreAccount.reset();
        // Lets MainActivity's key-click player load its sound file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // commit writes synchronously, so MainActivity already reads tab 0 when start builds it.
        RuntimeEnvironment.getApplication().getSharedPreferences(Globle.myPref, 0)
                .edit().putInt(Globle.keyCurrentTab, 0).commit();
        start();
    }

    /** Starts MainActivity, which opens on the saved calculator tab. */
    private void start() {
        // setup drives the activity to resumed. Idling the main looper then runs posted work, such
        // as fragment transactions, before the view is looked up.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the root view of whichever attached fragment is the calculator.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FregmentCalculator) {
                calc = f.getView();
            }
        }
    }

    private void click(int id) {
        calc.findViewById(id).performClick();
    }

    /** Presses the key of each character: digits, '.', '+', '-', 'x', '÷', '%'. */
    private void type(String keys) {
        for (char k : keys.toCharArray()) {
            click(keyId(k));
        }
    }

    private int keyId(char k) {
        switch (k) {
            case '0': return R.id.buttonZero;
            case '1': return R.id.button1;
            case '2': return R.id.button2;
            case '3': return R.id.button3;
            case '4': return R.id.button4;
            case '5': return R.id.button5;
            case '6': return R.id.button6;
            case '7': return R.id.button7;
            case '8': return R.id.button8;
            case '9': return R.id.button9;
            case '.': return R.id.buttonPoint;
            case '+': return R.id.buttonAdd;
            case '-': return R.id.buttonSubtraction;
            case 'x': return R.id.buttonMultiply;
            case '÷': return R.id.buttonDivide;
            // '%', and any other unlisted character, maps to the modulus key.
            default: return R.id.buttonModul;
        }
    }

    private String text(int id) {
        return ((TextView) calc.findViewById(id)).getText().toString();
    }

    private String toastText() {
        // The app's toasts carry their text in a view with id R.id.text, so the text is read from
        // that view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    private String clip() {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void typingShowsRunningTotalLeftToRight() {
        // Evaluates in typing order, not by precedence: (12+30)x2 = 84, where precedence would
        // give 72.
        type("12+30x2");
        assertEquals("12+30x2", text(R.id.textView1));
        assertEquals("=84", text(R.id.textdisplayTotal));
        assertEquals(View.VISIBLE, calc.findViewById(R.id.LayoutDisplayTotal).getVisibility());
    }

    @Test
    public void gstKeysAddAndRemoveTaxAtTheirSlotRates() {
        float[] rates = {3, 5, 12, 18, 28};
        for (int i = 0; i < 5; i++) {
            // Every rate is a whole number, so int r yields exact expected strings.
            int r = (int) rates[i];
            click(R.id.buttonClearText);
            type("1000");
            // Adding r% to 1000, e.g. at 18%: textView3 keeps 1000, the tax shows as "+180.0",
            // CGST and SGST each get half (90.0), and the result reads 1180.
            click(PLUS[i]);
            assertEquals("1000", text(R.id.textView3));
            assertEquals("+" + (r * 10f), text(R.id.textView2));
            assertEquals("CGST=" + (r * 5f), text(R.id.textViewCGST));
            assertEquals("SGST=" + (r * 5f), text(R.id.textViewSGST));
            assertEquals(String.valueOf(1000 + 10 * r), text(R.id.textView1));

            click(R.id.buttonClearText);
            // Removing r% from 100+r, e.g. 118 at 18%, leaves 100 and shows the removed part as
            // "-18", with no decimal.
            type(String.valueOf(100 + r));
            click(MINUS[i]);
            assertEquals(String.valueOf(100 + r), text(R.id.textView3));
            assertEquals("-" + r, text(R.id.textView2));
            assertEquals("100", text(R.id.textView1));
        }

        click(R.id.buttonClearText);
        // A GST key on an expression ending in an operator is refused with an "Invalid" toast, and
        // the text stays as typed.
        type("5+");
        click(R.id.gst18p);
        assertEquals("Invalid", toastText());
        assertEquals("5+", text(R.id.textView1));
    }

    @Test
    public void gstKeysAfterDeleteOrSwapKeepOperatorsAndSign() {
        int[] rates = {3, 5, 12, 18, 28};
        for (int i = 0; i < 5; i++) {
            click(R.id.buttonClearText);
            // Delete turns 200x33 into 200x3. Typing '+' then '÷' keeps only '÷', so 200x3÷2 =
            // 300, and r% adds 3r, e.g. 354 at 18%.
            type("200x33");
            click(R.id.buttonMinusValue);
            type("+÷2");
            click(PLUS[i]);
            assertEquals(String.valueOf(300 + 3 * rates[i]), text(R.id.textView1));

            click(R.id.buttonClearText);
            // (100+r)x22, deleted to (100+r)x2, is 200+2r; removing r% gives back exactly 200.
            type((100 + rates[i]) + "x22");
            click(R.id.buttonMinusValue);
            click(MINUS[i]);
            assertEquals("200", text(R.id.textView1));
        }

        // A negative result deleted down to its sign: an operator key leaves it, delete clears it.
        click(R.id.buttonClearText);
        type("5-10");
        click(R.id.gst18p);
        // 5-10 = -5, and 18% on it gives -5.9. The three deletes strip '9', '.' and '5', leaving
        // the sign alone.
        assertEquals("-5.9", text(R.id.textView1));
        for (int i = 0; i < 3; i++) click(R.id.buttonMinusValue);
        type("+");
        assertEquals("-", text(R.id.textView1));
        click(R.id.buttonMinusValue);
        assertEquals("", text(R.id.textView1));
        type("7+1");
        assertEquals("=8", text(R.id.textdisplayTotal));
    }

    @Test
    public void gstResultOfTenMillionShowsPlainDigits() {
        type("10000000");
        click(R.id.gst18p);
        // 10000000 plus 18% is 11800000, which must show as plain digits so the appended "+5"
        // follows them unchanged.
        assertEquals("11800000", text(R.id.textView1));
        type("+5");
        assertEquals("11800000+5", text(R.id.textView1));
    }

    @Test
    public void gstSettingDialogRelabelsKeysAndSurvivesRestart() {
        // Sets slot 1's add rate to 7.5 and slot 5's remove rate to 10; the key labels follow as
        // soon as Save is pressed.
        click(R.id.gst_setting);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CustomDilogGstSetting);
        assertEquals("3", ((EditText) d.findViewById(R.id.etPslot1)).getText().toString());
        ((EditText) d.findViewById(R.id.etPslot1)).setText("7.5");
        ((EditText) d.findViewById(R.id.etMslot5)).setText("10");
        d.findViewById(R.id.btnSave).performClick();
        assertFalse(d.isShowing());
        assertEquals("GST+7.5%", text(R.id.gst3p));
        assertEquals("- 10%", text(R.id.gst28m));

        type("200");
        click(R.id.gst3p);
        // 200 at 7.5% adds 15.0, which shows the new rate is used in the calculation, not just on
        // the label.
        assertEquals("+15.0", text(R.id.textView2));

        // A new process starts from the field defaults; the rates must come back from prefs.
        Globle.p_slot1 = 3;
        Globle.m_slot5 = 28;
        start();
        assertEquals("GST+7.5%", text(R.id.gst3p));
        assertEquals("- 10%", text(R.id.gst28m));
    }

    @Test
    public void copyKeyCopiesSummaryOrPromptsOnEmptyDisplay() {
        type("12+30");
        // The copy holds the expression, a rule line, the total and a share line, followed by a
        // success toast.
        click(R.id.copy_info);
        assertEquals("12+30\n=============\n=42\n\n@ https://share.example/calc", clip());
        assertEquals("Successfully Copied", toastText());

        // 18% on 42 adds 7.56, split as 3.78 CGST and 3.78 SGST, and the summary then carries the
        // tax line with its rate.
        click(R.id.gst18p);
        click(R.id.copy_info);
        assertTrue(clip().startsWith("12+30\n+7.56  (+18.0%)\n=============\n"));
        assertTrue(clip().contains("CGST=3.78\nSGST=3.78\n"));

        click(R.id.buttonClearText);
        type("5");
        // Deleting the only digit leaves an empty display, so the clipboard gets an empty string
        // and a prompt toast.
        click(R.id.buttonMinusValue);
        click(R.id.copy_info);
        assertEquals("", clip());
        assertEquals("First do Calculation", toastText());
    }

    @Test
    public void backOpensExitDialogForUnpaidUser() {
        // Without the subscription, back shows the exit dialog fragment (tag "") instead of
        // closing. Its negative button closes the dialog and keeps the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("") instanceof CustomDailogExit);
        android.app.AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        exit.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitDialogRemoveAdsLaunchesPurchaseThatStoreCancels() {
        // Runs twice. On the second pass the activity is recreated while the dialog is up, so the
        // button is pressed on the restored dialog.
        for (int shown = 1; shown <= 2; shown++) {
            controller.get().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            if (shown == 2) {
                // A rotation restores the dialog through its no-argument constructor.
                controller.recreate();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The neutral button is the remove-ads action and starts the billing flow.
            ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEUTRAL).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // MainActivity's purchase listener logs each answer of the billing flow.
            assertEquals(shown, ShadowLog.getLogsForTag("aaaaaaaaa").stream()
                    .filter(log -> log.msg.equals("onPurchasesUpdated")).count());
            assertFalse(MainActivity.mSubscribedToDelaroy);
            assertEquals(View.VISIBLE, controller.get().findViewById(R.id.toolbar1).getVisibility());
        }
    }
}
