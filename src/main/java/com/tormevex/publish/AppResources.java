/*
 * Gathers resource ids from the generated R class into nested classes grouped by kind (colors,
 * drawables, view ids, layouts and strings), so that screens can refer to them through
 * AppResources. Each field copies the R entry of the same name, so the two always agree, and a
 * resource that is renamed or removed in R makes this class fail to compile until the field here
 * is changed to match.
 */
package com.tormevex.publish;

/**
 * The resource ids under the names that the screens use; each one is the same id as in R.
 */
public final class AppResources {

    /**
     * Color ids from R.color; fields keep the R names, so any new color needs an entry of that
     * name in R.color first.
     */
    public static final class Color2 {
        public static final int transparent = R.color.transparent;
        public static final int white = R.color.white;
    }

    /**
     * Drawable ids from R.drawable, again under the R name.
     */
    public static final class Drawable2 {
        public static final int ic_publish_player_bg = R.drawable.ic_publish_player_bg;
    }

    /**
     * View ids from R.id that the publish screens look up in their layouts; a field here only
     * compiles while some layout in the module still declares that id.
     */
    public static final class Id {
        public static final int audio = R.id.audio;
        public static final int audioText = R.id.audioText;
        public static final int audio_player = R.id.audio_player;
        public static final int edit_content = R.id.edit_content;
        public static final int edit_title = R.id.edit_title;
        public static final int im_choose_photo = R.id.im_choose_photo;
        public static final int im_close_photo = R.id.im_close_photo;
        public static final int im_close_voice = R.id.im_close_voice;
        public static final int im_new_photo = R.id.im_new_photo;
        public static final int im_new_voice = R.id.im_new_voice;
        public static final int im_photo = R.id.im_photo;
        public static final int im_record = R.id.im_record;
        public static final int im_record_voice = R.id.im_record_voice;
        public static final int lv_choose_image = R.id.lv_choose_image;
        public static final int lv_photo_menu = R.id.lv_photo_menu;
        public static final int lv_photo_result = R.id.lv_photo_result;
        public static final int lv_record = R.id.lv_record;
        public static final int lv_record_voice = R.id.lv_record_voice;
        public static final int lv_voice_record = R.id.lv_voice_record;
        public static final int lv_voice_result = R.id.lv_voice_result;
        public static final int pbar_record = R.id.pbar_record;
        public static final int post_toolbar = R.id.post_toolbar;
        public static final int timer = R.id.timer;
        public static final int title = R.id.title;
        public static final int tv_album_panel = R.id.tv_album_panel;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_comment_fake = R.id.tv_comment_fake;
        public static final int tv_comment_title = R.id.tv_comment_title;
        public static final int tv_publish = R.id.tv_publish;
        public static final int tv_record_time = R.id.tv_record_time;
        public static final int tv_take_photo_panel = R.id.tv_take_photo_panel;
        public static final int view_voice_height = R.id.view_voice_height;
    }

    /**
     * Layout ids from R.layout, one per publish view that gets inflated; each name matches its
     * layout resource.
     */
    public static final class Layout {
        public static final int view_publish_audio_player = R.layout.view_publish_audio_player;
        public static final int view_publish_image_selector = R.layout.view_publish_image_selector;
        public static final int view_publish_post = R.layout.view_publish_post;
        public static final int view_publish_post_toolbar = R.layout.view_publish_post_toolbar;
        public static final int view_publish_record = R.layout.view_publish_record;
        public static final int view_publish_replay = R.layout.view_publish_replay;
        public static final int view_publish_replay_followread = R.layout.view_publish_replay_followread;
        public static final int view_publish_topic = R.layout.view_publish_topic;
    }

    /**
     * String ids from R.string; these are ids to resolve through resources, not the text itself.
     */
    public static final class Strings {
        public static final int publish_record_too_short = R.string.publish_record_too_short;
    }
}
