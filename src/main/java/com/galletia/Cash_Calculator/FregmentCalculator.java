/*
 * Runs a calculator screen that builds an arithmetic expression from key presses, shows a running
 * total, and applies configurable GST rates that either add tax to the evaluated amount or strip
 * it back out. Each key handler edits two parallel strings, the on-screen text in textView and the
 * stored expression in ans, and records in operatorPositions the index just before each operator.
 * setTotal and the GST handlers slice ans at those indices and fold the operands from left to
 * right in float arithmetic. A GST key replaces the expression with the taxed or net result and
 * fills the breakdown views, which the copy button later formats into clipboard text. init must
 * run before ClickListener and setGstButtonText, and the sound, vibration and rate settings are
 * static fields of Globle.
 */
package com.galletia.Cash_Calculator;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Calculator state lives in instance fields: the two expression strings, the operator list and the
 * view references. Settings are read from static Globle fields. A new instance therefore starts
 * with an empty expression, while rates, sound and vibration choices carry over. Each handler
 * leaves ans, the display text and operatorPositions consistent with one another before it
 * returns.
 */
public class FregmentCalculator extends BaseActivity {

    private LinearLayout calc_main_Layout;
    /**
     * LayoutDisplayTotal holds the running total. Digit and operator keys make it visible with
     * green 27dip text, and clear, equal and the GST keys hide it again with white 38dip text. It
     * is the only one of these three layouts that this code shows or hides.
     */
    private RelativeLayout LayoutDisplayTotal, layoutViewData, layoutInputData;
    /**
     * The ten gst buttons form two rows of five. The p row adds the rate in Globle.p_slot1 to
     * p_slot5 onto the evaluated expression, and the m row removes the rate in Globle.m_slot1 to
     * m_slot5 from it. setGstButtonText sets their labels, and every handler reads its slot at
     * press time.
     */
    private Button one, two, three, four, five, six, seven, eight, nine,
            zero, zero2, point, add, multiply, subtract, equal, divide, delete, copy_info, gst_setting, clear, Modul,
            gst3p, gst5p, gst12p, gst18p, gst28p, gst3m, gst5m, gst12m, gst18m, gst28m;
    /**
     * textView shows the expression as the user sees it, with 'x' and '÷' for multiply and divide.
     * Its text watcher sizes it, scrolls it and swaps the copy and settings buttons.
     * textdisplayTotal shows '=' followed by the formatted running total.
     */
    TextView textView, textdisplayTotal;
    /**
     * After a GST key, textView2 holds the signed tax amount (underlined in init) and textView3
     * holds the expression the tax was taken on. The CGST and SGST views each hold half of the
     * tax. Any accepted digit, point, delete, clear or operator key clears all four, and the copy
     * button chooses its format by whether textView2 is empty.
     */
    private TextView textView2, textView3, textViewCGST, textViewSGST;
    /**
     * ans matches the textView text character for character, except that it may store '/' and '*'
     * where the display shows '÷' and 'x'. Every handler keeps the two strings the same length. An
     * index taken from the display is therefore valid in ans, and operatorPositions relies on
     * that.
     */
    private String ans = "";
    /**
     * Each entry is the index of the character just before an operator, so the operator sits at
     * entry + 1 and the next operand starts at entry + 2. Typing 1, 2, +, 3, x, 2 records 1 and
     * then 3, in order. Delete and operator swaps pop the last entry, and clear and every
     * evaluating GST key empty the list.
     */
    ArrayList<Integer> operatorPositions = new ArrayList<>();


