/*
 * Base list adapter for items implementing SectionNamed, with section names set separately.
 * getPositionForSection maps a section index to the first item carrying that section name, which
 * lets a letter index jump the list; getSectionForPosition always returns 0 and getSections
 * returns null.
 */
package com.lordatec.flynavi.view.widget.letter;

import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import java.util.List;

/**
 * 可以分节的Adapter
 *
 */
public abstract class LetterAdapter extends BaseAdapter implements SectionIndexer {
	// 设置分节
	private String[] sections;
	// 对象列表
	protected List items;

	/**
	 * 设置内容条目
	 * 
	 * @param p_items
	 */
	public void setItems(List p_items) {
		items = p_items;
		// 内容改变界面也随着改变
		notifyDataSetChanged();
	}

	/**
	 * 设置分节
	 * 
	 * @param secions
	 *            分节,后期调用getPositionForSection需要
	 */
	public final void setSections(String[] secions) {
		sections = secions;
	}

	/**
	 * 取得指定位置的条目对象
	 * 
	 * @param index
	 */
	public final SectionNamed getEntry(int index) {
		// Every item must implement SectionNamed or the cast throws; an out-of-range index is left
		// to List.get.
		return items == null ? null : (SectionNamed) items.get(index);
	}

	/**
	 * 取得当前展示的所有条目
	 */
	public final List getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : (SectionNamed) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		// 判断是否有分区
		if(sections == null) {
			return -1;
		}
		// 判断是否有条目
		if(items == null || items.isEmpty()) {
			return -1;
		}
		// 检验分区合法性
		if(section < 0 || section >= sections.length) {
			return -1;
		}
		// 遍历所有条目列表
		String sec = sections[section];
		int i = 0;
		// Linear scan, so the first match wins: with sections {A, B} and items named A, A, B,
		// section 1 looks for B and returns 2.
		for(int size = items.size(); i < size; i++) {
			SectionNamed item = (SectionNamed)items.get(i);
			// 和当前分区名称相同
			if(item.getSectionName().equals(sec)) {
				// 找到本分区第一项
				return i;
			}
		}
		// 本分区不存在对象
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

}
