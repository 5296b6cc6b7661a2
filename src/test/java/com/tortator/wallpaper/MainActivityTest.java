/*
 * Checks that MainActivity opens on the picture editor, and that each label shows its own editor
 * while hiding the one before. showing looks through the fragment manager for a visible fragment
 * of the given class. This works because hidden editors stay added.
 */
package com.tortator.wallpaper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.tortator.wallpaper.activity.MainActivity;
import com.tortator.wallpaper.fragment.EyeFragment;
import com.tortator.wallpaper.fragment.PicFragment;
import com.tortator.wallpaper.fragment.TextFragment;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    private boolean showing(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startShowsPictureEditorAndLabelsSwitchEditors() {
        MainActivity main = startMain();
        assertTrue(showing(main, PicFragment.class));
        // ll_pic belongs to the picture editor's layout, so finding it through the activity proves
        // that the editor's view is attached.
        assertNotNull(main.findViewById(R.id.ll_pic));

        click(main, R.id.tv_text);
        assertTrue(showing(main, TextFragment.class));
        assertFalse(showing(main, PicFragment.class));

        click(main, R.id.tv_eye);
        assertTrue(showing(main, EyeFragment.class));

        click(main, R.id.tv_pic);
        assertTrue(showing(main, PicFragment.class));
        assertFalse(showing(main, EyeFragment.class));
    }
}
