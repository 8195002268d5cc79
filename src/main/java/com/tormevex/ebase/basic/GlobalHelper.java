/*
 * Static facade that forwards open, follow, share, stop-playback and view-binding requests to
 * whichever IOpenListener is currently installed. Until setOpenListener is called, the default
 * listener ignores every call, so these methods run without effect. Each static method passes its
 * arguments through unchanged. The listener field is public and static, so the last listener
 * installed serves every caller in the process. Each forwarding method reads the field at call
 * time, so a newly set listener takes effect on the very next call.
 */
package com.tormevex.ebase.basic;

import android.content.Context;
import android.view.View;

import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.Note;
import com.tormevex.ebase.data.TataActicle;

public class GlobalHelper {

    /**
     * The default implementation makes calls placed before a real listener is installed do nothing
     * instead of failing.
     */
    public static IOpenListener openListener = new IOpenListener() {
        @Override
        public void open(String refId, String refType, Context context) {
            //do nothing
        }

        @Override
        public void open(TataActicle tata, Context context) {
            //do nothing
        }

        @Override
        public void shareToTopic(TataActicle tata, Context context) {
            //do nothing
        }

        @Override
        public void openFollow(String id, Context context) {
            //do nothing
        }

        @Override
        public void stopListen() {
            //do nothing
        }

        @Override
        public void stopRadio() {
            //do nothing
        }

        @Override
        public void openFollowByTarget(String id, String target, Context context) {
            //do nothing
        }

        @Override
        public void bindToQuanziIndex(View _this, Context context, String liveId) {
            //do nothing
        }

        @Override
        public void openListenFeed(Context context, ListenActicle listenActicle) {
            //do nothing
        }

        @Override
        public void openListenQestion(Context context, ListenActicle listenActicle) {
            //do nothing
        }

        @Override
        public void openNote(Context mContext, Note note) {
            //do nothing
        }
    };

    public static void stopListen() {
        openListener.stopListen();
    }

    public static void stopRadio() {
        openListener.stopRadio();
    }

    public static void openNote(Context context, Note note) {
        openListener.openNote(context,note);
    }

    public static void openListenQestion(Context context, ListenActicle listenActicle) {
        openListener.openListenQestion(context, listenActicle);
    }

    public static void openListenFeed(Context context, ListenActicle listenActicle) {
        openListener.openListenFeed(context, listenActicle);
    }

    public static void bindToQuanziIndex(View _this, Context context, String liveId) {
        openListener.bindToQuanziIndex(_this,context,liveId);
    }

    /**
     * The parameter names differ from the interface's. ref is passed as id and refId as target, in
     * that order.
     */
    public static void openFollowByTarget(String ref, String refId, Context context) {
        openListener.openFollowByTarget(ref, refId, context);
    }

    public static void openFollow(String refId, Context context) {
        openListener.openFollow(refId, context);
    }

    public static void shareToTopic(TataActicle tataActicle, Context context) {
        openListener.shareToTopic(tataActicle, context);
    }

    public static void open(TataActicle tataActicle, Context context) {
        openListener.open(tataActicle, context);
    }

    public static void open(String refId, String refType, Context context) {
        openListener.open(refId, refType, context);
    }

    /**
     * Replaces the listener for all later calls. Passing null makes every forwarding method throw
     * NullPointerException, because none of them checks for null.
     */
    public static void setOpenListener(IOpenListener listener) {
        openListener = listener;
    }
}
