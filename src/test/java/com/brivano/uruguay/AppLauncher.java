/*
 * Launches the app against the stub server, draws the window's root view into a bitmap of its
 * laid-out size and saves it as PNG under target, printing the absolute path.
 */
package com.brivano.uruguay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command: with the stub server up, MainActivity starts under Robolectric, its
 * host here; once the first list has arrived the whole window is drawn to target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestCase {

    @Test
    public void start() throws IOException {
        launch();
        View window = activity.getWindow().getDecorView();
        // The native graphics mode is what lets drawing produce real pixels; the size comes from
        // the layout set by the w360dp-h640dp qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
