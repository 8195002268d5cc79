/*
 * Builds a CSS string that splits a web page into fixed-height columns, each one view wide, and
 * shrinks images to fit within a column.
 */
package com.tormevex.tbook.online;

import android.app.Activity;

public class EpubJavaScript {
	/**
	 * Right padding is 0, so width drops padding once and height drops it twice; e.g. 400 wide and
	 * 20 padding give 380px columns.
	 */
	public static String getWebCss(int outerWidth, int outerHeight, int padding, Activity activity){
		return " html {"
				+ "  padding: "+padding+"px 0px "+padding+"px "+padding+"px; height: "+(outerHeight-padding*2)+"px; "
				+ " -webkit-column-gap: "+padding+"px; "
				+ " -webkit-column-width: "+(outerWidth-padding)+"px; "
				+ "width : "+(outerWidth-padding)+"px;"
				+ "} img { display: block; margin-left: auto; margin-right: auto; max-height: 100% !important; max-width: 100% !important; height : auto !important;}";
	}
}
