/*
 * Plain holder for four image views and six text views, with no behaviour of its own.
 */
package com.minobex.novel;

import android.widget.ImageView;
import android.widget.TextView;

public class BookCellViews {
	ImageView image;
	ImageView image2;
	ImageView image3;
	ImageView image4;
	TextView title;
	TextView title2;
	TextView title3;
	TextView title4;
	TextView title5;
	TextView subtitle;
}
