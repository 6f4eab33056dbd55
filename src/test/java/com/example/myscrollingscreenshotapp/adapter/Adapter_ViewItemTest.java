/*
 * Checks how the image adapter mixes native ads into a list of image paths. With no ads, MixData
 * leaves seven paths as seven items. With one ad present, it adds an ad slot after every three
 * images.
 */
package com.example.myscrollingscreenshotapp.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.android.gms.ads.nativead.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Adapter_ViewItemTest {

    @Test
    public void mixDataPutsAnAdBeforeEveryThirdImageOnlyWhenThereAreAds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> paths = new ArrayList<>(Arrays.asList("p0", "p1", "p2", "p3", "p4", "p5", "p6"));
        Adapter_ViewItem adapter = new Adapter_ViewItem(activity, paths);
        adapter.setData(paths);
        adapter.MixData();
        assertEquals(7, adapter.getItemCount());

        ArrayList<NativeAd> ads = new ArrayList<>();
        // A bare ad whose one override returns null media content; the test needs only a non-empty
        // ad list.
        ads.add(new NativeAd() {
            @Override
            public MediaContent getMediaContent() {
                return null;
            }
        });
        adapter.setAds(ads);
        adapter.MixData();

        // Seven images plus two ad slots give nine items.
        assertEquals(9, adapter.getItemCount());
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.append(adapter.getItemViewType(i));
        }
        // Type 1 is an image and 0 an ad: p0 to p2, an ad, p3 to p5, an ad, then p6. The single ad
        // in the list still fills both slots.
        assertEquals("111011101", types.toString());
    }
}
