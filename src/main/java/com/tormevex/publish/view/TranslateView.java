/*
 * A reply editor made of one inflated layout holding a comment field, image selector, audio
 * recorder and language switch, which moves between four display states that decide which parts
 * are visible. Each state method sets the visibilities, records displayStatus and reports it to
 * the ReplyListener; onClick routes button ids to these methods and to submission. Content comes
 * back through getComment, getImage, getAudio and getTranslateText, and hasContent checks all
 * three sources. Comment clicks and focus go to one static CommentListener shared by every
 * instance, and the speech engine starts in English to match languageMode 0. Instance state saves
 * the image path, comment and status and replays them on restore.
 */
package com.tormevex.publish.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.etool.util.SpeechManager;
import com.tormevex.etool.util.ToastUtils2;
import com.tormevex.publish.R;
import com.tormevex.publish.util.PublishHelper;

import java.io.File;

public class TranslateView extends LinearLayout implements View.OnClickListener {

	/**
	 * Display states: each show method sets one of these, and notifyStatusChanged reports it.
	 */
	public static final int STATUS_TEXT = 1;
	public static final int STATUS_IMAGE = 2;
	public static final int STATUS_AUDIO = 3;
	public static final int STATUS_TITLE = 4;
	private int displayStatus = STATUS_TEXT;
	/**
	 * 0 is the English speech mode and 1 is Chinese; toggleLanguage flips it.
	 */
	public int languageMode = 0;
	
	/**
	 * Set only by setImage, even to null or to a file that does not exist; reset clears it.
	 */
	private File imageFile;
	ImageView newVoiceIcon;
	private EditText commentInput;
	private View publishButton;
	private TextView titleView;
	private PublishImageSelector imageSelector;
	private PublishAudioRecorder audioRecorder;
	private ImageView languageIcon;
	private ReplyListener replyListener;
	/**
	 * Static, so one listener serves every TranslateView; setCommentListener replaces it for all
	 * of them.
	 */
	static CommentListener commentListener;
	

	public TranslateView(Context context) {
		super(context);
		initViews();
	}
	

	public TranslateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@SuppressLint("NewApi")
	public TranslateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	/**
	 * Every constructor calls this; the lookups must follow inflate, since before it the child ids
	 * are not in this view.
	 */
	private void initViews(){
		this.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_publish_replay_translate, this, true);
		findViewById(R.id.im_record_voice).setOnClickListener(this);
		findViewById(R.id.languageSelect).setOnClickListener(this);

		languageIcon = (ImageView) findViewById(R.id.languageSelect);
		commentInput = (EditText) findViewById(R.id.tv_comment_fake);
		titleView = (TextView) findViewById(R.id.tv_comment_title);
		audioRecorder = (PublishAudioRecorder) findViewById(R.id.lv_record);
		imageSelector = (PublishImageSelector) findViewById(R.id.lv_choose_image);
		newVoiceIcon = (ImageView) findViewById(R.id.im_new_voice);
		publishButton = findViewById(R.id.tv_publish);
		publishButton.setOnClickListener(this);
		
		// Image marker show and hide events change nothing in this view.
		imageSelector.setImageMarkerListener(new VisibilityListener() {
			
			@Override
			public void onShow() {
				
			}
			
			@Override
			public void onHide() {

			}
		});

