/*
 * Maps a FriendInfo to and from a friend row. A write stores the ids, nickname, sex, alias, both
 * location-sharing codes and both avatar URLs, plus a pinyin short name; a read restores all of
 * these together with the row id.
 */
package com.lordatec.flynavi.common.db.mapper;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.lordatec.flynavi.common.util.PinyinUtil;
import com.lordatec.flynavi.model.FriendInfo;

/**
 *  好友对象存储处理
 * 
 */
public final class FriendConverter implements RowMapper, BaseColumns {
	@Override
	public final ContentValues toContentValues(Object obj) {
		FriendInfo item = (FriendInfo) obj;
		ContentValues values = new ContentValues();
		values.put("rt_uid", item.getRtUid());
		values.put("owner_id", item.getOwnerId());
		values.put("nick_name", item.getNickName());
		values.put("sex", item.getSex());
		values.put("alias", item.getAlias());
		values.put("share_loc_to_me", item.getShareLocToMeCode());
		values.put("share_loc_to_friend", item.getShareLocCode());
		values.put("big_head_img_url", item.getBigHeadImgUrl());
		values.put("small_head_img_url", item.getSmallHeadImgUrl());
		// short_name is always derived from the alias at write time, so it follows the alias and
		// never comes from the object's own short name.
		values.put("short_name", PinyinUtil.toPinyin(item.getAlias()));
		return values;
	}

	@Override
	public final Object fromCursor(Cursor c) {
		FriendInfo item = new FriendInfo();
		// The row id is read as a string.
		item.setId(c.getString(c.getColumnIndex("id")));
		item.setRtUid(c.getString(c.getColumnIndex("rt_uid")));
		item.setOwnerId(c.getString(c.getColumnIndex("owner_id")));
		item.setNickName(c.getString(c.getColumnIndex("nick_name")));
		item.setSex(c.getString(c.getColumnIndex("sex")));
		item.setAlias(c.getString(c.getColumnIndex("alias")));
		item.setShortName(c.getString(c.getColumnIndex("short_name")));
		// Sharing settings travel as integer codes, written through the Code getters and rebuilt
		// through the FromCode setters, so both directions must use the same coding.
		item.setShareLocToMeFromCode(c.getInt(c
				.getColumnIndex("share_loc_to_me")));
		item.setShareLocFromCode(c.getInt(c
				.getColumnIndex("share_loc_to_friend")));
		item.setBigHeadImgUrl(c.getString(c.getColumnIndex("big_head_img_url")));
		item.setSmallHeadImgUrl(c.getString(c
				.getColumnIndex("small_head_img_url")));
		return item;
	}
}
