package com.tormevex.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.view.View;

import com.minobex.novel.R;
import com.tormevex.base.ETActivity;
import com.tormevex.base.UserConfig;
import com.tormevex.base.util.ImageManager;

/**
 * Edits the signed-in user's nickname and photo. The photo is tapped to open a bottom panel (over
 * a dim mask) where a photo URL is entered; submit sends both to the sign-in server, refresh shows
 * the stored user again.
 */
public class UserEditActivity extends ETActivity {
    /** Intent extra naming where the screen was opened from; it ends the stat values. */
    public static final String EXTRA_FROM = "from";

    View popupPanel;
    View popupMask;
    String statSuffix;
    private EditText nameEdit;
    private ImageView photoView;
    private EditText photoUrlEdit;
    private String photoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_edit);
        // When the extra is absent, UserConfig.product takes its place, so later stat values
        // always get a suffix from one of the two.
        statSuffix = getIntent().getStringExtra(EXTRA_FROM);
        if (statSuffix == null) {
            statSuffix = UserConfig.product;
        }
        nameEdit = (EditText) findViewById(R.id.user_name);
        photoView = (ImageView) findViewById(R.id.user_photo);
        photoUrlEdit = (EditText) findViewById(R.id.user_photo_url);
        popupPanel = findViewById(R.id.user_popup_panel);
        popupMask = findViewById(R.id.user_popup_mask);

        HidePanelClickListener hide = new HidePanelClickListener(this);
        popupMask.setOnClickListener(hide);
        findViewById(R.id.user_popup_close).setOnClickListener(hide);
        photoView.setOnClickListener(new ShowPanelClickListener(this));
        findViewById(R.id.user_photo_ok).setOnClickListener(new PhotoUrlClickListener(this));
        findViewById(R.id.user_refresh).setOnClickListener(new RefreshClickListener(this));
        findViewById(R.id.user_submit).setOnClickListener(new SubmitClickListener(this));
        // This runs last because refresh() may finish() the screen, and it writes into views that
        // must already be looked up.
        refresh();
    }

    /** Shows the stored user's nickname and photo; finishes when no user is signed in. */
    void refresh() {
        UserInfo user = UserManager.getInstance().getUserInfo();
        if (user == null) {
            finish();
            return;
        }
        nameEdit.setText(user.getNickname());
        showPhoto(user.getPhotoUrl());
    }

    /** Sends the nickname and photo to the server; ModifyResultListener reports the result. */
    void submit() {
        // The trimmed name is sent even when it is empty. The same value goes to
        // ModifyResultListener.
        String name = nameEdit.getText().toString().trim();
        // photoUrl is whatever showPhoto last received. That is the stored user's URL, which may
        // be null or empty, or a non-empty URL entered in the panel.
        UserManager.getInstance().modifyUserInfo(name, photoUrl, new ModifyResultListener(this, name));
    }

    /** Opens the photo panel over the mask. */
    void showPanel() {
        photoUrlEdit.setText(photoUrl);
        popupPanel.setVisibility(View.VISIBLE);
        popupMask.setVisibility(View.VISIBLE);
    }

    /** Takes the URL typed in the panel as the new photo and closes the panel. */
    void applyPhotoUrl() {
        String url = photoUrlEdit.getText().toString().trim();
        // Empty input keeps the current photo. The panel closes either way.
        if (!TextUtils.isEmpty(url)) {
            showPhoto(url);
        }
        popupPanel.setVisibility(View.GONE);
        popupMask.setVisibility(View.GONE);
    }

    private void showPhoto(String url) {
        // This is recorded before the empty check, so submit sends exactly what was last given. An
        // empty URL leaves the previous image in the view.
        photoUrl = url;
        if (!TextUtils.isEmpty(url)) {
            ImageManager.bindImage(photoView, url);
        }
    }
}
