/*
 * Builds one selectable menu item from a configuration object: a vertical inner layout holding an
 * icon above a single-line label. init reads the padding, the normal and selected icons, the label
 * text, its size, both text colours and the selected background from the config in one pass, and
 * keeps the icons, colours and background in fields. setItemSelected later swaps between the two
 * states using those stored values. setColumns resizes the item to a share of the screen's shorter
 * side and needs the item's layout params to exist first.
 */
package cn.uc.gamesdk.view.c;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.view.a_2;

import com.cyraRia.uc.R;

/**
 * 一个itemView
 */
public class ItemView extends LinearLayout {
	/**
	 * Given to the icon view as its id, so callers can look the icon up with findViewById.
	 */
	public static final int THEME = R.style.AppTheme;
	/**
	 * Given to the label view as its id, so callers can look the label up with findViewById.
	 */
	public static final int TEXT_ID = 2131034113;
	private Context context;
	private Drawable selectedBackground;
	private Drawable normalIcon;
	private Drawable selectedIcon;
	private LinearLayout container;
	private ImageView imageView;
	private TextView titleView;
	private int normalTextColor;
	private int selectedTextColor;
	/**
	 * Only read inside init: a positive value replaces the container's fill-parent width with the
	 * fixed width a_2.a(60).
	 */
	private int totalItems;

	public LinearLayout getContainer() {
		return container;
	}

	/**
	 * 
	 * @param context
	 * @param itemDic
	 *            item的各种配置
	 */
	public ItemView(Context context, cn.uc.gamesdk.e.a.a.c itemDic) {
		// Passes a count of 0, so the container keeps its fill-parent width.
		this(context, itemDic, 0);
	}

	/**
	 * 
	 * @param context
	 * @param itemDic
	 *            item的各种配置
	 * @param totalItems
	 *            一个 容器内有多少item
	 */
	public ItemView(Context context, cn.uc.gamesdk.e.a.a.c itemDic, int totalItems) {
		super(context);
		this.context = context;
		this.totalItems = totalItems;
		init(itemDic);
	}

	/**
	 * 
	 * @param context
	 * @param itemDic
	 *            item的各种配置
	 * @param catrgory
	 *            种类
	 */
	public ItemView(Context context, cn.uc.gamesdk.e.a.a.c itemDic, String catrgory) {
		super(context);
		this.context = context;
		init(itemDic);
		// init has already run by this point while the field still held its default 0, so the
		// fixed-width branch is never taken for this constructor.
		totalItems = 0;
	}

	public ItemView(Context context) {
		// Uses a freshly constructed config object as the item's configuration.
		this(context, new cn.uc.gamesdk.e.a.a.c());
	}

	private void init(cn.uc.gamesdk.e.a.a.c itemDic) {
		// / 容器
		container = new LinearLayout(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		// Left and right padding come from the config, while top and bottom use fixed values; all
		// four pass through a_2.a.
		container.setPadding(a_2.a(itemDic.a()),
				a_2.a(3), a_2.a(itemDic
						.b()), a_2.a(1));
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		// A weight of 1 lets the container take the free width inside this ItemView.
		layoutParams.weight = 1;
		if (totalItems > 0) {
			layoutParams.width = a_2.a(60);
		}
		container.setLayoutParams(layoutParams);
		container.setOrientation(LinearLayout.VERTICAL);
		// / 图片
		imageView = new ImageView(context);
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, a_2.a(1), 0, 0);
		layoutParams.width = a_2.a(30);
		layoutParams.height = a_2.a(30);

		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

		imageView.setLayoutParams(layoutParams);
		imageView.setId(THEME);
		// Both icons and the selected background are read once here and kept, so later selection
		// changes never read the config again.
		normalIcon = a_2.a(itemDic
				.c());
		selectedIcon = a_2.a(itemDic
				.d());
		selectedBackground = a_2.a(itemDic
				.k());
		imageView.setImageDrawable(normalIcon);
		container.addView(imageView);
		// / 字
		titleView = new TextView(context);
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		normalTextColor = itemDic.g();
		selectedTextColor = itemDic.h();
		titleView.setTextColor(normalTextColor);
		titleView.setSingleLine(true);
		titleView.setText(itemDic.e());
		titleView.setLayoutParams(layoutParams);
		titleView.setTextSize(itemDic.f());
		titleView.setId(TEXT_ID);
		container.addView(titleView);

		addView(container);
	}

	public ImageView getImageView() {
		return imageView;
	}

	public TextView getTextView() {
		return titleView;
	}

	/**
	 * Selecting sets the selected colour and icon and puts the selected background on the whole
	 * ItemView; deselecting sets the background to null, which also drops any other background set
	 * on this view.
	 */
	public void setItemSelected(boolean selected) {
		if (selected) {
			titleView.setTextColor(selectedTextColor);
			imageView.setImageDrawable(selectedIcon);
			setBackgroundDrawable(selectedBackground);
		} else {
			titleView.setTextColor(normalTextColor);
			imageView.setImageDrawable(normalIcon);
			setBackgroundDrawable(null);
		}
	}

	/**
	 * Returns the shorter screen side so the result is the same in portrait and landscape; for
	 * example, a 1280x720 display gives 720.
	 */
	private int getScreenSize() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		return dm.widthPixels < dm.heightPixels ? dm.widthPixels
				: dm.heightPixels;
	}

	/**
	 * Values of 0 or less are ignored. The item must already have layout params, as set when it is
	 * added to a parent, or getLayoutParams() returns null. Integer division drops the remainder:
	 * with a 720-pixel side, 4 gives 180 and 7 gives 102.
	 */
	public void setColumns(int piece) {
		if (piece > 0) {
			getLayoutParams().width = getScreenSize() / piece;
		}
	}
}
