package org.alrevo.camerabench;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resource pipeline (aapt, R, Robolectric's resources) gives the main layout its views. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void mainLayoutInflatesWithItsViews() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_main, null);
        assertTrue(root.findViewById(R.id.preview0) instanceof TextureView);
        assertTrue(root.findViewById(R.id.btnRefresh) instanceof Button);
        assertNotNull(root.findViewById(R.id.tvDeviceInfo));
    }
}
