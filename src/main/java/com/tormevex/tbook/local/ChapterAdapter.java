/*
 * Shows LocalBookChapter entries as rows of a navigation list, backed by the supplied list instead
 * of ArrayAdapter's own storage. getView inflates a row once, caches its name TextView in the
 * row's tag, then writes the chapter name and colours it from the system day/night mode and the
 * chapter's selected flag.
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
import com.tormevex.tbook.local.data.LocalBookChapter;
import com.tormevex.tbook.online.data.SystemDataMan;

import java.util.List;

/**
 * Because super(context, 0) passes no objects, getCount, getItem and getView all read the chapters
 * field.
 */
public class ChapterAdapter<T> extends ArrayAdapter{

	private List<LocalBookChapter> chapters;
	
	/**
	 * Returns the LocalBookChapter from the held list so AdapterView callbacks see chapters, not
	 * ArrayAdapter's empty store.
	 */
	@Override
	public Object getItem(int position) {
		return getChapter(position);
	}
	
	public ChapterAdapter(Context context, List<LocalBookChapter> chapters){
		super(context, 0);
		this.chapters = chapters;
	}
	
	public int getCount(){
       return this.chapters.size();
	}
	public LocalBookChapter getChapter(int position){
		LocalBookChapter chapter = null;
		// A negative position yields null rather than an exception.
		if(position >=0 && position <= this.getCount()){
			chapter = chapters.get(position);
		}
		return chapter;
		
	}
	public View createItemView(int resIndex, ViewGroup parent){
	     return LayoutInflater.from(this.getContext()).inflate(ResourceIds.Layout.rbook_book_navigation_item, parent, false);
	}
	
	class ChapterViewHolder{
		   TextView summaryView;
		   TextView nameView;
		   TextView authorView;
		   TextView dateView;
		   ImageView coverView;
		   TextView extraView;
		   TextView progressView;
		   TextView number;
		}
	
	public View getView(int resIndex, View itemView, ViewGroup parent){
		// A recycled row keeps its holder in the tag, so inflation and findViewById happen only
		// for new rows.
		if(itemView == null){
			itemView = createItemView(resIndex, parent);
			ChapterViewHolder viewInfo = new ChapterViewHolder();
			viewInfo.nameView = (TextView)itemView.findViewById(ResourceIds.Id.title);
			itemView.setTag(viewInfo);
		}
		
		LocalBookChapter localBookChapter = getChapter(resIndex);
		if(itemView != null){
			ChapterViewHolder viewInfo = (ChapterViewHolder)itemView.getTag();
			String text = localBookChapter.getName();
			if(viewInfo.nameView != null){
				viewInfo.nameView.setText(text);
			}
			int mode = SystemDataMan.getSystemDataMan().getDayNight();
			// This grey is always overwritten below. The background is set once per mode, before
			// the selected check, and the selected text colour is the same in both modes.
			viewInfo.nameView.setTextColor(0xff666666);
			
			if(mode == 1)
			{//夜间模式
				itemView.setBackgroundColor(0xff28282a);
				if(localBookChapter.isSelected()){
					viewInfo.nameView.setTextColor(Color.parseColor("#ff757a"));
				}else{
					viewInfo.nameView.setTextColor(Color.parseColor("#FF8F969B"));
				}
			}else{
				itemView.setBackgroundColor(0xffffffff);
				if(localBookChapter.isSelected()){
					viewInfo.nameView.setTextColor(Color.parseColor("#ff757a"));
				}else{
					viewInfo.nameView.setTextColor(Color.parseColor("#ff333333"));
				}
			}
		}
		return itemView;
	}
}
