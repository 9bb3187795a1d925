/*
 * Drives one full launch under Robolectric with native graphics, so the decor view both lays out
 * and rasterizes. The activity is built through setup, the main looper is drained, then two
 * depth-first walks over the view tree find the first TabLayout and collect every shown, non-empty
 * text. The report goes to standard output before the screen is drawn into a bitmap and saved.
 */
package in.dorvizo.screen_alive_elite;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.android.material.tabs.TabLayout;
import in.dorvizo.screen_alive_elite.view.EliteActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the app in Robolectric as a device does (the manifest's
 * Application, then EliteActivity through resume), prints the tab titles and the texts on screen
 * and writes a picture of the screen to target/screen.png. It asserts nothing and sets nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        EliteActivity activity = Robolectric.buildActivity(EliteActivity.class).setup().get();
        // Runs the tasks posted during startup, so the tree is in its settled state before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        StringBuilder out = new StringBuilder("Tabs:");
        TabLayout tabs = find(screen, TabLayout.class);
        for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            // The selected tab is wrapped in brackets, e.g. "Tabs: A [B] C".
            out.append(tab.isSelected() ? " [" + tab.getText() + "]" : " " + tab.getText());
        }
        out.append("\nOn screen:");
        texts(screen, out);
        System.out.println(out);

        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    /**
     * Pre-order depth-first search that returns the first view of the given type, the root
     * included, or null when none exists.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void texts(View view, StringBuilder out) {
        // isShown is false when this view or any ancestor is not visible or the view is detached,
        // so hidden subtrees are skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