		// Only the voice marker is mirrored: the recorder's show and hide events toggle
		// newVoiceIcon.
		audioRecorder.setAudioMarkerListener(new VisibilityListener() {
			
			@Override
			public void onShow() {
			   newVoiceIcon.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onHide() {
			   newVoiceIcon.setVisibility(View.GONE);
			}
		});
		
		commentInput.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(commentListener != null)
				commentListener.onCommentClick(getContext());
			}
		});
		
		commentInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(commentListener != null)
					commentListener.onCommentFocus(getContext(), hasFocus);
			}
		});
		// Matches the initial languageMode of 0, so the mode field and the speech engine agree
		// from the start.
		SpeechManager.getInstance().switchToEnglish();
	}

	/**
	 * Text state: only the comment field stays visible, over a transparent background.
	 */
	public void showText() {
		setBackgroundColor(getResources().getColor(R.color.transparent));
		commentInput.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.GONE);
		imageSelector.setVisibility(View.GONE);
		audioRecorder.setVisibility(View.GONE);
		displayStatus = STATUS_TEXT;
		notifyStatusChanged();
	}
	
	/**
	 * Clears the comment, cancels any recording and clears the image, but keeps displayStatus and
	 * does not notify the ReplyListener.
	 */
	public void reset(){
		commentInput.setText("");
		audioRecorder.cancelRecording();
		imageSelector.clearImage();
		imageFile = null;
	}

	@Override
	public void onClick(View v) {
		// Ids that match no branch fall through to the focus report at the end.
		int viewId = v.getId();
		if (viewId == R.id.im_choose_photo) {
			showImageSelector();
		} else if (viewId == R.id.languageSelect) {
			toggleLanguage();
		} else if (viewId == R.id.im_record_voice) {
			showAudioRecorder();
		} else if (viewId == R.id.tv_comment_fake) {
			showTitle();
		} else if (viewId == R.id.tv_publish) {
			// Submitting and hiding the keyboard both need a ReplyListener; without one, a publish
			// click only reaches the focus report.
			if (replyListener != null) {
				replyListener.onSubmit();
				PublishHelper.hideKeyboard(getContext(), v);
			}
		}
		// Runs after every click, whatever the id, and reports focus true to the static listener.
		if(commentListener != null)
		commentListener.onCommentFocus(getContext(), true);
	}

	public void showImageSelector() {
		commentInput.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.GONE);
		imageSelector.setVisibility(View.VISIBLE);
		audioRecorder.setVisibility(View.GONE);
		PublishHelper.hideKeyboard(getContext(), imageSelector);
		displayStatus = STATUS_IMAGE;
		notifyStatusChanged();
	}
	
	/**
	 * Each show method calls this last, so the listener sees the new displayStatus.
	 */
	private void notifyStatusChanged(){
	  if(replyListener != null)
		  replyListener.onStatusChanged(displayStatus);
	}
	
	/**
	 * Two-way toggle: 0 to 1 switches the icon and the speech engine to Chinese, and 1 to 0
	 * switches them back to English; each switch shows a toast.
	 */
	public void toggleLanguage() {
		if (languageMode == 0) {
			languageMode = 1;
			languageIcon.setImageResource(R.drawable.ic_publish_toolbar_zh);
			SpeechManager.getInstance().switchToChinese();
			ToastUtils2.show("已切换到中文语音模式");
		} else {
			languageMode = 0;
			languageIcon.setImageResource(R.drawable.ic_publish_toolbar_en);
			SpeechManager.getInstance().switchToEnglish();
			ToastUtils2.show("已切换到英文语音模式");
		}
	}
	

	
	/**
	 * Audio state: shows the recorder and hides the image selector and the keyboard.
	 */
	public void showAudioRecorder() {
		commentInput.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.GONE);
		imageSelector.setVisibility(View.GONE);
		audioRecorder.setVisibility(View.VISIBLE);
		PublishHelper.hideKeyboard(getContext(), audioRecorder);
		displayStatus = STATUS_AUDIO;
		notifyStatusChanged();
	}
	
	/**
	 * Title state shows the title with the comment field and hides both media panels; unlike the
	 * media states, it leaves the keyboard alone.
	 */
	public void showTitle(){
	    commentInput.setVisibility(View.VISIBLE);
	    titleView.setVisibility(View.VISIBLE);	
		imageSelector.setVisibility(View.GONE);
		audioRecorder.setVisibility(View.GONE);
		displayStatus = STATUS_TITLE;
		notifyStatusChanged();
	}

	
	public void setText(String text){
		commentInput.setText(text);
	}
	
	/**
	 * A null or missing file clears the selector's bitmap but is still stored, so getImage can
	 * return a file that does not exist.
	 */
	public void setImage(final File file){
		this.imageFile = file;
		if (file == null || !file.exists()) {
			imageSelector.setResult(null);
		} else {
			showImageSelector();
			// Uses the selector's current size; before layout this is 0, and the screen size is
			// then used.
			int reqHeight = imageSelector.getHeight();
			int reqWidth = imageSelector.getWidth();
			if (reqWidth <= 0 || reqHeight <= 0) {
				reqWidth = getResources().getDisplayMetrics().widthPixels;
				reqHeight = getResources().getDisplayMetrics().heightPixels;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// First pass reads only the image's dimensions into options; no pixels are allocated.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			// The sample size comes from the requested and real sizes; a value of 4 decodes at a
			// quarter of each side.
			options.inSampleSize = PublishHelper.calculateInSampleSize(reqWidth, reqHeight, 
					options.outWidth, options.outHeight);
			options.inJustDecodeBounds = false;
			// Second pass decodes the scaled bitmap, and the result goes straight to the selector.
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			imageSelector.setResult(bitmap);
		}
	}
	
	public File getImage(){
		return imageFile;
	}
	
	public File getAudio(){
		return audioRecorder.getAudio();
	}
	
	public long getAudioLength(){
		return audioRecorder.getRecordLengthInMillis();
	}
	
	public String getTranslateText(){
		return audioRecorder.getTranslateText().toString();
	}

	public void setImageSelectorActionListener(ImageSelectorCallback imageSelectorActionListener) {
		imageSelector.setImageSelectorActionListener(imageSelectorActionListener);
	}

	public void setAudioRecorderActionListener(RecorderCallback recorderCallback) {
		audioRecorder.setAudioRecorderActionListener(recorderCallback);
	}
	
	public void setAudioPlayerActionListener(PlayerCallback playerCallback){
		audioRecorder.setAudioPlayerActionListener(playerCallback);
	}
	
	public void show(){
		this.setVisibility(VISIBLE);
	}
	
	public void hide(){
		this.setVisibility(GONE);
	}
	
	public void setReplyListener(ReplyListener replyListener) {
		this.replyListener = replyListener;
	}
	
	public String getComment(){
		return commentInput.getText().toString();
	}

	/**
	 * True if any source has content: the comment (trimmed when withoutWhitespace is true), an
	 * existing image, or existing audio. With a comment of two spaces and no media, it returns
	 * false for true and true for false.
	 */
	public boolean hasContent(boolean withoutWhitespace){
		return !TextUtils.isEmpty(withoutWhitespace? getComment().trim() : getComment())
				|| getImage() != null && getImage().exists()
				|| getAudio() != null && getAudio().exists();
	}
	
	
	@Override
	protected Parcelable onSaveInstanceState() {
		// Only the image path, the comment and displayStatus are saved; the path is written only
		// while an image is set.
		super.onSaveInstanceState();
		Bundle bundle = new Bundle();
		if(imageFile != null)
			bundle.putString("imageFile", imageFile.getAbsolutePath());
		bundle.putString("comment", getComment());
		bundle.putInt("display_status", displayStatus);
		return bundle;
	}
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(null);
		if(state != null){
			Bundle bundle = (Bundle) state;
			// An image already set wins over the saved path; otherwise setImage reloads and
			// rescales the image, which also switches to image state.
			if(imageFile == null){
				String path = bundle.getString("imageFile");
				if(path != null){
					setImage(new File(path));
				}
			}
			String comment = bundle.getString("comment");
			commentInput.setText(comment);
			// A missing key gives 0, which matches no state, so displayStatus becomes 0 and the
			// visible panels stay as they were.
			displayStatus = bundle.getInt("display_status");
			// Applied after setImage, so the saved state overrides the image state that call
			// chose.
			if (STATUS_TEXT == displayStatus) {
				showText();
			} else if (STATUS_TITLE == displayStatus) {
				showTitle();
			} else if (STATUS_IMAGE == displayStatus) {
				showImageSelector();
			} else if (STATUS_AUDIO == displayStatus) {
				showAudioRecorder();
			}
		}
	}
	
	public boolean isMediaVisible(){
		return imageSelector.getVisibility() == View.VISIBLE
				|| audioRecorder.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Hides both panels without changing displayStatus or notifying the ReplyListener.
	 */
	public void hideMedia(){
		imageSelector.setVisibility(View.GONE);
		audioRecorder.setVisibility(View.GONE);
	}
	
	public void setMaxRecordTime(long maxRecordTimeinMillis) {
		audioRecorder.setMaxRecordTime(maxRecordTimeinMillis);
	}
	
	public int getDisplayStatus(){
		return displayStatus;
	}
	
	public void releaseAudio(){
		audioRecorder.stopAudioPlayback();
	}
	
	/**
	 * Static setter: the listener applies to every TranslateView, both current and later ones.
	 */
	public static void setCommentListener(CommentListener listener) {
		commentListener = listener;
	}
}
