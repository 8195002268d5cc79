/*
 * Shows BookMark entries as rows of a navigation list. getCount and getItem read the supplied list
 * directly, not ArrayAdapter's own storage. getView inflates a row, caches its title TextView in a
 * holder stored as the row's tag, writes the bookmark label, and colours the row from the system
 * day/night setting and the bookmark's selected flag.
 */
package com.tormevex.tbook.local;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.BookMark;
import com.tormevex.tbook.online.data.SystemDataMan;

import java.util.List;

/**
 * The super(context, 0) call passes no objects, so ArrayAdapter's internal store stays empty and
 * every read goes through bookMarks instead.
 */
public class BookMarkAdapter<T> extends ArrayAdapter{

	private List<BookMark> bookMarks;
	private String keyword;

	
	/**
	 * Overridden so AdapterView callers receive the BookMark from the held list instead of
	 * ArrayAdapter's empty store.
	 */
	@Override
	public Object getItem(int position) {
		return getBookMark(position);
	}
	
	public BookMarkAdapter(Context context, List<BookMark> bookMarks){
		super(context, 0);
		this.bookMarks = bookMarks;
	}
	
	public int getCount(){
       return this.bookMarks.size();
	}
	
	public BookMark getBookMark(int position){
		BookMark bookMark = null;
		// A negative position returns null instead of throwing.
		if(position >=0 && position <= this.getCount()){
			bookMark = bookMarks.get(position);
		}
		return bookMark;
	}

	/**
	 * Every row uses the same layout whatever its position; attachToRoot is false, so the list
	 * attaches the view itself.
	 */
	public View createItemView(int resIndex, ViewGroup parent){
	     return LayoutInflater.from(this.getContext()).inflate(ResourceIds.Layout.rbook_book_navigation_item, parent, false);
	}
	
	class BookMarkViewHolder{
		   TextView summaryView;
		   TextView titleView;
		   TextView authorView;
		   TextView dateView;
		   ImageView coverView;
		   TextView extraView;
		   TextView progressView;
		   TextView numberView;
		}
	
	public View getView(int resIndex, View itemView, ViewGroup parent){
		// Only a freshly inflated row gets a new holder; a recycled row already carries one in its
		// tag, so findViewById runs once per row view.
		if(itemView == null){
			itemView = createItemView(resIndex, parent);
			BookMarkViewHolder viewInfo = new BookMarkViewHolder();
			viewInfo.titleView = (TextView)itemView.findViewById(ResourceIds.Id.title);
			itemView.setTag(viewInfo);
		}
		
		BookMark bookMark = getBookMark(resIndex);
		if(itemView != null){
			BookMarkViewHolder viewInfo = (BookMarkViewHolder)itemView.getTag();
			String text = bookMark.getLabel();
			if(viewInfo.titleView != null){
				viewInfo.titleView.setText(text);
			}
			int mode = SystemDataMan.getSystemDataMan().getDayNight();
			// This grey is always replaced by one of the four branches below. A selected bookmark
			// gets the same highlight text colour in both modes; only the unselected text colour
			// and the background change with the mode.
			viewInfo.titleView.setTextColor(0xff666666);
			if(mode == 1)
			{//夜间模式
				if(bookMark.isSelected()){
					viewInfo.titleView.setTextColor(Color.parseColor("#ff757a"));
					itemView.setBackgroundColor(0xff28282a);
				}else{
					viewInfo.titleView.setTextColor(Color.parseColor("#FF8F969B"));
					itemView.setBackgroundColor(0xff28282a);
				}
			}else{
				if(bookMark.isSelected()){
					viewInfo.titleView.setTextColor(Color.parseColor("#ff757a"));
					itemView.setBackgroundColor(0xffffffff);
				}else{
					viewInfo.titleView.setTextColor(Color.parseColor("#ff333333"));
					itemView.setBackgroundColor(0xffffffff);
				}
			}
		}
		return itemView;
	}

	public void setKeyword(String keyword){
	   this.keyword = keyword;
    }
}
