/*
 * Shows a book's chapters as rows, each with the chapter name, a size string and a download
 * button. getView inflates a row once, caches its child views in a ViewHolder tag, and rebinds the
 * text and click handlers each time a row is recycled. The download button stores the chapter in
 * the cache under bookId. The button is hidden when a cache entry for that chapter and bookId
 * already exists. bookId therefore has to be set before rows are shown or tapped.
 */
package com.tormevex.tbook.online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.util.ToastUtils;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.BookCacheDataMan;
import com.tormevex.tbook.online.data.BookChapter;
import com.tormevex.tbook.online.data.BookDataMan;

import java.util.List;

public class BookChapterAdapter extends AbstractListAdapter<BookChapter> {
    /**
     * Both the cache key and the existence check use this value, so until it is set every chapter
     * is looked up and stored under book 0.
     */
    public Long bookId=0L ;
    public String keyword;

    public BookChapterAdapter(Context context, List<BookChapter> items) {
        super(context, items);
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public View createView(int position, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(ResourceIds.Layout.rbook_chapter_row, parent, false);
    }

    /**
     * Appends a page of chapters to the end of the current list and redraws; a null page still
     * triggers a redraw.
     */
    public void updateTailNews(List<BookChapter> items) {
        if (items != null) {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying the ListView, so the caller must redraw afterwards, for
     * example through updateTailNews.
     */
    public void clear() {
        items.clear();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Child views are found only when a row is first inflated; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = (View) createView(position, parent);
            vh = new BookChapterAdapter.ViewHolder();
            if (convertView != null) {
                vh.author = convertView.findViewById(ResourceIds.Id.author);
                vh.title = convertView.findViewById(ResourceIds.Id.title);
                vh.subtitle = convertView.findViewById(ResourceIds.Id.subtitle);
                vh.mainimage = convertView.findViewById(ResourceIds.Id.mainimage);
                vh.saveBtn = convertView.findViewById(ResourceIds.Id.saveBtn);
                vh.downloadBtn = convertView.findViewById(ResourceIds.Id.downloadBtn);

                convertView.setTag(vh);
            }
        }

        final BookChapter item = getItem(position);
        if (convertView != null) {
            vh = (BookChapterAdapter.ViewHolder) convertView.getTag();
            final String title = item.getName();

            if (vh.author != null) {
                vh.author.setText(item.toBookSizeStr());
            }

            vh.title.setText(title);
            vh.subtitle.setText(title);

            if (vh.saveBtn != null) {
                // Listeners are set on every bind so that a recycled row acts on its current
                // chapter, not the one it showed before.
                vh.saveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            if (vh.downloadBtn != null) {
                vh.downloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.show("开始下载，请稍等");

                        BookCacheDataMan.getBookDataMan().cacheBookChapter(item, bookId);
                    }
                });

                // Both visibility states are set explicitly because a recycled row may still carry
                // the state of a previous chapter.
                if (BookDataMan.getBookDataMan().isExistBookChapterCache(String.valueOf(bookId), item.getChapter())) {
                    vh.downloadBtn.setVisibility(View.GONE);
                } else {
                    vh.downloadBtn.setVisibility(View.VISIBLE);
                }

            }

        }

        return convertView;
    }

    class ViewHolder {
        TextView author;
        TextView title;
        TextView subtitle;
        ImageView mainimage;
        ImageView saveBtn;
        ImageView downloadBtn;
    }
}
