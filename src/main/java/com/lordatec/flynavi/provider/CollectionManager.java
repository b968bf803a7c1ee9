/*
 * Keeps the signed-in user's saved contacts in ContactDao under the user id from AccountHelper.
 * matchContacts sends the local contacts to the server, copies kind, detail and priority from
 * server entries onto matching local ones, replaces the stored list and returns it re-read and
 * sorted. loadLocalContacts reads phone contacts from the same store; loadContacts sends only a
 * verify request and prints its failures.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;

import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.common.request.FriendContactsRequest;
import com.lordatec.flynavi.common.request.VerifyRequest;
import com.lordatec.flynavi.common.http.result.FriendContactsResult;
import com.lordatec.flynavi.common.storage.ContactDao;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.ServerException;
import com.lordatec.flynavi.exception.UnknownException;
import com.lordatec.flynavi.model.SortedItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CollectionManager {
	private Context context = null;
	private ContactDao store = null;

	public CollectionManager(Context context) {
		this.context = context.getApplicationContext();
		this.store = new ContactDao(this.context);
	}

	public List getCollectionList() {
		List contacts = this.store.getContactsByOwner(AccountHelper.getInstance(context).loadUserInfo().getUserId());
		// Null or empty lists come back unsorted; others are sorted in place by their natural
		// order.
		if (contacts == null || contacts.isEmpty()) {
			return contacts;
		}
		Collections.sort(contacts);
		return contacts;
	}

	public List matchContacts(List localModels)
			throws FlynaviException,
			CodedException, UnknownException {
		NetRequestProvider providerFactory = new NetRequestProvider(context);
		FriendContactsRequest request = new FriendContactsRequest();
		request.setContacts(localModels);
		FriendContactsResult favoriteResponse = (FriendContactsResult) providerFactory
				.request(request);
		List remotes = favoriteResponse.getFavorites();
		List merged = localModels;
		// With no server entries the local list is stored as is; with an empty local list, or
		// fewer local than remote entries, null is passed to replaceContacts.
		if (remotes != null && !remotes.isEmpty()) {
			if (localModels == null || localModels.isEmpty()
					|| localModels.size() < remotes.size()) {
				merged = null;
			} else {
				merged = new ArrayList();
				// Items are keyed by remark + subtitle, e.g. remark "Home" and subtitle "Gate 2"
				// give "HomeGate 2"; a later local item with the same key replaces the earlier
				// one.
				Map localMap = new HashMap(localModels.size());
				for (Iterator iterator = localModels.iterator(); iterator
						.hasNext();) {
					SortedItem sortedItem = (SortedItem) iterator.next();
					localMap.put(sortedItem.getRemark() + sortedItem.getSubtitle(),
							sortedItem);
				}

				for (Iterator iterator1 = remotes.iterator(); iterator1
						.hasNext();) {
					SortedItem sortedItem = (SortedItem) iterator1.next();
					SortedItem local = (SortedItem) localMap
							.get(sortedItem.getRemark()
									+ sortedItem.getSubtitle());
					// Remote entries without a local match are ignored; matches update the local
					// object in place.
					if (local != null) {
						local.setKind(sortedItem.getKind());
						local.setDetail(sortedItem.getDetail());
						local.setPriority(sortedItem.getPriority());
					}
				}

				// The loop body is empty; its update clause adds each localMap value to merged in
				// map order, and getCollectionList re-sorts after storing.
				for (Iterator iterator2 = localMap.entrySet().iterator(); iterator2
						.hasNext(); merged
						.add(((java.util.Map.Entry) iterator2.next())
								.getValue()))
					;
			}
		}
		store.replaceContacts(merged, AccountHelper.getInstance(context).loadUserInfo().getUserId());
		return getCollectionList();
	}

	public boolean deleteContacts(String userId) {
		// Returns the store's result of deleting the given user's contacts.
		return store.deleteContacts(userId);
	}

	public List loadLocalContacts() {
		return store.getPhoneContacts();
	}

	/**
	 * 请求刷新
	 */
	public void loadContacts() {
		// 网络请求提供者
		NetRequestProvider providerFactory = new NetRequestProvider(context);
		// 验证请求
		VerifyRequest request = new VerifyRequest();
		try {
			// 请求
			providerFactory.request(request);
		} catch (ServerException e) {
			e.printStackTrace();
		} catch (CodedException e) {
			e.printStackTrace();
		} catch (FlynaviException e) {
			e.printStackTrace();
		} catch (UnknownException e) {
			e.printStackTrace();
		}
	}
}
