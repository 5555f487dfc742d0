package com.telralor.stamp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.telralor.stamp.framework.CommonFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way Android would, in Robolectric (see README): CommonFragmentActivity with
 * the fragment and extras named by -Dfragment and -Dextras=key=value,..., or the main screen.
 * Prints the texts shown; in native graphics mode (-Drobolectric.graphicsMode=NATIVE) it also saves
 * the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String fragment = System.getProperty("fragment", "");
        String extras = System.getProperty("extras", "");
        CommonFragmentActivity activity = TestSupport.launch(fragment.isEmpty() ? null : fragment,
                extras.isEmpty() ? new String[0] : extras.split("[=,]"));
        TestSupport.settle();
        View screen = activity.getWindow().getDecorView();
        for (String text : TestSupport.texts(screen)) {
            System.out.println("screen: " + text);
        }
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + file.getAbsolutePath());
    }
}