    /**
     * Inflates the calculator layout, binds its views, attaches every click listener and labels
     * the GST buttons. init must come first, because ClickListener and setGstButtonText call
     * methods on the buttons it looks up; with unset fields those calls would throw.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves the inflated view unattached: container only supplies layout
        // parameters, and the view is handed back to the caller.
        View view = inflater.inflate(R.layout.fregment_calculator, container, false);
        init(view);
        ClickListener();
        setGstButtonText();
        return view;
    }

    /**
     * Looks up every view from the inflated root v and sets the starting state, with the running
     * total hidden, white and 38dip. It also registers the watcher on textView. That watcher
     * reacts to every change of the text, including the setText calls made inside the handlers,
     * not only to key input.
     */
    public void init(View v) {
        layoutInputData = v.findViewById(R.id.layoutInputData);
        layoutViewData = v.findViewById(R.id.layoutViewData);
        LayoutDisplayTotal = v.findViewById(R.id.LayoutDisplayTotal);
        calc_main_Layout = v.findViewById(R.id.Calc_main_Layout);

        textView = v.findViewById(R.id.textView1);

        HorizontalScrollView hsv = v.findViewById(R.id.scrollViewTxtAppsEn);
        // Scrolls the strip that holds textView to its right end so the newest characters are in
        // view; the watcher repeats this after each change.
        hsv.fullScroll(View.FOCUS_RIGHT);

        // Keeps the input scrolled to the end and shrinks the text as it grows
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every text change, so after each key the input jumps back to its end
                // even if the user had scrolled left.
                hsv.fullScroll(View.FOCUS_RIGHT);
                int bannerad = Globle.bannerad;
                // Steps the font down as the expression grows. Under 17 characters it is 35dip; 17
                // to 18 gives 30, 19 to 20 gives 27, 21 to 23 gives 24, 24 to 25 gives 22, 26 to
                // 28 gives 20, and 29 or more gives 18. For example "123456789+12345678" has 18
                // characters and gets 30dip, and deleting back to 16 characters returns it to
                // 35dip through the final else.
                if ((textView.getText().toString().length()) >= 17 && textView.getText().toString().length() < 19) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                } else if ((textView.getText().toString().length()) >= 19 && textView.getText().toString().length() < 21) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
                } else if ((textView.getText().toString().length()) >= 21 && textView.getText().toString().length() < 24) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                } else if ((textView.getText().toString().length()) >= 24 && textView.getText().toString().length() < 26) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                } else if ((textView.getText().toString().length()) >= 26 && textView.getText().toString().length() < 29) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                } else if ((textView.getText().toString().length()) >= 29) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change, including clearing to empty, so any edit shows the copy
                // button and hides the GST settings button. The clear key restores the empty-state
                // buttons, and that works because it does so after its own setText(null).
                copy_info.setVisibility(View.VISIBLE);
                gst_setting.setVisibility(View.GONE);
                // Globle.updatecountforcounter is a static counter bumped on each change here.
                // MainActivity.chekupdate runs when the counter equals exactly 3, so further
                // changes that push it past 3 do not call it again unless other code lowers the
                // count.
                Globle.updatecountforcounter++;
                if (Globle.updatecountforcounter == 3) {
                     MainActivity.chekupdate();
                }
            }
        });

        textdisplayTotal = v.findViewById(R.id.textdisplayTotal);
        textView2 = v.findViewById(R.id.textView2);
        // ORs the underline flag into the existing paint flags, so the tax amount is underlined
        // without dropping any flag already set on the view.
        textView2.setPaintFlags(textView2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView3 = v.findViewById(R.id.textView3);
        textViewCGST = v.findViewById(R.id.textViewCGST);
        textViewSGST = v.findViewById(R.id.textViewSGST);
        clear = v.findViewById(R.id.buttonClearText);
        divide = v.findViewById(R.id.buttonDivide);
        add = v.findViewById(R.id.buttonAdd);
        subtract = v.findViewById(R.id.buttonSubtraction);
        multiply = v.findViewById(R.id.buttonMultiply);
        equal = v.findViewById(R.id.buttonEqual);
        delete = v.findViewById(R.id.buttonMinusValue);
        Modul = v.findViewById(R.id.buttonModul);
        gst_setting = v.findViewById(R.id.gst_setting);
        copy_info = v.findViewById(R.id.copy_info);

        one = v.findViewById(R.id.button1);
        two = v.findViewById(R.id.button2);
        three = v.findViewById(R.id.button3);
        four = v.findViewById(R.id.button4);
        five = v.findViewById(R.id.button5);
        six = v.findViewById(R.id.button6);
        seven = v.findViewById(R.id.button7);
        eight = v.findViewById(R.id.button8);
        nine = v.findViewById(R.id.button9);
        point = v.findViewById(R.id.buttonPoint);
        zero = v.findViewById(R.id.buttonZero);
        zero2 = v.findViewById(R.id.buttonZero2);

        gst3p = v.findViewById(R.id.gst3p);
        gst5p = v.findViewById(R.id.gst5p);
        gst12p = v.findViewById(R.id.gst12p);
        gst18p = v.findViewById(R.id.gst18p);
        gst28p = v.findViewById(R.id.gst28p);
        gst3m = v.findViewById(R.id.gst3m);
        gst5m = v.findViewById(R.id.gst5m);
        gst12m = v.findViewById(R.id.gst12m);
        gst18m = v.findViewById(R.id.gst18m);
        gst28m = v.findViewById(R.id.gst28m);

        // The total starts hidden and in its result style of white 38dip. The first digit that
        // calls setTotal, or the first operator key, switches it to the green 27dip pending style.
        LayoutDisplayTotal.setVisibility(View.GONE);
        textdisplayTotal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
        textdisplayTotal.setTextColor(Color.parseColor("#FFFFFF"));


    }

    /**
     * Labels the ten GST buttons from the current Globle slot values, each turned into text and
     * passed through Globle.getCalcRs. The first button in each row carries a "GST+" or "GST-"
     * prefix, and the other four carry just "+ " or "- ". The handlers read the slots at press
     * time, so the applied rate follows the slot even if a label has not been refreshed.
     */
    public void setGstButtonText() {
        gst3p.setText("GST+" + Globle.getCalcRs(String.valueOf(Globle.p_slot1)) + "%");
        gst5p.setText("+ " + Globle.getCalcRs(String.valueOf(Globle.p_slot2)) + "%");
        gst12p.setText("+ " + Globle.getCalcRs(String.valueOf(Globle.p_slot3)) + "%");
        gst18p.setText("+ " + Globle.getCalcRs(String.valueOf(Globle.p_slot4)) + "%");
        gst28p.setText("+ " + Globle.getCalcRs(String.valueOf(Globle.p_slot5)) + "%");
        gst3m.setText("GST-" + Globle.getCalcRs(String.valueOf(Globle.m_slot1)) + "%");
        gst5m.setText("- " + Globle.getCalcRs(String.valueOf(Globle.m_slot2)) + "%");
        gst12m.setText("- " + Globle.getCalcRs(String.valueOf(Globle.m_slot3)) + "%");
        gst18m.setText("- " + Globle.getCalcRs(String.valueOf(Globle.m_slot4)) + "%");
        gst28m.setText("- " + Globle.getCalcRs(String.valueOf(Globle.m_slot5)) + "%");
    }

    /**
     * Attaches every button handler. Keys vibrate for 30 ms when Globle.vibrstion is 1 and play
     * Globle.mpCalc when Globle.sound is 1, before doing anything else; the settings and copy
     * buttons only vibrate. All handlers edit the same fields and leave ans, textView and
     * operatorPositions in step.
     */
    public void ClickListener() {

        // Opens the GST rate dialog. Its OnSave callback re-runs setGstButtonText, so the labels
        // pick up whatever slot values are current after saving; without that call they would keep
        // the earlier text until the view is built again.
        gst_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                CustomDilogGstSetting cdgs = new CustomDilogGstSetting(getActivity(), new CustomDilogGstSetting.OnCompleteListener() {
                    @Override
                    public void OnSave() {
                        setGstButtonText();
                    }
                });
                cdgs.show();
            }
        });

        // Copies a text summary of the current calculation to the clipboard, in one of three
        // cases. An empty display puts an empty clip on the clipboard and shows a warning. A
        // pending GST breakdown (textView2 not empty) gives the tax receipt format. Anything else
        // gives the expression and its total.
        copy_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }
                String scopy;
                if (!textView.getText().toString().isEmpty()) {
                    // textView2 is filled only by a GST key and cleared by any later edit, so this
                    // branch runs only while the display still shows a GST result.
                    if (!textView2.getText().toString().isEmpty()) {
                        // Builds the receipt line by line: the pre-tax expression, then the signed
                        // tax followed by the rate label that the last GST key stored in
                        // Globle.gstcount, then a rule of equals signs. After that come the total,
                        // a blank line, the CGST and SGST lines and finally a link line.
                        scopy = textView3.getText().toString() + "\n";
                        scopy = scopy + textView2.getText().toString() + " " + Globle.gstcount;
                        scopy = scopy + "\n=============\n";
                        // The total here is the one setTotal computed from the GST result, because
                        // the GST handler calls setTotal right after replacing ans.
                        scopy = scopy + textdisplayTotal.getText().toString() + "\n\n";

                        scopy = scopy + textViewCGST.getText().toString() + "\n";
                        scopy = scopy + textViewSGST.getText().toString() + "\n";
                        scopy = scopy + "\n@ https://share.example/calc";


                        // setPrimaryClip replaces whatever the clipboard held; "Successfully
                        // Copied" is only the clip's label, and scopy is its text.
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Successfully Copied", scopy);
                        clipboard.setPrimaryClip(clip);

                        // The confirmation uses a custom inflated layout whose message is set at
                        // run time, shown as a short toast centred vertically.
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast, getActivity().findViewById(R.id.toast_layout_root));

                        TextView text = layout.findViewById(R.id.text);
                        text.setText("Successfully Copied");

                        Toast toast = new Toast(getActivity().getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();

                    } else{
                        // Plain format: the display text (with 'x' and '÷'), a rule, the total
                        // line, then the link line. The total line is whatever setTotal last
                        // wrote, which lags the display when the display ends in an operator or a
                        // point.
                        scopy = "";
                        scopy = scopy + textView.getText().toString();
                        scopy = scopy + "\n=============\n";
                        scopy = scopy + textdisplayTotal.getText().toString();
                        scopy = scopy + "\n\n@ https://share.example/calc";

                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Successfully Copied",scopy);
                        clipboard.setPrimaryClip(clip);
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast, getActivity().findViewById(R.id.toast_layout_root));
                        TextView text = layout.findViewById(R.id.text);
                        text.setText("Successfully Copied");

                        Toast toast = new Toast(getActivity().getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                    }
                } else {
                    // With nothing to copy, this still writes an empty clip, replacing the
                    // previous clipboard text, and shows the toast2 layout with the warning.
                    scopy = "";
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("First do Calculation", scopy);
                    clipboard.setPrimaryClip(clip);

                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.toast2, getActivity().findViewById(R.id.toast_layout_root));

                    TextView text = layout.findViewById(R.id.text);
                    text.setText("First do Calculation");

                    Toast toast = new Toast(getActivity().getApplicationContext());
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                }
            }
        });

        // Digit keys share one pattern. They clear the four GST views so an old breakdown is
        // neither shown nor copied, append the digit to both ans and the display, and refresh the
        // total. Starting from "12+", pressing 1 gives "12+1" and a total of 13.
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                textViewCGST.setText(null);
                textViewSGST.setText(null);
                textView2.setText(null);
                textView3.setText(null);

                // Both strings change before setTotal, which tests the display for emptiness but
                // parses ans. The order of these two lines does not matter, because the watcher
                // reads only the display.
                ans = ans + "1";
                textView.setText(textView.getText() + "1");
                // setTotal also makes the total layout visible, so the first digit typed into an
                // empty display reveals it.
                setTotal();
            }
        });

        // From "10%", pressing 2 gives "10%2", which setTotal evaluates as 10 × 2 / 100 = 0.2.
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                textViewCGST.setText(null);
                textViewSGST.setText(null);
                textView2.setText(null);
                textView3.setText(null);

                ans = ans + "2";
                textView.setText(textView.getText() + "2");
                setTotal();
            }
        });

        // From "9÷", pressing 3 makes ans "9/3" and the display "9÷3", which setTotal evaluates to
        // 3.
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                textViewCGST.setText(null);
                textViewSGST.setText(null);
                textView2.setText(null);
                textView3.setText(null);

                ans = ans + "3";
                textView.setText(textView.getText() + "3");
                setTotal();
            }
        });

        // From "1.5x", pressing 4 gives ans "1.5*4", with the single entry 2, and a total of 6.
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                textViewCGST.setText(null);
                textViewSGST.setText(null);
                textView2.setText(null);
                textView3.setText(null);

                ans = ans + "4";
                textView.setText(textView.getText() + "4");
                setTotal();
            }
        });

        // From "2-", pressing 5 gives a total of -3; negative results pass setTotal's upper limit.
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                textViewCGST.setText(null);
                textViewSGST.setText(null);
                textView2.setText(null);
                textView3.setText(null);

                ans = ans + "5";
                textView.setText(textView.getText() + "5");
                setTotal();
            }
        });

        // A digit typed after a lone zero keeps the zero: "0" then 6 gives "06", which
        // Float.parseFloat reads as 6.
        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                textViewCGST.setText(null);
                textViewSGST.setText(null);
                textView2.setText(null);
                textView3.setText(null);

                ans = ans + "6";
                textView.setText(textView.getText() + "6");
                setTotal();
            }
        });

        // From "7+", pressing 7 adds no entry to operatorPositions, which still holds only 0; only
        // operator keys add entries.
        seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }


                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                textViewCGST.setText(null);
                textViewSGST.setText(null);
                textView2.setText(null);
                textView3.setText(null);

                ans = ans + "7";
                textView.setText(textView.getText() + "7");
                setTotal();
            }
        });

        // From "100-20x", pressing 8 evaluates as (100 - 20) × 8 = 640, because evaluation runs
        // left to right without precedence.
        eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                textViewCGST.setText(null);
                textViewSGST.setText(null);
                textView2.setText(null);
                textView3.setText(null);

                ans = ans + "8";
                textView.setText(textView.getText() + "8");
                setTotal();
            }
        });

        // From "200000000x", pressing 9 gives 1.8e9, which is at least 1e9, so setTotal blanks the
        // total instead of showing it.
        nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                textViewCGST.setText(null);
                textViewSGST.setText(null);
                textView2.setText(null);
                textView3.setText(null);

                ans = ans + "9";
                textView.setText(textView.getText() + "9");
                setTotal();
            }
        });

        // Adds a decimal point to the operand being typed. It refuses the point on an empty
        // display, right after an operator or another point, or when the current operand already
        // has one. It does not call setTotal: an ans ending in '.' is skipped there anyway, and
        // the total keeps its last value.
        point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if (!textView.getText().toString().isEmpty()) {
                    String newString = textView.getText().toString();

                    // Reading the last character is safe here because the empty case was excluded
                    // just above.
                    char lastChar = newString.charAt(newString.length() - 1);
                    // Operands of the current expression; the last one must not already hold a point
                    String[] values = newString.split("[-+x÷%]");
                    // Splitting "12+3.5x4" on the operators gives "12", "3.5" and "4", so the last
                    // operand "4" may take a point, while "12+3.5" ends with "3.5" and is refused.
                    // A leading '-' sign only adds an empty first element. Each operand is written
                    // to the debug log.
                    for (int i = 0; i < values.length; i++) {
                        Log.d("aaaaaaaaaaa", values[i]);
                    }

                    if ((lastChar != '+' && lastChar != '-' && lastChar != '%' && lastChar != 'x' && lastChar != '÷')
                            && (lastChar != '.') && !(values[values.length - 1].contains("."))) {

                        // Clears the GST views just as digits do. A point right after a GST result
                        // is refused only if that result's text already contains a '.'.
                        ans = ans + ".";
                        textViewCGST.setText(null);
                        textViewSGST.setText(null);
                        textView2.setText(null);
                        textView3.setText(null);
                        textView.setText(textView.getText() + ".");

                    }
                }
            }
        });

        // From "5÷", pressing 0 gives 5 / 0 = Infinity in float. That value fails the num1 < 1e9
        // test, so setTotal blanks the total rather than throwing.
        zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                textViewCGST.setText(null);
                textViewSGST.setText(null);
                textView2.setText(null);
                textView3.setText(null);

                ans = ans + "0";
                textView.setText(textView.getText() + "0");
                setTotal();
            }
        });

        // Appends two zeros to both strings at once, so they stay equal in length; "5" becomes
        // "500". No operator entry changes, since digits never add one.
        zero2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                textViewCGST.setText(null);
                textViewSGST.setText(null);
                textView2.setText(null);
                textView3.setText(null);

                ans = ans + "00";
                textView.setText(textView.getText() + "00");
                setTotal();
            }
        });

        // Resets the calculation. Both strings, the operator list and the GST views go empty, and
        // setTotal then sees an empty display and hides and restyles the total. Globle.gstcount is
        // left as the last GST key set it.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                textViewCGST.setText(null);
                textViewSGST.setText(null);
                textView2.setText(null);
                textView3.setText(null);

                ans = "";
                textView.setText(null);
                operatorPositions.clear();
                setTotal();
                // These two calls must follow textView.setText(null). That call fires the watcher,
                // which shows copy_info and hides gst_setting, and this pair restores the
                // empty-state buttons.
                copy_info.setVisibility(View.GONE);
                gst_setting.setVisibility(View.VISIBLE);

            }
        });

        // Removes the last character from both the display and ans, keeps operatorPositions in
        // step, then refreshes the total. An empty display ignores the key.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }

                if (!textView.getText().toString().isEmpty()) {
                    // Copies every character except the last: "12+3" becomes "12+", and "7"
                    // becomes "".
                    String screen_data_chenge = textView.getText().toString();
                    String screen_data_result = "";
                    for (int i = 0; i < screen_data_chenge.length() - 1; i++) {
                        screen_data_result = screen_data_result + screen_data_chenge.charAt(i);
                    }

                    // Deleting '3' from "12+3" leaves the list alone. Deleting '+' from "12+" pops
                    // the entry 1, leaving the list empty for "12".
                    char lastChar = screen_data_chenge.charAt(screen_data_chenge.length() - 1);
                    // A removed operator was the last one added, so its entry is the last in the
                    // list. Popping it keeps one entry per operator. A '-' left alone at the start
                    // is the sign of a negative GST result and has no entry.
                    if (!screen_data_result.isEmpty() && (lastChar == '+' || lastChar == '-' || lastChar == '%' || lastChar == 'x' || lastChar == '÷')) {
                        operatorPositions.remove(operatorPositions.size() - 1);
                    }

                    textViewCGST.setText(null);
                    textViewSGST.setText(null);
                    textView2.setText(null);
                    textView3.setText(null);

                    // ans now holds the display symbols ('x', '÷') for any remaining operators.
                    // setTotal and the GST keys accept both forms.
                    ans = screen_data_result;
                    // setTotal then hides the total if the display is now empty and recomputes it
                    // if the text ends in a digit. If the text ends in an operator or point, it
                    // leaves the previous total text.
                    textView.setText(screen_data_result);
                    setTotal();
                }
            }
        });

        // Adds the first plus-slot rate to the evaluated expression and replaces the expression
        // with the gross amount. An empty display changes nothing but the label. An expression
        // ending in an operator or point shows an "Invalid" toast. A value of 1e9 or more, NaN or
        // +Infinity clears everything and shows the limit toast.
        gst3p.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                // The label is stored before any checks, and the copy handler appends it to the
                // tax line of the receipt.
                Globle.gstcount = " (+" + Globle.p_slot1 + "%)";

                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                // On an empty display the handler does nothing beyond the label, vibration and
                // sound, which also keeps charAt below from reading index -1.
                if (!textView.getText().toString().isEmpty()) {
                    if (!textView.getText().toString().isEmpty()) {
                        // Reads ans rather than the display, so operators may appear in either
                        // stored or display form; the checks below accept both forms.
                        String newString = ans;
                        char lastChar = newString.charAt(newString.length() - 1);
                        if ((lastChar != '+' && lastChar != '-' && lastChar != '%' && lastChar != '*' && lastChar != '/')
                                && (lastChar != '.') && (lastChar != '÷' && lastChar != 'x')) {
                            // Unlike setTotal, this appends the final index to the field itself;
                            // both outcome branches below clear the list afterwards.
                            operatorPositions.add(newString.length() - 1);
                            newString = newString + "=";
                            // With no operators the list holds just the final index, so num1 is
                            // the whole of ans and the loop runs zero times: "250" gives the list
                            // [2] and num1 = 250.
                            float num1 = Float.parseFloat(newString.substring(0, operatorPositions.get(0) + 1));
                            // Same left-to-right slicing as setTotal. Like setTotal, this loop
                            // takes both the stored '/' and '*' and the display '÷' and 'x' that
                            // ans holds after a delete or an operator swap.
                            for (int i = 0; i < operatorPositions.size() - 1; i++) {
                                float num2 = Float.parseFloat(newString.substring(operatorPositions.get(i) + 2, operatorPositions.get(i + 1) + 1));
                                if (newString.charAt(operatorPositions.get(i) + 1) == '+') {
                                    num1 = num1 + num2;
                                } else if (newString.charAt(operatorPositions.get(i) + 1) == '-') {
                                    num1 = num1 - num2;
                                } else if ((newString.charAt(operatorPositions.get(i) + 1) == '/') || (newString.charAt(operatorPositions.get(i) + 1) == '÷')) {
                                    num1 = num1 / num2;
                                } else if ((newString.charAt(operatorPositions.get(i) + 1) == '*') || (newString.charAt(operatorPositions.get(i) + 1) == 'x')) {
                                    num1 = num1 * num2;
                                } else if (newString.charAt(operatorPositions.get(i) + 1) == '%') {
                                    // '%' takes num2 percent of the running value: "200%15" gives
                                    // 200 × 15 / 100 = 30.
                                    num1 = (num1 * num2 / 100);
                                }
                            }
                            // The limit admits any negative value. NaN and +Infinity fail it, so
                            // "5÷0" lands in the reset branch rather than producing a tax figure.
                            if (num1 < 1000000000) {
                                // If Globle.p_slot1 holds 18, an evaluated 100 gives gst = 18 ×
                                // 100 / 100 = 18.0.
                                float gst = (Globle.p_slot1 * num1 / 100);
                                // Each half is raw float text, such as "CGST=9.0" for a tax of
                                // 18.0; the plus keys do not pass the halves through
                                // Globle.getCalcRs as the minus keys do.
                                textViewCGST.setText("CGST=" + (gst / 2));
                                textViewSGST.setText("SGST=" + (gst / 2));

                                textView2.setText("+" + gst);
                                // Captures the pre-tax expression before ans is replaced a few
                                // lines down; the copy handler puts it first in the receipt.
                                textView3.setText("" + Globle.getCalcRs(ans));

                                // For 100 at 18% this is plainText(118.0), which is "118.0". For
                                // 100000000 the sum is 118000000, whose float text "1.18E8"
                                // becomes "118000000".
                                String resultText = plainText(num1 + gst);
                                // The result is a single number, so no entries may remain; a stale
                                // entry would make the next slice cut into that number.
                                operatorPositions.clear();
                                // Sets ans and the display to the same text, keeping the two in
                                // step. The watcher fires on this setText and shows the copy
                                // button.
                                ans = Globle.getCalcRs(resultText);
                                textView.setText(ans);
                                // setTotal refreshes textdisplayTotal from the new ans, and the
                                // receipt's total line copies that value. The next three lines
                                // hide the total layout and restore its result style, overriding
                                // the green pending style that setTotal just applied.
                                setTotal();
                                textdisplayTotal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
                                LayoutDisplayTotal.setVisibility(View.GONE);
                                textdisplayTotal.setTextColor(Color.parseColor("#FFFFFF"));

                            } else {
                                // Over-limit reset: clears the GST views, both strings and the
                                // list, much as the clear key does, then shows the limit toast.
                                textViewCGST.setText(null);
                                textViewSGST.setText(null);
                                textView2.setText(null);
                                textView3.setText(null);
                                ans = "";
                                textView.setText(null);
                                operatorPositions.clear();
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast2, getActivity().findViewById(R.id.toast_layout_root));

                                TextView text = layout.findViewById(R.id.text);
                                text.setText("Can Not Calculate More Than 1 Arab");

                                Toast toast = new Toast(getActivity().getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(layout);
                                toast.show();
                            }
                        } else {
                            // Shown when ans ends in an operator or a point; ans, the display and
                            // the list are left as they were.
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast2, getActivity().findViewById(R.id.toast_layout_root));

                            TextView text = layout.findViewById(R.id.text);
                            text.setText("Invalid");

                            Toast toast = new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                        }
                    }
                }
            }
        });

        // Same flow as the first plus key, with Globle.p_slot2 used for both the stored label and
        // the rate.
        gst5p.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                Globle.gstcount = " (+" + Globle.p_slot2 + "%)";

                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if (!textView.getText().toString().isEmpty()) {
                    if (!textView.getText().toString().isEmpty()) {
                        String newString = ans;
                        char lastChar = newString.charAt(newString.length() - 1);
                        if ((lastChar != '+' && lastChar != '-' && lastChar != '%' && lastChar != '*' && lastChar != '/')
                                && (lastChar != '.') && (lastChar != '÷' && lastChar != 'x')) {
                            operatorPositions.add(newString.length() - 1);
                            newString = newString + "=";
                            float num1 = Float.parseFloat(newString.substring(0, operatorPositions.get(0) + 1));
                            for (int i = 0; i < operatorPositions.size() - 1; i++) {
                                float num2 = Float.parseFloat(newString.substring(operatorPositions.get(i) + 2, operatorPositions.get(i + 1) + 1));
                                if (newString.charAt(operatorPositions.get(i) + 1) == '+') {
                                    num1 = num1 + num2;
                                } else if (newString.charAt(operatorPositions.get(i) + 1) == '-') {
                                    num1 = num1 - num2;
                                } else if ((newString.charAt(operatorPositions.get(i) + 1) == '/') || (newString.charAt(operatorPositions.get(i) + 1) == '÷')) {
                                    num1 = num1 / num2;
                                } else if ((newString.charAt(operatorPositions.get(i) + 1) == '*') || (newString.charAt(operatorPositions.get(i) + 1) == 'x')) {
                                    num1 = num1 * num2;
                                } else if (newString.charAt(operatorPositions.get(i) + 1) == '%') {
                                    num1 = (num1 * num2 / 100);
                                }
                            }
                            if (num1 < 1000000000) {
                                // If p_slot2 holds 5, an evaluated 200 gives gst = 10.0, CGST=5.0
                                // and SGST=5.0, and the expression becomes 210.0.
                                float gst = (Globle.p_slot2 * num1 / 100);
                                textViewCGST.setText("CGST=" + (gst / 2));
                                textViewSGST.setText("SGST=" + (gst / 2));

                                textView2.setText("+" + gst);
                                textView3.setText("" + Globle.getCalcRs(ans));

                                String resultText = plainText(num1 + gst);
                                operatorPositions.clear();
                                ans = Globle.getCalcRs(resultText);
                                textView.setText(ans);
                                setTotal();
                                textdisplayTotal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
                                LayoutDisplayTotal.setVisibility(View.GONE);
                                textdisplayTotal.setTextColor(Color.parseColor("#FFFFFF"));

                            } else {
                                textViewCGST.setText(null);
                                textViewSGST.setText(null);
                                textView2.setText(null);
                                textView3.setText(null);
                                ans = "";
                                textView.setText(null);
                                operatorPositions.clear();
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast2, getActivity().findViewById(R.id.toast_layout_root));

                                TextView text = layout.findViewById(R.id.text);
                                text.setText("Can Not Calculate More Than 1 Arab");

                                Toast toast = new Toast(getActivity().getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(layout);
                                toast.show();
                            }
                        } else {
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast2, getActivity().findViewById(R.id.toast_layout_root));

                            TextView text = layout.findViewById(R.id.text);
                            text.setText("Invalid");

                            Toast toast = new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                        }
                    }
                }
            }
        });

        // Same flow as the first plus key, with Globle.p_slot3 as the rate and in the label.
        gst12p.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                Globle.gstcount = " (+" + Globle.p_slot3 + "%)";

                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if (!textView.getText().toString().isEmpty()) {
                    if (!textView.getText().toString().isEmpty()) {
                        String newString = ans;
                        char lastChar = newString.charAt(newString.length() - 1);
                        if ((lastChar != '+' && lastChar != '-' && lastChar != '%' && lastChar != '*' && lastChar != '/')
                                && (lastChar != '.') && (lastChar != '÷' && lastChar != 'x')) {
                            operatorPositions.add(newString.length() - 1);
                            newString = newString + "=";
                            float num1 = Float.parseFloat(newString.substring(0, operatorPositions.get(0) + 1));
                            for (int i = 0; i < operatorPositions.size() - 1; i++) {
                                float num2 = Float.parseFloat(newString.substring(operatorPositions.get(i) + 2, operatorPositions.get(i + 1) + 1));
                                if (newString.charAt(operatorPositions.get(i) + 1) == '+') {
                                    num1 = num1 + num2;
                                } else if (newString.charAt(operatorPositions.get(i) + 1) == '-') {
                                    num1 = num1 - num2;
                                } else if ((newString.charAt(operatorPositions.get(i) + 1) == '/') || (newString.charAt(operatorPositions.get(i) + 1) == '÷')) {
                                    num1 = num1 / num2;
                                } else if ((newString.charAt(operatorPositions.get(i) + 1) == '*') || (newString.charAt(operatorPositions.get(i) + 1) == 'x')) {
                                    num1 = num1 * num2;
                                } else if (newString.charAt(operatorPositions.get(i) + 1) == '%') {
                                    num1 = (num1 * num2 / 100);
                                }
                            }
                            if (num1 < 1000000000) {
                                // With p_slot3 at 12, an evaluated "200+50" gives num1 = 250 and
                                // gst = 30.0, with halves of 15.0 and a result of 280.0.
                                float gst = (Globle.p_slot3 * num1 / 100);
                                textViewCGST.setText("CGST=" + (gst / 2));
                                textViewSGST.setText("SGST=" + (gst / 2));

                                textView2.setText("+" + gst);
                                // textView3 keeps "200+50" (through getCalcRs) while textView
                                // becomes the taxed value.
                                textView3.setText("" + Globle.getCalcRs(ans));

                                String resultText = plainText(num1 + gst);
                                operatorPositions.clear();
                                ans = Globle.getCalcRs(resultText);
                                textView.setText(ans);
                                setTotal();
                                textdisplayTotal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
                                LayoutDisplayTotal.setVisibility(View.GONE);
                                textdisplayTotal.setTextColor(Color.parseColor("#FFFFFF"));

                            } else {
                                textViewCGST.setText(null);
                                textViewSGST.setText(null);
                                textView2.setText(null);
                                textView3.setText(null);
                                ans = "";
                                textView.setText(null);
                                operatorPositions.clear();
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast2, getActivity().findViewById(R.id.toast_layout_root));

                                TextView text = layout.findViewById(R.id.text);
                                text.setText("Can Not Calculate More Than 1 Arab");

                                Toast toast = new Toast(getActivity().getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(layout);
                                toast.show();
                            }
                        } else {
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast2, getActivity().findViewById(R.id.toast_layout_root));

                            TextView text = layout.findViewById(R.id.text);
                            text.setText("Invalid");

                            Toast toast = new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                        }
                    }
                }
            }
        });

        // Same flow as the first plus key, with Globle.p_slot4 as the rate and in the label.
        gst18p.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                Globle.gstcount = " (+" + Globle.p_slot4 + "%)";

                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if (!textView.getText().toString().isEmpty()) {
                    if (!textView.getText().toString().isEmpty()) {
                        String newString = ans;
                        char lastChar = newString.charAt(newString.length() - 1);
                        if ((lastChar != '+' && lastChar != '-' && lastChar != '%' && lastChar != '*' && lastChar != '/')
                                && (lastChar != '.') && (lastChar != '÷' && lastChar != 'x')) {
                            operatorPositions.add(newString.length() - 1);
                            newString = newString + "=";
                            float num1 = Float.parseFloat(newString.substring(0, operatorPositions.get(0) + 1));
                            for (int i = 0; i < operatorPositions.size() - 1; i++) {
                                float num2 = Float.parseFloat(newString.substring(operatorPositions.get(i) + 2, operatorPositions.get(i + 1) + 1));
                                if (newString.charAt(operatorPositions.get(i) + 1) == '+') {
                                    num1 = num1 + num2;
                                } else if (newString.charAt(operatorPositions.get(i) + 1) == '-') {
                                    num1 = num1 - num2;
                                } else if ((newString.charAt(operatorPositions.get(i) + 1) == '/') || (newString.charAt(operatorPositions.get(i) + 1) == '÷')) {
                                    num1 = num1 / num2;
                                } else if ((newString.charAt(operatorPositions.get(i) + 1) == '*') || (newString.charAt(operatorPositions.get(i) + 1) == 'x')) {
                                    num1 = num1 * num2;
                                } else if (newString.charAt(operatorPositions.get(i) + 1) == '%') {
                                    num1 = (num1 * num2 / 100);
                                }
                            }
                            if (num1 < 1000000000) {
                                // With p_slot4 at 18, an evaluated "50x2" is 100, giving gst 18.0
                                // and a result of 118.0; textView2 then reads "+18.0".
                                float gst = (Globle.p_slot4 * num1 / 100);
                                textViewCGST.setText("CGST=" + (gst / 2));
                                textViewSGST.setText("SGST=" + (gst / 2));

                                textView2.setText("+" + gst);
                                textView3.setText("" + Globle.getCalcRs(ans));

                                String resultText = plainText(num1 + gst);
                                operatorPositions.clear();
                                ans = Globle.getCalcRs(resultText);
                                textView.setText(ans);
                                setTotal();
                                textdisplayTotal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
                                LayoutDisplayTotal.setVisibility(View.GONE);
                                textdisplayTotal.setTextColor(Color.parseColor("#FFFFFF"));

                            } else {
                                textViewCGST.setText(null);
                                textViewSGST.setText(null);
                                textView2.setText(null);
                                textView3.setText(null);
                                ans = "";
                                textView.setText(null);
                                operatorPositions.clear();
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast2, getActivity().findViewById(R.id.toast_layout_root));

                                TextView text = layout.findViewById(R.id.text);
                                text.setText("Can Not Calculate More Than 1 Arab");

                                Toast toast = new Toast(getActivity().getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(layout);
                                toast.show();
                            }
                        } else {
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast2, getActivity().findViewById(R.id.toast_layout_root));

                            TextView text = layout.findViewById(R.id.text);
                            text.setText("Invalid");

                            Toast toast = new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                        }
                    }
                }
            }
        });

        // Same flow as the first plus key, with Globle.p_slot5 as the rate and in the label.
        gst28p.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                Globle.gstcount = " (+" + Globle.p_slot5 + "%)";

                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if (!textView.getText().toString().isEmpty()) {
                    if (!textView.getText().toString().isEmpty()) {
                        String newString = ans;
                        char lastChar = newString.charAt(newString.length() - 1);
                        if ((lastChar != '+' && lastChar != '-' && lastChar != '%' && lastChar != '*' && lastChar != '/')
                                && (lastChar != '.') && (lastChar != '÷' && lastChar != 'x')) {
                            operatorPositions.add(newString.length() - 1);
                            newString = newString + "=";
                            float num1 = Float.parseFloat(newString.substring(0, operatorPositions.get(0) + 1));
                            for (int i = 0; i < operatorPositions.size() - 1; i++) {
                                float num2 = Float.parseFloat(newString.substring(operatorPositions.get(i) + 2, operatorPositions.get(i + 1) + 1));
                                if (newString.charAt(operatorPositions.get(i) + 1) == '+') {
                                    num1 = num1 + num2;
                                } else if (newString.charAt(operatorPositions.get(i) + 1) == '-') {
                                    num1 = num1 - num2;
                                } else if ((newString.charAt(operatorPositions.get(i) + 1) == '/') || (newString.charAt(operatorPositions.get(i) + 1) == '÷')) {
                                    num1 = num1 / num2;
                                } else if ((newString.charAt(operatorPositions.get(i) + 1) == '*') || (newString.charAt(operatorPositions.get(i) + 1) == 'x')) {
                                    num1 = num1 * num2;
                                } else if (newString.charAt(operatorPositions.get(i) + 1) == '%') {
                                    num1 = (num1 * num2 / 100);
                                }
                            }
                            if (num1 < 1000000000) {
                                // With p_slot5 at 28 and a negative value such as "10-60" = -50,
                                // gst is -14.0 with halves of -7.0. The result of -64.0 passes the
                                // limit, and textView2 then reads "+-14.0".
                                float gst = (Globle.p_slot5 * num1 / 100);
                                textViewCGST.setText("CGST=" + (gst / 2));
                                textViewSGST.setText("SGST=" + (gst / 2));

                                textView2.setText("+" + gst);
                                textView3.setText("" + Globle.getCalcRs(ans));

                                String resultText = plainText(num1 + gst);
                                operatorPositions.clear();
                                ans = Globle.getCalcRs(resultText);
                                textView.setText(ans);
                                setTotal();
                                textdisplayTotal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
                                LayoutDisplayTotal.setVisibility(View.GONE);
                                textdisplayTotal.setTextColor(Color.parseColor("#FFFFFF"));

                            } else {
                                textViewCGST.setText(null);
                                textViewSGST.setText(null);
                                textView2.setText(null);
                                textView3.setText(null);
                                ans = "";
                                textView.setText(null);
                                operatorPositions.clear();
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast2, getActivity().findViewById(R.id.toast_layout_root));

                                TextView text = layout.findViewById(R.id.text);
                                text.setText("Can Not Calculate More Than 1 Arab");

                                Toast toast = new Toast(getActivity().getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(layout);
                                toast.show();
                            }
                        } else {
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast2, getActivity().findViewById(R.id.toast_layout_root));

                            TextView text = layout.findViewById(R.id.text);
                            text.setText("Invalid");

                            Toast toast = new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                        }
                    }
                }
            }
        });

        // Removes the first minus-slot rate from the evaluated expression, treating that value as
        // tax-inclusive: net = value × 100 / (rate + 100), and the tax is value minus net.
        // Validation, the limit and the reset branch work as they do for the plus keys.
        gst3m.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                Globle.gstcount = " (-" + Globle.m_slot1 + "%)";

                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if (!textView.getText().toString().isEmpty()) {
                    if (!textView.getText().toString().isEmpty()) {
                        String newString = ans;
                        char lastChar = newString.charAt(newString.length() - 1);
                        if ((lastChar != '+' && lastChar != '-' && lastChar != '%' && lastChar != '*' && lastChar != '/')
                                && (lastChar != '.') && (lastChar != '÷' && lastChar != 'x')) {
                            operatorPositions.add(newString.length() - 1);
                            newString = newString + "=";
                            float num1 = Float.parseFloat(newString.substring(0, operatorPositions.get(0) + 1));
                            for (int i = 0; i < operatorPositions.size() - 1; i++) {
                                float num2 = Float.parseFloat(newString.substring(operatorPositions.get(i) + 2, operatorPositions.get(i + 1) + 1));
                                if (newString.charAt(operatorPositions.get(i) + 1) == '+') {
                                    num1 = num1 + num2;
                                } else if (newString.charAt(operatorPositions.get(i) + 1) == '-') {
                                    num1 = num1 - num2;
                                } else if ((newString.charAt(operatorPositions.get(i) + 1) == '/') || (newString.charAt(operatorPositions.get(i) + 1) == '÷')) {
                                    num1 = num1 / num2;
                                } else if ((newString.charAt(operatorPositions.get(i) + 1) == '*') || (newString.charAt(operatorPositions.get(i) + 1) == 'x')) {
                                    num1 = num1 * num2;
                                } else if (newString.charAt(operatorPositions.get(i) + 1) == '%') {
                                    num1 = (num1 * num2 / 100);
                                }
                            }
                            if (num1 < 1000000000) {
                                // If m_slot1 holds 18, an evaluated 118 gives net = 11800 / 118 =
                                // 100.0 and a tax of 18.0, split into halves of 9.0.
                                float net = ((num1 * 100) / ((Globle.m_slot1 + 100)));
                                // Here both halves and the tax amount are passed through
                                // Globle.getCalcRs before they are shown.
                                textViewCGST.setText("CGST=" + Globle.getCalcRs("" + ((num1 - net) / 2)));
                                textViewSGST.setText("SGST=" + Globle.getCalcRs("" + ((num1 - net) / 2)));

                                // textView2 carries a leading '-', and the copy handler prints the
                                // rate label after it.
                                textView2.setText("-" + Globle.getCalcRs("" + (num1 - net)));
                                textView3.setText("" + Globle.getCalcRs(ans));

                                // The net amount, not the tax-inclusive value, becomes the new
                                // expression.
                                String resultText = plainText(net);
                                operatorPositions.clear();
                                ans = Globle.getCalcRs(resultText);
                                textView.setText(ans);
                                setTotal();
                                textdisplayTotal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
                                LayoutDisplayTotal.setVisibility(View.GONE);
                                textdisplayTotal.setTextColor(Color.parseColor("#FFFFFF"));

                            } else {
                                textViewCGST.setText(null);
                                textViewSGST.setText(null);
                                textView2.setText(null);
                                textView3.setText(null);
                                ans = "";
                                textView.setText(null);
                                operatorPositions.clear();
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast2, getActivity().findViewById(R.id.toast_layout_root));

                                TextView text = layout.findViewById(R.id.text);
                                text.setText("Can Not Calculate More Than 1 Arab");

                                Toast toast = new Toast(getActivity().getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(layout);
                                toast.show();
                            }
                        } else {
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast2, getActivity().findViewById(R.id.toast_layout_root));

                            TextView text = layout.findViewById(R.id.text);
                            text.setText("Invalid");

                            Toast toast = new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                        }
                    }
                }
            }
        });

        // Same flow as the first minus key, with Globle.m_slot2 as the rate and in the label.
        gst5m.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                Globle.gstcount = " (-" + Globle.m_slot2 + "%)";

                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if (!textView.getText().toString().isEmpty()) {
                    if (!textView.getText().toString().isEmpty()) {
                        String newString = ans;
                        char lastChar = newString.charAt(newString.length() - 1);
                        if ((lastChar != '+' && lastChar != '-' && lastChar != '%' && lastChar != '*' && lastChar != '/')
                                && (lastChar != '.') && (lastChar != '÷' && lastChar != 'x')) {
                            operatorPositions.add(newString.length() - 1);
                            newString = newString + "=";
                            float num1 = Float.parseFloat(newString.substring(0, operatorPositions.get(0) + 1));
                            for (int i = 0; i < operatorPositions.size() - 1; i++) {
                                float num2 = Float.parseFloat(newString.substring(operatorPositions.get(i) + 2, operatorPositions.get(i + 1) + 1));
                                if (newString.charAt(operatorPositions.get(i) + 1) == '+') {
                                    num1 = num1 + num2;
                                } else if (newString.charAt(operatorPositions.get(i) + 1) == '-') {
                                    num1 = num1 - num2;
                                } else if ((newString.charAt(operatorPositions.get(i) + 1) == '/') || (newString.charAt(operatorPositions.get(i) + 1) == '÷')) {
                                    num1 = num1 / num2;
                                } else if ((newString.charAt(operatorPositions.get(i) + 1) == '*') || (newString.charAt(operatorPositions.get(i) + 1) == 'x')) {
                                    num1 = num1 * num2;
                                } else if (newString.charAt(operatorPositions.get(i) + 1) == '%') {
                                    num1 = (num1 * num2 / 100);
                                }
                            }
                            if (num1 < 1000000000) {
                                // With m_slot2 at 5, an evaluated 210 gives net = 21000 / 105 =
                                // 200.0 and a tax of 10.0, with halves of 5.0.
                                float net = ((num1 * 100) / ((Globle.m_slot2 + 100)));
                                textViewCGST.setText("CGST=" + Globle.getCalcRs("" + ((num1 - net) / 2)));
                                textViewSGST.setText("SGST=" + Globle.getCalcRs("" + ((num1 - net) / 2)));

                                textView2.setText("-" + Globle.getCalcRs("" + (num1 - net)));
                                textView3.setText("" + Globle.getCalcRs(ans));

                                String resultText = plainText(net);
                                operatorPositions.clear();
                                ans = Globle.getCalcRs(resultText);
                                textView.setText(ans);
                                setTotal();
                                textdisplayTotal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
                                LayoutDisplayTotal.setVisibility(View.GONE);
                                textdisplayTotal.setTextColor(Color.parseColor("#FFFFFF"));

                            } else {
                                textViewCGST.setText(null);
                                textViewSGST.setText(null);
                                textView2.setText(null);
                                textView3.setText(null);
                                ans = "";
                                textView.setText(null);
                                operatorPositions.clear();
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast2, getActivity().findViewById(R.id.toast_layout_root));

                                TextView text = layout.findViewById(R.id.text);
                                text.setText("Can Not Calculate More Than 1 Arab");

                                Toast toast = new Toast(getActivity().getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(layout);
                                toast.show();
                            }
                        } else {
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast2, getActivity().findViewById(R.id.toast_layout_root));

                            TextView text = layout.findViewById(R.id.text);
                            text.setText("Invalid");

                            Toast toast = new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                        }
                    }
                }
            }
        });

        // Same flow as the first minus key, with Globle.m_slot3 as the rate, plus one extra
        // setTotal call before ans is read.
        gst12m.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                Globle.gstcount = " (-" + Globle.m_slot3 + "%)";

                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if (!textView.getText().toString().isEmpty()) {
                    if (!textView.getText().toString().isEmpty()) {
                        // Refreshes the total from the current ans first. setTotal works on a copy
                        // of the list, so the entries used below are unchanged.
                        setTotal();
                        String newString = ans;
                        char lastChar = newString.charAt(newString.length() - 1);
                        if ((lastChar != '+' && lastChar != '-' && lastChar != '%' && lastChar != '*' && lastChar != '/')
                                && (lastChar != '.') && (lastChar != '÷' && lastChar != 'x')) {
                            operatorPositions.add(newString.length() - 1);
                            newString = newString + "=";
                            float num1 = Float.parseFloat(newString.substring(0, operatorPositions.get(0) + 1));
                            for (int i = 0; i < operatorPositions.size() - 1; i++) {
                                float num2 = Float.parseFloat(newString.substring(operatorPositions.get(i) + 2, operatorPositions.get(i + 1) + 1));
                                if (newString.charAt(operatorPositions.get(i) + 1) == '+') {
                                    num1 = num1 + num2;
                                } else if (newString.charAt(operatorPositions.get(i) + 1) == '-') {
                                    num1 = num1 - num2;
                                } else if ((newString.charAt(operatorPositions.get(i) + 1) == '/') || (newString.charAt(operatorPositions.get(i) + 1) == '÷')) {
                                    num1 = num1 / num2;
                                } else if ((newString.charAt(operatorPositions.get(i) + 1) == '*') || (newString.charAt(operatorPositions.get(i) + 1) == 'x')) {
                                    num1 = num1 * num2;
                                } else if (newString.charAt(operatorPositions.get(i) + 1) == '%') {
                                    num1 = (num1 * num2 / 100);
                                }
                            }
                            if (num1 < 1000000000) {
                                // With m_slot3 at 12, an evaluated 112 gives net = 11200 / 112 =
                                // 100.0 and a tax of 12.0, with halves of 6.0.
                                float net = ((num1 * 100) / ((Globle.m_slot3 + 100)));
                                textViewCGST.setText("CGST=" + Globle.getCalcRs("" + ((num1 - net) / 2)));
                                textViewSGST.setText("SGST=" + Globle.getCalcRs("" + ((num1 - net) / 2)));

                                textView2.setText("-" + Globle.getCalcRs("" + (num1 - net)));
                                textView3.setText("" + Globle.getCalcRs(ans));

                                String resultText = plainText(net);
                                operatorPositions.clear();
                                ans = Globle.getCalcRs(resultText);
                                textView.setText(ans);
                                setTotal();
                                textdisplayTotal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
                                LayoutDisplayTotal.setVisibility(View.GONE);
                                textdisplayTotal.setTextColor(Color.parseColor("#FFFFFF"));

                            } else {
                                textViewCGST.setText(null);
                                textViewSGST.setText(null);
                                textView2.setText(null);
                                textView3.setText(null);
                                ans = "";
                                textView.setText(null);
                                operatorPositions.clear();
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast2, getActivity().findViewById(R.id.toast_layout_root));

                                TextView text = layout.findViewById(R.id.text);
                                text.setText("Can Not Calculate More Than 1 Arab");

                                Toast toast = new Toast(getActivity().getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(layout);
                                toast.show();
                            }
                        } else {
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast2, getActivity().findViewById(R.id.toast_layout_root));

                            TextView text = layout.findViewById(R.id.text);
                            text.setText("Invalid");

                            Toast toast = new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                        }
                    }
                }
            }
        });

        // Same flow as the first minus key, with Globle.m_slot4 as the rate and in the label.
        gst18m.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                Globle.gstcount = " (-" + Globle.m_slot4 + "%)";

                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if (!textView.getText().toString().isEmpty()) {
                    if (!textView.getText().toString().isEmpty()) {
                        String newString = ans;
                        char lastChar = newString.charAt(newString.length() - 1);
                        if ((lastChar != '+' && lastChar != '-' && lastChar != '%' && lastChar != '*' && lastChar != '/')
                                && (lastChar != '.') && (lastChar != '÷' && lastChar != 'x')) {
                            operatorPositions.add(newString.length() - 1);
                            newString = newString + "=";
                            float num1 = Float.parseFloat(newString.substring(0, operatorPositions.get(0) + 1));
                            for (int i = 0; i < operatorPositions.size() - 1; i++) {
                                float num2 = Float.parseFloat(newString.substring(operatorPositions.get(i) + 2, operatorPositions.get(i + 1) + 1));
                                if (newString.charAt(operatorPositions.get(i) + 1) == '+') {
                                    num1 = num1 + num2;
                                } else if (newString.charAt(operatorPositions.get(i) + 1) == '-') {
                                    num1 = num1 - num2;
                                } else if ((newString.charAt(operatorPositions.get(i) + 1) == '/') || (newString.charAt(operatorPositions.get(i) + 1) == '÷')) {
                                    num1 = num1 / num2;
                                } else if ((newString.charAt(operatorPositions.get(i) + 1) == '*') || (newString.charAt(operatorPositions.get(i) + 1) == 'x')) {
                                    num1 = num1 * num2;
                                } else if (newString.charAt(operatorPositions.get(i) + 1) == '%') {
                                    num1 = (num1 * num2 / 100);
                                }
                            }
                            if (num1 < 1000000000) {
                                // With m_slot4 at 0, net equals the value up to float rounding,
                                // and the tax and both halves come out as zero.
                                float net = ((num1 * 100) / ((Globle.m_slot4 + 100)));
                                textViewCGST.setText("CGST=" + Globle.getCalcRs("" + ((num1 - net) / 2)));
                                textViewSGST.setText("SGST=" + Globle.getCalcRs("" + ((num1 - net) / 2)));

                                textView2.setText("-" + Globle.getCalcRs("" + (num1 - net)));
                                textView3.setText("" + Globle.getCalcRs(ans));

                                String resultText = plainText(net);
                                operatorPositions.clear();
                                ans = Globle.getCalcRs(resultText);
                                textView.setText(ans);
                                setTotal();
                                textdisplayTotal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
                                LayoutDisplayTotal.setVisibility(View.GONE);
                                textdisplayTotal.setTextColor(Color.parseColor("#FFFFFF"));

                            } else {
                                textViewCGST.setText(null);
                                textViewSGST.setText(null);
                                textView2.setText(null);
                                textView3.setText(null);
                                ans = "";
                                textView.setText(null);
                                operatorPositions.clear();
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast2, getActivity().findViewById(R.id.toast_layout_root));

                                TextView text = layout.findViewById(R.id.text);
                                text.setText("Can Not Calculate More Than 1 Arab");

                                Toast toast = new Toast(getActivity().getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(layout);
                                toast.show();
                            }
                        } else {
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast2, getActivity().findViewById(R.id.toast_layout_root));

                            TextView text = layout.findViewById(R.id.text);
                            text.setText("Invalid");

                            Toast toast = new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                        }
                    }
                }
            }
        });

        // Same flow as the first minus key, with Globle.m_slot5 as the rate and in the label.
        gst28m.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                Globle.gstcount = " (-" + Globle.m_slot5 + "%)";

                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if (!textView.getText().toString().isEmpty()) {
                    if (!textView.getText().toString().isEmpty()) {
                        String newString = ans;
                        char lastChar = newString.charAt(newString.length() - 1);
                        if ((lastChar != '+' && lastChar != '-' && lastChar != '%' && lastChar != '*' && lastChar != '/')
                                && (lastChar != '.') && (lastChar != '÷' && lastChar != 'x')) {
                            operatorPositions.add(newString.length() - 1);
                            newString = newString + "=";
                            float num1 = Float.parseFloat(newString.substring(0, operatorPositions.get(0) + 1));
                            for (int i = 0; i < operatorPositions.size() - 1; i++) {
                                float num2 = Float.parseFloat(newString.substring(operatorPositions.get(i) + 2, operatorPositions.get(i + 1) + 1));
                                if (newString.charAt(operatorPositions.get(i) + 1) == '+') {
                                    num1 = num1 + num2;
                                } else if (newString.charAt(operatorPositions.get(i) + 1) == '-') {
                                    num1 = num1 - num2;
                                } else if ((newString.charAt(operatorPositions.get(i) + 1) == '/') || (newString.charAt(operatorPositions.get(i) + 1) == '÷')) {
                                    num1 = num1 / num2;
                                } else if ((newString.charAt(operatorPositions.get(i) + 1) == '*') || (newString.charAt(operatorPositions.get(i) + 1) == 'x')) {
                                    num1 = num1 * num2;
                                } else if (newString.charAt(operatorPositions.get(i) + 1) == '%') {
                                    num1 = (num1 * num2 / 100);
                                }
                            }
                            if (num1 < 1000000000) {
                                // With m_slot5 at 28, an evaluated 128 gives net = 12800 / 128 =
                                // 100.0 and a tax of 28.0, with halves of 14.0.
                                float net = ((num1 * 100) / ((Globle.m_slot5 + 100)));
                                textViewCGST.setText("CGST=" + Globle.getCalcRs("" + ((num1 - net) / 2)));
                                textViewSGST.setText("SGST=" + Globle.getCalcRs("" + ((num1 - net) / 2)));

                                textView2.setText("-" + Globle.getCalcRs("" + (num1 - net)));
                                textView3.setText("" + Globle.getCalcRs(ans));

                                String resultText = plainText(net);
                                operatorPositions.clear();
                                ans = Globle.getCalcRs(resultText);
                                textView.setText(ans);
                                setTotal();
                                textdisplayTotal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
                                LayoutDisplayTotal.setVisibility(View.GONE);
                                textdisplayTotal.setTextColor(Color.parseColor("#FFFFFF"));

                            } else {
                                textViewCGST.setText(null);
                                textViewSGST.setText(null);
                                textView2.setText(null);
                                textView3.setText(null);
                                ans = "";
                                textView.setText(null);
                                operatorPositions.clear();
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast2, getActivity().findViewById(R.id.toast_layout_root));

                                TextView text = layout.findViewById(R.id.text);
                                text.setText("Can Not Calculate More Than 1 Arab");

                                Toast toast = new Toast(getActivity().getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(layout);
                                toast.show();
                            }
                        } else {
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.toast2, getActivity().findViewById(R.id.toast_layout_root));

                            TextView text = layout.findViewById(R.id.text);
                            text.setText("Invalid");

                            Toast toast = new Toast(getActivity().getApplicationContext());
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                        }
                    }
                }
            }
        });

        // Appends '/' to ans and '÷' to the display. An empty display, or one holding only the
        // sign of a negative GST result, ignores it, so an expression never starts with an operator.
        divide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                // Operator keys ignore an empty display. Otherwise the total is switched to its
                // visible pending style at once, even if the press is then refused because the
                // text ends in '.'.
                if (!textView.getText().toString().isEmpty()) {
                    LayoutDisplayTotal.setVisibility(View.VISIBLE);
                    textdisplayTotal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
                    textdisplayTotal.setTextColor(Color.parseColor("#21FF00"));

                    String newString = textView.getText().toString();
                    char lastChar = newString.charAt(newString.length() - 1);
                    // Normal case: the text ends in a digit, so that digit's index is recorded,
                    // '/' goes into ans and '÷' goes on screen. From "12", the list gains 1, ans
                    // becomes "12/" and the display becomes "12÷".
                    if ((lastChar != '+' && lastChar != '-' && lastChar != '%' && lastChar != 'x' && lastChar != '÷' && lastChar != '.')) {

                        textViewCGST.setText(null);
                        textViewSGST.setText(null);
                        textView2.setText(null);
                        textView3.setText(null);

                        operatorPositions.add(newString.length() - 1);
                        ans = ans + "/";
                        textView.setText(textView.getText() + "÷");
                    } else if (newString.length() > 1 && (lastChar == '+' || lastChar == '-' || lastChar == '%' || lastChar == 'x' || lastChar == '÷')) {

                        // Replace the trailing operator with the new one
                        String screen_data_chenge = newString;
                        String screen_data_result = "";
                        // Drops the trailing operator, so "12+" becomes "12".
                        for (int i = 0; i < screen_data_chenge.length() - 1; i++) {
                            screen_data_result = screen_data_result + screen_data_chenge.charAt(i);
                        }
                        if (lastChar == '+' || lastChar == '-' || lastChar == '%' || lastChar == 'x' || lastChar == '÷') {
                            // Pops the entry for the operator just dropped, keeping one entry per
                            // remaining operator.
                            operatorPositions.remove(operatorPositions.size() - 1);
                        }
                        textViewCGST.setText(null);
                        textViewSGST.setText(null);
                        textView2.setText(null);
                        textView3.setText(null);

                        // From "12+", this gives ans "12/" and display "12÷", with the popped
                        // entry 1 pushed back as 1.
                        ans = screen_data_result;
                        textView.setText(screen_data_result);
                        String shownText = textView.getText().toString();
                        // The new entry equals the popped one, since the stripped text ends at the
                        // same digit.
                        operatorPositions.add(shownText.length() - 1);
                        ans = ans + "/";
                        textView.setText(textView.getText() + "÷");
                    }
                }
            }
        });

        // Appends '+' to both strings, or swaps a trailing operator for it, following the same
        // rules as the divide key.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if (!textView.getText().toString().isEmpty()) {
                    LayoutDisplayTotal.setVisibility(View.VISIBLE);
                    textdisplayTotal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
                    textdisplayTotal.setTextColor(Color.parseColor("#21FF00"));
                    String newString = textView.getText().toString();
                    char lastChar = newString.charAt(newString.length() - 1);
                    if ((lastChar != '+' && lastChar != '-' && lastChar != '%' && lastChar != 'x' && lastChar != '÷' && lastChar != '.')) {

                        textViewCGST.setText(null);
                        textViewSGST.setText(null);
                        textView2.setText(null);
                        textView3.setText(null);

                        // From "7", the list gains 0 and both strings become "7+".
                        operatorPositions.add(newString.length() - 1);
                        ans = ans + "+";
                        textView.setText(textView.getText() + "+");
                    } else if (newString.length() > 1 && (lastChar == '+' || lastChar == '-' || lastChar == '%' || lastChar == 'x' || lastChar == '÷')) {
                        String screen_data_chenge = newString;
                        String screen_data_result = "";
                        for (int i = 0; i < screen_data_chenge.length() - 1; i++) {
                            screen_data_result = screen_data_result + screen_data_chenge.charAt(i);
                        }
                        if (lastChar == '+' || lastChar == '-' || lastChar == '%' || lastChar == 'x' || lastChar == '÷') {
                            operatorPositions.remove(operatorPositions.size() - 1);
                        }
                        textViewCGST.setText(null);
                        textViewSGST.setText(null);
                        textView2.setText(null);
                        textView3.setText(null);

                        ans = screen_data_result;
                        textView.setText(screen_data_result);
                        String shownText = textView.getText().toString();
                        operatorPositions.add(shownText.length() - 1);
                        ans = ans + "+";
                        textView.setText(textView.getText() + "+");
                    }
                }
            }
        });

        // Appends '-' to both strings, or swaps a trailing operator for it. A display holding just
        // "-" has length 1 and falls through both branches, so no second sign is stacked on it.
        subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if (!textView.getText().toString().isEmpty()) {
                    LayoutDisplayTotal.setVisibility(View.VISIBLE);
                    textdisplayTotal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
                    textdisplayTotal.setTextColor(Color.parseColor("#21FF00"));
                    String newString = textView.getText().toString();
                    char lastChar = newString.charAt(newString.length() - 1);
                    if ((lastChar != '+' && lastChar != '-' && lastChar != '%' && lastChar != 'x' && lastChar != '÷' && lastChar != '.')) {

                        textViewCGST.setText(null);
                        textViewSGST.setText(null);
                        textView2.setText(null);
                        textView3.setText(null);

                        // From a negative value such as "-5", the list gains 1 and the text
                        // becomes "-5-". The evaluators later read the leading sign as part of the
                        // first operand, so "-5-2" gives -7.
                        operatorPositions.add(newString.length() - 1);
                        ans = ans + "-";
                        textView.setText(textView.getText() + "-");

                    } else if (newString.length() > 1 && (lastChar == '+' || lastChar == '-' || lastChar == '%' || lastChar == 'x' || lastChar == '÷')) {

                        String screen_data_chenge = newString;
                        String screen_data_result = "";
                        for (int i = 0; i < screen_data_chenge.length() - 1; i++) {
                            screen_data_result = screen_data_result + screen_data_chenge.charAt(i);
                        }
                        if (lastChar == '+' || lastChar == '-' || lastChar == '%' || lastChar == 'x' || lastChar == '÷') {
                            operatorPositions.remove(operatorPositions.size() - 1);
                        }
                        textViewCGST.setText(null);
                        textViewSGST.setText(null);
                        textView2.setText(null);
                        textView3.setText(null);

                        ans = screen_data_result;
                        textView.setText(screen_data_result);
                        String shownText = textView.getText().toString();
                        operatorPositions.add(shownText.length() - 1);
                        ans = ans + "-";
                        textView.setText(textView.getText() + "-");

                    }
                }
            }

        });

        // Appends '*' to ans and 'x' to the display, or swaps a trailing operator for them,
        // following the same rules as the divide key.
        multiply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if (!textView.getText().toString().isEmpty()) {
                    LayoutDisplayTotal.setVisibility(View.VISIBLE);
                    textdisplayTotal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
                    textdisplayTotal.setTextColor(Color.parseColor("#21FF00"));
                    String newString = textView.getText().toString();
                    char lastChar = newString.charAt(newString.length() - 1);
                    if ((lastChar != '+' && lastChar != '-' && lastChar != '%' && lastChar != 'x' && lastChar != '÷' && lastChar != '.')) {

                        textViewCGST.setText(null);
                        textViewSGST.setText(null);
                        textView2.setText(null);
                        textView3.setText(null);

                        operatorPositions.add(newString.length() - 1);
                        // From "3", the list gains 0, ans becomes "3*" and the display becomes
                        // "3x". Both symbols are one character long, so indices stay aligned.
                        ans = ans + "*";
                        textView.setText(textView.getText() + "x");
                    } else if (newString.length() > 1 && (lastChar == '+' || lastChar == '-' || lastChar == '%' || lastChar == 'x' || lastChar == '÷')) {

                        String screen_data_chenge = newString;
                        String screen_data_result = "";
                        for (int i = 0; i < screen_data_chenge.length() - 1; i++) {
                            screen_data_result = screen_data_result + screen_data_chenge.charAt(i);
                        }
                        if (lastChar == '+' || lastChar == '-' || lastChar == '%' || lastChar == 'x' || lastChar == '÷') {
                            operatorPositions.remove(operatorPositions.size() - 1);
                        }
                        textViewCGST.setText(null);
                        textViewSGST.setText(null);
                        textView2.setText(null);
                        textView3.setText(null);

                        ans = screen_data_result;
                        textView.setText(screen_data_result);
                        String shownText = textView.getText().toString();
                        operatorPositions.add(shownText.length() - 1);
                        ans = ans + "*";
                        textView.setText(textView.getText() + "x");
                    }
                }
            }
        });

        // Appends '%' to both strings, or swaps a trailing operator for it. The evaluators treat
        // it as a percentage of the running value, not a remainder, so "50%20" evaluates to 10.
        Modul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if (!textView.getText().toString().isEmpty()) {
                    LayoutDisplayTotal.setVisibility(View.VISIBLE);
                    textdisplayTotal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
                    textdisplayTotal.setTextColor(Color.parseColor("#21FF00"));
                    String newString = textView.getText().toString();
                    char lastChar = newString.charAt(newString.length() - 1);
                    if ((lastChar != '+' && lastChar != '-' && lastChar != '%' && lastChar != 'x' && lastChar != '÷' && lastChar != '.')) {

                        textViewCGST.setText(null);
                        textViewSGST.setText(null);
                        textView2.setText(null);
                        textView3.setText(null);

                        operatorPositions.add(newString.length() - 1);
                        ans = ans + "%";
                        textView.setText(textView.getText() + "%");
                    } else if (newString.length() > 1 && (lastChar == '+' || lastChar == '-' || lastChar == '%' || lastChar == 'x' || lastChar == '÷')) {

                        String screen_data_chenge = newString;
                        String screen_data_result = "";
                        for (int i = 0; i < screen_data_chenge.length() - 1; i++) {
                            screen_data_result = screen_data_result + screen_data_chenge.charAt(i);
                        }
                        if (lastChar == '+' || lastChar == '-' || lastChar == '%' || lastChar == 'x' || lastChar == '÷') {
                            operatorPositions.remove(operatorPositions.size() - 1);
                        }
                        textViewCGST.setText(null);
                        textViewSGST.setText(null);
                        textView2.setText(null);
                        textView3.setText(null);

                        ans = screen_data_result;
                        textView.setText(screen_data_result);
                        String shownText = textView.getText().toString();
                        operatorPositions.add(shownText.length() - 1);
                        ans = ans + "%";
                        textView.setText(textView.getText() + "%");
                    }
                }
            }
        });

        // Evaluates nothing, because the total is already current from setTotal. On a non-empty
        // display it hides the total layout, switches the total to its white 38dip result style
        // and plays a 250 ms fade-and-grow. ans, the display and the list are untouched, so typing
        // continues the same expression.
        equal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Globle.vibrstion == 1) {
                    Globle.vibe.vibrate(30);
                }

                if (Globle.sound == 1) {
                    Globle.mpCalc.start();
                }
                if (!textView.getText().toString().isEmpty()) {
                    LayoutDisplayTotal.setVisibility(View.GONE);
                    textdisplayTotal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
                    textdisplayTotal.setTextColor(Color.parseColor("#FFFFFF"));
                    // Alpha and scale are first set to the start values of 10% opacity and half
                    // size, so each press animates from the same point up to full size.
                    textdisplayTotal.setAlpha(.1f);
                    textdisplayTotal.setScaleX(.5f);
                    textdisplayTotal.setScaleY(.5f);

                    textdisplayTotal.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(250).start();
                }
            }
        });
    }

    /**
     * A GST result as display text. Float's text turns to an exponent from ten million on
     * ("1.18E7"), which the display must not show, so such text becomes plain digits ("11800000");
     * any other keeps Float's text ("118.0", "-Infinity").
     */
    private static String plainText(float value) {
        // Float's text for very small values also carries an exponent, so 1.0E-5 becomes
        // "0.000010". Text without 'E' is returned as it is, and that includes "Infinity" and
        // "NaN", which BigDecimal cannot parse.
        String text = value + "";
        if (text.contains("E")) {
            text = new BigDecimal(text).toPlainString();
        }
        return text;
    }

    /**
     * Recomputes the running total in textdisplayTotal from ans. An empty display hides and
     * restyles the total. A display ending in an operator or point keeps the total visible but
     * leaves its text as it was. Otherwise the expression is folded in float, then formatted, or
     * blanked at 1e9 or more.
     */
    private void setTotal() {
        if (!textView.getText().toString().isEmpty()) {
            LayoutDisplayTotal.setVisibility(View.VISIBLE);
            textdisplayTotal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
            textdisplayTotal.setTextColor(Color.parseColor("#21FF00"));
            String newString = ans;
            // Safe to read because the display, which is the same length as ans, was checked
            // non-empty above.
            char lastChar = newString.charAt(newString.length() - 1);
            if ((lastChar != '+' && lastChar != '-' && lastChar != '%' && lastChar != '*' && lastChar != '/') && (lastChar != '.') && (lastChar != '÷' && lastChar != 'x')) {
                // Work on a copy so the running total leaves the stored operator positions untouched
                ArrayList<Integer> operatorPositions = new ArrayList<Integer>();
                operatorPositions.addAll(this.operatorPositions);
                // Adds the index of the last character as a closing entry, so the loop's final
                // slice ends at the end of ans.
                operatorPositions.add(newString.length() - 1);
                newString = newString + "=";
                // The first operand runs from index 0 up to and including the first entry; a
                // leading '-' sign is parsed as part of it.
                float num1 = Float.parseFloat(newString.substring(0, operatorPositions.get(0) + 1));
                for (int i = 0; i < operatorPositions.size() - 1; i++) {
                    // Trace for display "12+3x2" (ans "12+3*2", entries 1 and 3, closing entry 5):
                    // num1 = 12. At i = 0 the slice is "3" and the '+' at index 2 gives 15. At i =
                    // 1 the slice is "2" and the '*' at index 4 gives 30. There is no precedence,
                    // so the result is 30, not 18.
                    float num2 = Float.parseFloat(newString.substring(operatorPositions.get(i) + 2, operatorPositions.get(i + 1) + 1));
                    if (newString.charAt(operatorPositions.get(i) + 1) == '+') {
                        num1 = num1 + num2;
                    } else if (newString.charAt(operatorPositions.get(i) + 1) == '-') {
                        num1 = num1 - num2;
                    } else if ((newString.charAt(operatorPositions.get(i) + 1) == '/') || (newString.charAt(operatorPositions.get(i) + 1) == '÷')) {
                        num1 = num1 / num2;
                    } else if ((newString.charAt(operatorPositions.get(i) + 1) == '*') || (newString.charAt(operatorPositions.get(i) + 1) == 'x')) {
                        num1 = num1 * num2;
                    } else if (newString.charAt(operatorPositions.get(i) + 1) == '%') {
                        num1 = (num1 * num2 / 100);
                    }
                }
                // The limit also blanks NaN and +Infinity, as for "0÷0" or "5÷0", because a
                // comparison with NaN is false; negative totals pass.
                if (num1 < 1000000000) {
                    // Clears only the local copy; the field keeps its entries.
                    operatorPositions.clear();

                    // Formats num1 with the Indian English currency rules, then passes the text
                    // through Globle.getRs and Globle.removeRsSymbol before prefixing '='. The
                    // float is widened to double for formatting, so any float rounding already
                    // applied carries into the digits.
                    Locale locale = new Locale("en", "IN");
                    NumberFormat fmt = NumberFormat.getCurrencyInstance(locale);
                    String rs = fmt.format(num1);
                    textdisplayTotal.setText("=" + Globle.removeRsSymbol(Globle.getRs(rs)));

                } else {
                    // At or over the limit, or for NaN, the total text goes blank while the layout
                    // stays visible in the pending style.
                    textdisplayTotal.setText(null);
                }
            }
        } else {
            // Empty display: returns the total to the hidden, white, 38dip state that init set.
            LayoutDisplayTotal.setVisibility(View.GONE);
            textdisplayTotal.setText(null);
            textdisplayTotal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
            textdisplayTotal.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Set by the first back press and reset by a timer 2 seconds later; a second press while it is
     * true exits through MainActivity.onbackpress.
     */
    private boolean doubleBackToExitPressedOnce;
    @Override
    public boolean onBackPressed() {
        // Back presses are handled only when Globle.CurrentTab is 0; on any other tab the method
        // does nothing and returns true.
        if (Globle.CurrentTab == 0) {
            Log.d("aaaaaaaaaaaa","onBackPressed");
            // When MainActivity.mSubscribedToDelaroy is false, each press opens the
            // CustomDailogExit dialog and the double-press logic is skipped.
            if (!MainActivity.mSubscribedToDelaroy) {
                CustomDailogExit cde = new CustomDailogExit(MainActivity.instance);
                cde.show(getFragmentManager(), "");
            } else {
                // Second press within the window hands the exit to MainActivity.onbackpress and
                // returns false, the only path in this method that does so.
                if (doubleBackToExitPressedOnce) {
                    MainActivity.onbackpress();
                    return false;
                }
                // First press arms the flag and shows a toast asking the user to press again.
                this.doubleBackToExitPressedOnce = true;
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.toast,
                        requireActivity().findViewById(R.id.toast_layout_root));

                TextView text = layout.findViewById(R.id.text);
                text.setText("Press Back Again to Exit.");

                Toast toast = new Toast(requireActivity().getApplicationContext());
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
                // Disarms the flag after 2000 ms, so two presses further apart each count as a
                // first press.
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                doubleBackToExitPressedOnce = false;
                            }
                        }, 2000);
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Ignores the request code, result code and data, and only writes a debug log entry.
        Log.d("aaaaaaa", "CalculatorActivity");
    }

    @Override
    public void ScreenLoad() {
        // Only writes a debug log entry; no view or calculator state changes.
        Log.d("aaaaaaaa", "ScreenLoad");
    }
}
