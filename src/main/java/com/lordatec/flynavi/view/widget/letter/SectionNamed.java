package com.lordatec.flynavi.view.widget.letter;

/**
 * 取得分区名称
 *
 */
public interface SectionNamed {
	/**
	 * 取得分区名称
	 */
	public String getSectionName();
}
