package com.zenveza.smartcontrolor.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Android build: aapt's R and resources APK reach the app as Robolectric loads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

    @Test
    public void splashLayoutInflatesThroughGeneratedR() {
        ViewGroup root = (ViewGroup) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_app_start, null);
        assertNotNull(root.findViewById(R.id.ll_icon));
        TextView name = (TextView) root.getChildAt(1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), name.getText().toString());
        assertEquals("亚都", name.getText().toString());
    }
}
