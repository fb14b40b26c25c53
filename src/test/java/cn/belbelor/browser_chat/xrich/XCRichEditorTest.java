/*
 * Checks that the rich editor gives back the markup it was loaded with, text and images in order.
 * It also checks that an image added at the cursor splits the focused text block, with the cursor
 * moving to a new block after the image.
 */
package cn.belbelor.browser_chat.xrich;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XCRichEditorTest {

    @Test
    public void keepsTextAndImagesInOrderAndPutsAnImageAtTheCursor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XCRichEditor editor = new XCRichEditor(activity);
        activity.setContentView(editor);
        // Markup with one image loads as a text block, an image block and a text block. The last
        // text block, holding 后记, then has the focus.
        editor.setRichText("前言<img src=\"a.png\"/>后记");
        assertEquals("前言<img src=\"a.png\"/>后记", editor.getRichText());

        EditText after = editor.getFocusEditText();
        // The cursor sits between 后 and 记, so the added image splits that block into 后 and 记.
        after.setSelection(1);
        EditItem item = new EditItem();
        item.setType(EditItem.TYPE_IMAGE);
        item.setContent("b.png");
        editor.addImage(item);
        // Focus has moved to the block after the new image, with its cursor at the start, so the !
        // lands before 记.
        EditText rest = editor.getFocusEditText();
        rest.getText().insert(rest.getSelectionStart(), "!");

        assertEquals("前言<img src=\"a.png\"/>后<img src=\"b.png\"/>!记", editor.getRichText());
    }
}
