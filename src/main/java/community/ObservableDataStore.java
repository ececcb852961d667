/*
 * Keyed data store offering list adapters as LiveData, session lookup, and observers registered
 * and unregistered per string key.
 */
package community;

import android.database.DataSetObserver;

import androidx.lifecycle.LiveData;

import app.feed.FollowState;
import app.feed.RequestAccessState;

import common.LearningImage;

import communitylist.CommunityListType;

import feed.Community;

public interface ObservableDataStore {


	LiveData createAdapter(CommunityListType key, Boolean book);


	Community getSession(String key);


	/**
	 * Register and unregister take the same key and observer pair.
	 */
	void registerObserver(String key, DataSetObserver handles);


	LearningImage observeProfile(String key, RequestAccessState object, RequestAccessState object1);


	LearningImage observeSetting(String key, FollowState spec, FollowState object);


	void unregisterObserver(String key, DataSetObserver handles);


}
