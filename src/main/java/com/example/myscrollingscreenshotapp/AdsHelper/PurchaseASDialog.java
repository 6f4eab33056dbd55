/*
 * Shows a full-screen purchase offer with a close button, an animated purchase button and a
 * don't-show checkbox. The checkbox starts as the inverse of the stored
 * AS_SHOULD_SHOW_PURCHASE_DIALOG_BOX flag, and each dismissal writes its state back inverted, so
 * the preference and the box always hold opposite values. The purchase button closes the dialog
 * and passes control to MainActivity when that is the host.
 */
package com.example.myscrollingscreenshotapp.AdsHelper;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.example.myscrollingscreenshotapp.AdsPlugin.AppASConfig;
import com.example.myscrollingscreenshotapp.AdsPlugin.DataASSavingPrefs;
import com.example.myscrollingscreenshotapp.MainActivity;
import com.example.myscrollingscreenshotapp.R;

public class PurchaseASDialog extends DialogFragment {

    /**
     * Assigned in onCreateView and read in onDismiss, so it carries the user's choice from one to
     * the other.
     */
    CheckBox cbDontShowAS ;

    public static PurchaseASDialog newInstance() {
        return new PurchaseASDialog();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {
            // super.onStart has already shown the dialog, so sizing the window here makes it fill
            // the screen, replacing the wrap-content height chosen in onCreateDialog.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = inflater.inflate(R.layout.purchase_as_dialog, container, false);
        ImageView btnClose = rootView.findViewById(R.id.closeButton);
        cbDontShowAS = rootView.findViewById(R.id.cbDontShow);
        Button btnPurchase = rootView.findViewById(R.id.purchaseButton);
        DataASSavingPrefs pref = new DataASSavingPrefs();
        // A checked box means don't show: for example, a stored true gives an unchecked box.
        boolean prference = pref.getBooleanPrefValueAS(getContext(), AppASConfig.AS_SHOULD_SHOW_PURCHASE_DIALOG_BOX);
        cbDontShowAS.setChecked(!prference);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.purchase_as_button_animation);
        btnPurchase.startAnimation(animation);
        btnPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Any host other than MainActivity just sees the dialog close.
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).showPurchaseASDialog();
            }
        });
        return rootView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        DataASSavingPrefs pref = new DataASSavingPrefs();
        // Turns the box back into a should-show flag, so a checked box stores false.
        pref.setBooleanPrefValueAS(getContext(), AppASConfig.AS_SHOULD_SHOW_PURCHASE_DIALOG_BOX, !cbDontShowAS.isChecked());
    }

}
