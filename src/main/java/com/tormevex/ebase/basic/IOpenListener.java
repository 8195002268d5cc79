/*
 * Callbacks that a host installs through GlobalHelper.setOpenListener. They open items by
 * reference or object, follow targets, share to topics, stop listening or radio playback, and bind
 * a view for a live id.
 */
package com.tormevex.ebase.basic;

import android.content.Context;
import android.view.View;

import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.Note;
import com.tormevex.ebase.data.TataActicle;

public interface IOpenListener {
    /**
     * There are two open overloads. One takes a reference id and type strings, and the other takes
     * a complete TataActicle.
     */
    void open(String refId,String refType,Context context);
    void open(TataActicle tata,Context context);
    void shareToTopic(TataActicle tata,Context context);
    void openFollow(String id,Context context);
    void stopListen();
    void stopRadio();
    void openFollowByTarget(String id,String target,Context context);

    void bindToQuanziIndex(View _this, Context context, String liveId);

    void openListenFeed(Context context, ListenActicle listenActicle);

    void openListenQestion(Context context, ListenActicle listenActicle);

    void openNote(Context mContext, Note note);
}
