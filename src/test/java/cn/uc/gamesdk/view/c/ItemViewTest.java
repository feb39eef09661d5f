/*
 * Checks ItemView, which is built from an item config, under Robolectric with native graphics so
 * that bitmaps are really drawn and decoded. The icons and the selected background are real
 * one-colour PNG files written to a temporary folder. Each drawable can then be told apart by the
 * colour of its first pixel. The second test checks the width that setColumns gives on a 720 by
 * 1280 mdpi screen.
 */
package cn.uc.gamesdk.view.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class ItemViewTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Context context = RuntimeEnvironment.getApplication();

	/** An image file of one colour, as the SDK ships its item icons. */
	private String image(int color) throws Exception {
		// Any size works, since only pixel (0, 0) is read back.
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = tmp.newFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	private static int color(Drawable drawable) {
		return ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
	}

	@Test
	public void selectionSwapsColourIconAndBackground() throws Exception {
		// The arguments in order are: paddings 4 and 4, a red normal icon, a green selected icon,
		// a blue selected background, the title, text size 12, then black text and white selected
		// text.
		ItemView item = new ItemView(context, new cn.uc.gamesdk.e.a.a.c(4, 4, image(Color.RED), image(Color.GREEN),
				image(Color.BLUE), "首页", 12, Color.BLACK, Color.WHITE));
		assertEquals("首页", item.getTextView().getText().toString());
		assertEquals(Color.BLACK, item.getTextView().getCurrentTextColor());
		assertEquals(Color.RED, color(item.getImageView().getDrawable()));
		// When unselected, the item has no background at all, not merely an empty one.
		assertNull(item.getBackground());

		item.setItemSelected(true);
		assertEquals(Color.WHITE, item.getTextView().getCurrentTextColor());
		assertEquals(Color.GREEN, color(item.getImageView().getDrawable()));
		assertEquals(Color.BLUE, color(item.getBackground()));

		item.setItemSelected(false);
		assertEquals(Color.BLACK, item.getTextView().getCurrentTextColor());
		assertEquals(Color.RED, color(item.getImageView().getDrawable()));
		assertNull(item.getBackground());
	}

	@Test
	public void setColumnsSplitsShorterSide() {
		ItemView item = new ItemView(context);
		// Adding the item to a parent gives it layout params for setColumns to size; a view never
		// added has none.
		new LinearLayout(context).addView(item);
		item.setColumns(4);
		assertEquals(180, item.getLayoutParams().width);
		// Zero columns leaves the width at 180 rather than dividing by zero.
		item.setColumns(0);
		assertEquals(180, item.getLayoutParams().width);
	}
}
