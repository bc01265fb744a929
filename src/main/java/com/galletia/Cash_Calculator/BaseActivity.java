/*
 * Fragment base that tracks the soft keyboard by comparing the root view's height with the height
 * of the R.id.rootLayout view on every global layout pass. A difference of 680 or less counts as
 * hidden and a larger one as shown. Each outcome sets Globle.keyboardHidden (1 hidden, 0 shown),
 * calls the onHideKeyboard or onShowKeyboard hook that subclasses override, and sends a local
 * broadcast. Nothing checks for a change, so all three repeat on every layout pass. Subclasses
 * call attachKeyboardListeners, and onDestroyView detaches the listener.
 */
package com.galletia.Cash_Calculator;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BaseActivity extends Fragment {
    private ViewGroup rootLayout;
    View view;
    private final ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
            int statusBarHeight=requireActivity().getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
            LocalBroadcastManager broadcastManager=LocalBroadcastManager.getInstance(getActivity());
            if (heightDiff <= 680) {
                onHideKeyboard();
                Globle.keyboardHidden=1;
                broadcastManager.sendBroadcast(new Intent("KeyboardWillHide"));
            } else {
                // Example: a root of 2000 and a layout of 1100 give 900, above 680; with a content
                // view top of 60 the keyboard height sent is 840.
                int keyboardHeight = heightDiff-statusBarHeight;
                onShowKeyboard(keyboardHeight);
                Globle.keyboardHidden=0;
                Intent intent = new Intent("KeyboardWillShow");
                intent.putExtra("KeyboardHeight", keyboardHeight);
                broadcastManager.sendBroadcast(intent);
            }
        }
    };

    private boolean keyboardListenersAttached = false;

    public void ScreenLoad(){

    }
    public void resetList(){

    }
    public void hideKeyboard(){

    }
    protected void onShowKeyboard(int keyboardHeight) {}
    protected void onHideKeyboard() {}

    /**
     * The listener is added once per view, but the view field is replaced on every call. The
     * layout must contain R.id.rootLayout, or the next line fails on null.
     */
    protected void attachKeyboardListeners(View view) {
        this.view=view;
        if (keyboardListenersAttached) {
            return;
        }
        rootLayout = view.findViewById(R.id.rootLayout);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        keyboardListenersAttached = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (keyboardListenersAttached) {
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
            // Resetting the flag lets the next attach register on the new view.
            keyboardListenersAttached = false;
        }
    }

    public boolean onBackPressed() {
        return false;
    }
}
