/*
 * Holds one native ad row for the list adapter: the constructor finds the template view and gives
 * it a light grey main background, and setNativeAd hands an ad to that template.
 */
package com.example.myscrollingscreenshotapp.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myscrollingscreenshotapp.R;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdTemplateViewHolder extends RecyclerView.ViewHolder {
    TemplateView templateView;

    public AdTemplateViewHolder(View itemView) {
        super(itemView);
        templateView = itemView.findViewById(R.id.ad_template_sm);
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(Color.parseColor("#e6e6e6"))).build();
        templateView.setStyles(styles);

    }

    public void setNativeAd(NativeAd nativeAd) {
        // Skips binding when the layout has no template view or no ad is given, so the template
        // keeps whatever it showed before.
        if (templateView != null && nativeAd != null) {
            templateView.setNativeAd(nativeAd);
        }
    }
}
