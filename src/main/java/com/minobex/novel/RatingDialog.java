/*
 * Dialog asking the user to rate the app, built from the layout id it is given. Like and hate both
 * call SuperDataMan.setToMarketScores, and like also opens the app's market page. The later button
 * records nothing, and every button dismisses the dialog.
 */
package com.minobex.novel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tormevex.base.http.SuperDataMan;

public class RatingDialog extends Dialog implements android.view.View.OnClickListener {
	Activity activity;
	Context context;
	int layoutId;

	/**
	 * Each constructor casts context to Activity, so the context must be an Activity or
	 * construction throws ClassCastException.
	 */
	public RatingDialog(Context context, int theme, int layoutId) {
		super(context, theme);
		this.context = context;
		this.layoutId = layoutId;
		activity=(Activity)context;
	}

	public RatingDialog(Context context) {
		super(context);
		this.context = context;
		activity=(Activity)context;
	}

	public RatingDialog(Context context, int layoutId) {
		super(context);
		this.context = context;
		this.layoutId = layoutId;
		activity=(Activity)context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must contain likeBtn, hateBtn and delayBtn, because each found view gets a
		// click listener with no null check.
		setContentView(layoutId);
		View likeView=findViewById(R.id.likeBtn);
		View hateView=findViewById(R.id.hateBtn);
		View delayView=findViewById(R.id.delayBtn);
		delayView.setOnClickListener(this);
		hateView.setOnClickListener(this);
		likeView.setOnClickListener(this);
	}

	public void navigateAway(){
		AppMarketUtil.openMarketForSelf(context);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.likeBtn) {
			SuperDataMan.setToMarketScores();
			navigateAway();
		}else if(v.getId() == R.id.hateBtn){
			SuperDataMan.setToMarketScores();
		}
		this.dismiss();
	}

}
