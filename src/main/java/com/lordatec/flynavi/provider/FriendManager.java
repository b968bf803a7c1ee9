/*
 * Manages the signed-in user's friends by pairing server calls with two local stores: FriendDao
 * for friend rows keyed by owner id, and ContactDao for contact entries whose priority tracks
 * friendship. Add, delete and alias changes call the server first and touch local state only when
 * the reply reports success. Adding a friend then sets the matching contact's priority to
 * TYPE_THIRD, and removing one sets it to TYPE_FIRST. Most methods take the owner id from
 * AccountHelper's loaded user info, while deleteFriendLocally uses the owner id stored on the
 * FriendInfo.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;

import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.common.request.AddFriendRequest;
import com.lordatec.flynavi.common.request.FriendAliasRequest;
import com.lordatec.flynavi.common.request.FriendDeleteRequest;
import com.lordatec.flynavi.common.request.FriendDetailRequest;
import com.lordatec.flynavi.common.request.FriendListRequest;
import com.lordatec.flynavi.common.request.ShareScope;
import com.lordatec.flynavi.common.request.UserInfoRequest;
import com.lordatec.flynavi.common.request.UserSearchRequest;
import com.lordatec.flynavi.common.http.result.AddFriendResponse;
import com.lordatec.flynavi.common.http.result.FriendAliasResponse;
import com.lordatec.flynavi.common.http.result.FriendDeleteResponse;
import com.lordatec.flynavi.common.http.result.FriendDetailResponse2;
import com.lordatec.flynavi.common.http.result.FriendListResponse;
import com.lordatec.flynavi.common.http.result.UserInfoResponse;
import com.lordatec.flynavi.common.http.result.UserSearchResponse;
import com.lordatec.flynavi.common.storage.ContactDao;
import com.lordatec.flynavi.common.storage.FriendDao;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.UnknownException;
import com.lordatec.flynavi.model.SortedItem;
import com.lordatec.flynavi.model.FriendInfo;
import com.lordatec.flynavi.model.UserInfo;

import java.util.Collections;
import java.util.List;

public final class FriendManager {
    /**
     * ShareScope codes exposed as plain ints, the form getSortedFriends and refreshFriends take
     * for their saveLoc argument.
     */
    public final static int ALL_FILTER = ShareScope.ALL.code;

    public final static int SHARE_LOCATION_FILTER = ShareScope.SHARE_LOCATION.code;

    private NetRequestProvider requester;

    private Context context;

    private FriendDao friendCache = null;

    private ContactDao statusCache = null;

    public FriendManager(Context context) {
        this.context = context.getApplicationContext();
        requester = new NetRequestProvider(this.context);
        friendCache = new FriendDao(context.getApplicationContext());
        statusCache = new ContactDao(context);
    }

    /**
     * Reads only the local cache, with no network call. A null or empty list is returned
     * unchanged; otherwise Collections.sort orders it in place, so the elements must be Comparable
     * and the caller gets the DAO's own list back.
     */
    public final List getSortedFriends(int saveLoc) {
        String user = AccountHelper.getInstance(context).loadUserInfo().getUserId();
        List friends = friendCache.getFriends(user, saveLoc);
        if (friends == null || friends.isEmpty()) {
            return friends;
        }
        Collections.sort(friends);
        return friends;
    }

    /**
     * The mobile number is sent as the free-text content of a user search; nothing is cached.
     */
    public final List searchFriends(String mobileNumber) throws FlynaviException,
            CodedException, UnknownException {
        UserSearchRequest request = new UserSearchRequest();
        request.setContent(mobileNumber);
        UserSearchResponse response = (UserSearchResponse) this.requester
                .request(request);
        return response.getResult();
    }

    public final boolean deleteFriend(FriendInfo friend) throws FlynaviException,
            CodedException, UnknownException {
        FriendDeleteRequest request = new FriendDeleteRequest();
        // The server takes an array of ids; here it holds exactly one entry, this friend's user
        // id.
        String[] mobileNumbers = {
            friend.getUserId()
        };
        request.setFriendIds(mobileNumbers);
        FriendDeleteResponse response = (FriendDeleteResponse) this.requester
                .request(request);
        // Status 1 is the only value treated as success. Any other status leaves the cache and
        // contacts untouched and returns false.
        if (response.getStatus() == 1) {
            return deleteFriendLocally(friend);
        }
        return false;
    }

    public final List refreshFriends(int saveloc) throws FlynaviException,
            CodedException, UnknownException {
        FriendListRequest request = new FriendListRequest();
        // Always asks the server for ShareScope.ALL; saveloc only filters the cached read at the
        // end.
        request.setType(ShareScope.ALL);
        FriendListResponse response = (FriendListResponse) this.requester
                .request(request);
        // A null result leaves the cache as it was, so the previously cached friends are returned.
        // A non-null result, even an empty one, goes to replaceFriends for the current owner.
        if (response.getResult() != null) {
            friendCache.replaceFriends(AccountHelper.getInstance(this.context).loadUserInfo().getUserId(),
                    response.getResult());
        }
        return getSortedFriends(saveloc);
    }

    public final boolean updateFriendInfo(FriendInfo friend) throws FlynaviException,
            CodedException, UnknownException {
        FriendAliasRequest request = new FriendAliasRequest();
        request.friend = friend;
        FriendAliasResponse response = (FriendAliasResponse) this.requester
                .request(request);
        // The local update runs only after the server accepts the change, and its return value
        // becomes the result. A false result can therefore come from a server refusal or from a
        // failed local write.
        if (response.isSuccess()) {
            return friendCache.updateFriend(friend);
        }

        return false;
    }	

    public final boolean addFriend(String friendId) throws FlynaviException,
            CodedException, UnknownException {
        AddFriendRequest request = new AddFriendRequest();
        request.setFriendIds(new String[] {
            friendId
        });
        AddFriendResponse response = (AddFriendResponse) this.requester
                .request(request);
        // A null result means no friend record came back, and nothing local changes.
        if (response.getResult() != null) {
            String userId = AccountHelper.getInstance(this.context).loadUserInfo().getUserId();
            FriendInfo friend = response.getResult();
            // Stamps the current user as owner so the cached row is stored under that user.
            friend.setOwnerId(userId);
            try {
                return friendCache.saveFriend(friend);
            } finally {
                SortedItem flyNaviContact = statusCache.findContact(userId, friend.getUserId());
                if (null != flyNaviContact) {
                    flyNaviContact.setPriority(SortedItem.TYPE_THIRD);
                    statusCache.updateContact(flyNaviContact);
                }
            }
        } else {
            return false;
        }
    }

    public final UserInfo getUserInfo(String userId) throws FlynaviException,
            CodedException, UnknownException {
        UserInfoRequest request = new UserInfoRequest();
        request.setUserId(userId);
        UserInfoResponse response = (UserInfoResponse) this.requester
                .request(request);
        return response.getResult();
    }

    /**
     * Purely local, and called by deleteFriend once the server confirms. It removes the cached
     * friend under the owner id carried by the FriendInfo. The finally block then resets the
     * matching contact to TYPE_FIRST, whether or not the delete succeeded.
     */
    public final boolean deleteFriendLocally(FriendInfo friend) {
        try {
            String ownerId = friend.getOwnerId();
            String id = friend.getUserId();
            return friendCache
                    .deleteFriend(ownerId, id);
        } finally {
            SortedItem flyNaviContact = statusCache.findContact(friend.getOwnerId(), friend.getUserId());
            if (null != flyNaviContact) {
                flyNaviContact.setPriority(SortedItem.TYPE_FIRST);
                statusCache.updateContact(flyNaviContact);
            }
        }
    }

    /**
     * Syncs the cache with the server's answer. A non-null friend is stamped with the current
     * owner and saved, while a null result deletes any cached entry for that id, so the cache
     * drops friends the server no longer returns.
     */
    public final FriendInfo fetchFriend(String friendId) throws FlynaviException,
            CodedException, UnknownException {
        FriendDetailRequest request = new FriendDetailRequest();
        request.setUserId(friendId);
        FriendDetailResponse2 response = (FriendDetailResponse2) this.requester
                .request(request);
        FriendInfo friend = response.getResult();
        if (friend != null) {
            friend.setOwnerId(AccountHelper.getInstance(this.context).loadUserInfo().getUserId());
            friendCache.saveFriend(friend);
        } else {
            friendCache.deleteFriend(AccountHelper.getInstance(this.context).loadUserInfo().getUserId(), friendId);
        }
        return friend;
    }
}
