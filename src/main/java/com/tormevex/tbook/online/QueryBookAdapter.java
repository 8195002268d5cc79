/*
 * Keeps its own list of books in place of the ArrayAdapter's storage, so count, item lookup and
 * clear all work on the `items` field. New pages go to the front with addNews or to the end with
 * updateTailNews. Each row comes from one layout, and its views are found once and cached in a
 * ViewHolder kept as the row's tag. Binding a row fills the author, title, a cleaned subtitle and
 * the cover image, sets a favourite toggle backed by BookHSQLDataMan, and wires a type button that
 * opens a listing for the book's type.
 */
package com.tormevex.tbook.online;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.util.ImageManager;
import com.tormevex.tbook.R;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.util.ArrayList;
import java.util.List;

public class QueryBookAdapter extends ArrayAdapter<Book>{

    public String keyword;
    public QueryBookAdapter(Context context, List<Book> objects) {
        // Resource id 0 is never inflated, because getView is overridden and builds rows from its
        // own layout.
        super(context, 0);
        // The caller's list is kept, not copied, so changes made by either side show in both. This
        // assignment replaces the empty list made by the field initializer, since field
        // initializers run before the rest of the constructor body.
        items = objects;
    }

    List<Book> items = new ArrayList<>();

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * There is a single view type, so any recycled row can be reused for any position, which is
     * why getView resets every field it binds.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    public int getViewTypeCount() {
        return 1;
    }

    public View createView(int type, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.rbook_query_new_row, parent, false);

    }

    /**
     * 头存置顶
     */
    public void addNews(List<Book> datas) {
        if (datas != null) {
            // The new books are inserted at index 0 in their given order, so adding [c,d] to [a,b]
            // gives [c,d,a,b]. A null list changes nothing and sends no notification.
            items.addAll(0, datas);
            notifyDataSetChanged();
        }
    }

    /**
     * 尾部追加
     */
    public void updateTailNews(List<Book> datas) {
        if (datas != null) {
            items.addAll(datas);
        }
        // Unlike addNews, this notifies even when the list is null.
        notifyDataSetChanged();
    }


    class ViewHolder {
        TextView author;
        TextView typeBtn;
        TextView title;
        TextView subtitle;
        ImageView mainimage;
        ImageView saveBtn;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final Book item = getItem(position);
        if (row == null) {
            row = createView(position, parent);
            ViewHolder holder = new ViewHolder();
            if (row != null) {
                holder.author = (TextView) row.findViewById(R.id.author);
                holder.title = (TextView) row.findViewById(R.id.title);
                holder.subtitle = (TextView) row.findViewById(R.id.subtitle);
                holder.mainimage = (ImageView) row.findViewById(R.id.mainimage);
                holder.saveBtn = (ImageView) row.findViewById(R.id.saveBtn);
                holder.typeBtn = (TextView)row.findViewById(R.id.typeBtn);
                row.setTag(holder);
            }
        }
        if (row != null) {
            final ViewHolder tag = (ViewHolder) row.getTag();
            String title = item.getTitle();
            // With no author the text is emptied, so a recycled row shows no other book's author.
            if (!TextUtils.isEmpty(item.getAuthor())) {
                tag.author.setText("" + item.getAuthor() );
            } else if (tag.author != null) {
                tag.author.setText("");
            }

            if (tag.title != null)
                tag.title.setText(title);

            if (tag.subtitle != null){
                String subtitle = item.getSubtitle();
                if (TextUtils.isEmpty(subtitle)){
                    subtitle = "";
                }
                subtitle = subtitle.replace("\t","");
                subtitle = subtitle.replace("　","");
                subtitle = subtitle.trim();
                tag.subtitle.setText(subtitle);
            }

            if (tag.mainimage != null)
                ImageManager.bindImage(tag.mainimage, item.getMainImage());

            if (tag.saveBtn != null){
                // The listener is replaced on every bind, so a recycled row's button acts on the
                // book it now shows.
                tag.saveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The favourite state is read from the database at click time. A stored id
                        // is deleted and the unsaved icon is shown; otherwise the book is saved
                        // and the saved icon is shown.
                        if (BookHSQLDataMan.getDbDataManager().isExistBook(item.getId())){
                            BookHSQLDataMan.getDbDataManager().deleteFavoriteBook(item);
                            tag.saveBtn.setImageResource(R.drawable.rbook_save_no);
                        }else{
                            BookHSQLDataMan.getDbDataManager().saveFavoriteBook(item);
                            tag.saveBtn.setImageResource(R.drawable.rbook_save);
                        }
                    }
                });

                // The icon is set from the stored state on every bind, so a recycled row never
                // keeps the previous book's icon.
                if (BookHSQLDataMan.getDbDataManager().isExistBook(item.getId())){
                    tag.saveBtn.setImageResource(R.drawable.rbook_save);
                }else{
                    tag.saveBtn.setImageResource(R.drawable.rbook_save_no);
                }
            }
            if (tag.typeBtn != null){
                tag.typeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cast needs the adapter to have been built with an Activity as its
                        // context.
                        BookForwardHelper.toQueryTypeBookActivity((Activity) getContext(),item.getTypeCode(),item.getType());
                    }
                });

                // The button is hidden when the book has no type, and shown again when a reused
                // row gets a book that has one.
                if (TextUtils.isEmpty(item.getType())){
                    tag.typeBtn.setVisibility(View.GONE);
                }else{
                    tag.typeBtn.setText(item.getType());
                    tag.typeBtn.setVisibility(View.VISIBLE);
                }
            }


        }
        return row;
    }

    @Override
    public Book getItem(int i) {
        // Any index outside 0..size-1 gives null instead of throwing.
        if(i>=0&&i<items.size())
            return items.get(i);
        else
            return null;
    }

    @Override
    public void clear() {
        // Clears the shared list without notifying, so callers must call notifyDataSetChanged
        // afterwards, as clearData does.
        items.clear();
    }
}
